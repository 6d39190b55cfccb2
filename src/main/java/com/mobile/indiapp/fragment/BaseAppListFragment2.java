/*
 * Displays a paged list of AppDetails, fetched with TopDataRequest for a list type each subclass
 * supplies, in an XRecyclerView backed by TopAppsAdapter. pageStart holds the next page to ask
 * for: a refresh resets it to 1, a first load, retry or load-more sends the current value, and
 * each non-empty response advances it. Responses reach onDataLoaded or onResponseFailure, which
 * complete the spinner and pick the content, empty or error view. The list and page number are
 * stored in the saved-state bundle and restored on first visibility, so a restored list is shown
 * without a new request.
 */
package com.mobile.indiapp.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.mobile.indiapp.adapter.TopAppsAdapter;
import com.mobile.indiapp.bean.AppDetails;
import com.mobile.indiapp.net.BaseRequestWrapper;
import com.mobile.indiapp.request.TopDataRequest;
import com.mobile.indiapp.util.AndroidUtils2;
import com.mobile.indiapp.util.NetworkUtils;
import com.mobile.indiapp.widget.xrecycler.XRecyclerView;
import com.obogeap.mogen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * TopList 页面
 * <p/>
 * 使用XRecyclerView。
 */
public abstract class BaseAppListFragment2 extends BaseFragment implements BaseRequestWrapper.ResponseListener, XRecyclerView.LoadingListener {

    private XRecyclerView recyclerView;
    private TopAppsAdapter adapter;
    private FragmentActivity activity;
    private RequestManager requestManager;
    /**
     * Holds every page loaded so far; page 1 replaces it and later pages append to it.
     */
    private List<AppDetails> dataList = new ArrayList<AppDetails>();
    /**
     * Next page to request; when it is 1, the next non-empty response clears the list first.
     */
    protected int pageStart = 1;

    @Override
    public void onResponseSuccess(Object requestType, Object result, boolean isCache) {
        onDataLoaded((List<AppDetails>) requestType, result, isCache);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Glide requests are tied to this fragment, and the activity is cached for the adapter and
        // the liveness checks.
        requestManager = Glide.with(this);
        activity = getActivity();
        setUseLoadingState(true);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated with a null parent, so the layout's root params from XML are not applied here.
        return inflater.inflate(R.layout.top_fragment_layout, null);
    }

    @Override
    public void onContentViewCreated(View view, Bundle savedInstanceState) {
        recyclerView = (XRecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLoadingListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);  //传入上下文对象
        recyclerView.setLayoutManager(linearLayoutManager);
        // The list type and log format go to the adapter before it is attached to the view.
        adapter = new TopAppsAdapter(activity, requestManager);
        adapter.setAppType(getListType());
        adapter.setLogFormat(getLogFormat());
        recyclerView.setAdapter(adapter);
        // Loading stays visible until onFirstVisible restores data or a response arrives.
        showLoading();
    }

    @Override
    protected void onFirstVisible(Bundle savedInstance) {

        // Keys are checked first so that a bundle without them leaves the defaults intact.
        if (savedInstance != null) {
            if (savedInstance.containsKey("start")) {
                pageStart = savedInstance.getInt("start");
            }
            if (savedInstance.containsKey("data")) {
                dataList = savedInstance.getParcelableArrayList("data");
            }
        }

        // Example: a bundle with 20 items and start 3 shows those items without a request, and the
        // next load-more asks for page 3.
        if (dataList == null || dataList.isEmpty()) {
            requestData(false);
        } else {
            adapter.setAppDetails(dataList);
            showContent();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The cast holds because dataList is created as an ArrayList and restored from
        // getParcelableArrayList.
        if (dataList != null) {
            outState.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) dataList);
            outState.putInt("start", pageStart);
        }
    }

    @Override
    protected boolean needsRootLayout() {
        return false;
    }

    /**
     * Retries the current pageStart rather than returning to page 1.
     */
    @Override
    protected void onRetry() {
        requestData(false);
        showLoading();
    }

    protected abstract String getListType();

    @Override
    public void onRefresh() {
        // Resetting to 1 makes onDataLoaded clear the old list when the response arrives.
        pageStart = 1;
        requestData(true);
    }

    @Override
    public void onLoadMore() {
        requestData(false);
    }

    private void requestData(boolean isRefreshRequest) {
        TopDataRequest.createRequest(this, pageStart, getListType(), isRefreshRequest).sendRequest();
    }

    /**
     * Which spinner to complete is chosen from pageStart, not from the isRefreshRequest argument.
     * Example: with pageStart 2 and 20 items already shown, a 20-item response makes the list 40
     * and pageStart 3.
     */
    public void onDataLoaded(List<AppDetails> resultList, Object requestType, boolean isRefreshRequest) {
        if (!AndroidUtils2.isActivityAlive(activity)) {
            return;
        }
        if (1 == pageStart) {
            recyclerView.refreshComplete();
        } else {
            recyclerView.loadMoreComplete();
        }

        // A null list changes no data; an empty one tells the view there is nothing more to load.
        if (resultList != null) {
            if (resultList.isEmpty()) {
                recyclerView.setNoMore();
            } else {
                if (pageStart == 1) {
                    dataList.clear();
                }
                dataList.addAll(resultList);
                pageStart++;
            }
        }
        // The view is chosen from the whole accumulated list, not from this page alone.
        if (!dataList.isEmpty()) {
            adapter.setAppDetails(dataList);
            showContent();
        } else {
            showEmpty();
        }
    }

    @Override
    public void onResponseFailure(Exception excepion, Object requestType) {
        // Both the activity and the fragment must be alive before any view is touched.
        if (AndroidUtils2.isActivityAlive(activity) && AndroidUtils2.isFragmentAlive(this)) {
            // On page 1 with nothing loaded yet, the whole view shows empty when the network
            // is up and error when it is down; a list already shown is kept. Later pages only stop
            // the load-more spinner and keep the list.
            if (1 == pageStart) {
                recyclerView.refreshComplete();
                if (dataList != null && !dataList.isEmpty()) {
                    showContent();
                } else if (NetworkUtils.isNetworkAvailable(activity)) {
                    showEmpty();
                } else {
                    showError();
                }

            } else {
                recyclerView.loadMoreComplete();

            }
        }
    }

    /**
     * Maps the list type to the adapter's log prefix; any type other than "app" or "game" gives
     * null.
     */
    private String getLogFormat() {
        String category = getListType();
        String value = null;
        if ("app".equals(category)) {
            value = "6_2_1_0_";
        } else if ("game".equals(category)) {
            value = "6_2_2_0_";
        }
        return value;
    }


    /**
     * Lists the "app" type and hands its first callback argument to onDataLoaded as the result
     * list.
     */
    public static class AppListFragment extends BaseAppListFragment2 {
        @Override
        protected String getListType() {
            return "app";
        }

        @Override
        public void onResponseSuccess(Object resultList, Object requestType, boolean isRefreshRequest) {
            super.onDataLoaded((List<AppDetails>) resultList, requestType, isRefreshRequest);
        }
    }

    /**
     * Lists the "game" type; its success path matches AppListFragment's.
     */
    public static class GameListFragment extends BaseAppListFragment2 {

        @Override
        protected String getListType() {
            return "game";
        }

        @Override
        public void onResponseSuccess(Object resultList, Object requestType, boolean isRefreshRequest) {
            super.onDataLoaded((List<AppDetails>) resultList, requestType, isRefreshRequest);
        }
    }
}
