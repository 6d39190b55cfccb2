/*
 * Shows a paged list of AppDetails in an XRecyclerView and loads each page with NewDataRequest,
 * using the type that subclasses return from getListType ("app" or "game"). pageStart is the
 * shared paging state. A refresh resets it to 1, each non-empty response appends its data and adds
 * one, and its value decides whether a response ends the refresh or the load-more indicator. The
 * list and page are saved in the instance-state bundle. On first visibility the fragment either
 * shows the restored list or requests a page. Entries whose package is installed and has no
 * pending update are swapped for replacement details from UpdateManager, both for each arriving
 * page and whenever a ReplaceAppsEvent is posted.
 */
package com.mobile.indiapp.fragment;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.mobile.indiapp.adapter.AppDetailAdapter;
import com.mobile.indiapp.bean.AppDetails;
import com.mobile.indiapp.bean.AppUpdateBean;
import com.mobile.indiapp.event.ReplaceAppsEvent;
import com.mobile.indiapp.manager.InstalledPackageCache;
import com.mobile.indiapp.manager.UpdateManager;
import com.mobile.indiapp.net.BaseRequestWrapper;
import com.mobile.indiapp.request.NewDataRequest;
import com.mobile.indiapp.util.AndroidUtils2;
import com.mobile.indiapp.util.NetworkUtils;
import com.mobile.indiapp.widget.SpaceItemDecoration;
import com.mobile.indiapp.widget.xrecycler.XRecyclerView;
import com.obogeap.mogen.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base Fragment with RecyclerView.
 */
public abstract class BaseAppListFragment extends BaseFragment implements BaseRequestWrapper.ResponseListener, XRecyclerView.LoadingListener {

    // Program env
    private FragmentActivity activity;

    // Image loader
    private RequestManager imageLoader;

    // List data
    private List<AppDetails> apps = new ArrayList<>();

    // Loading page, first page
    protected int pageStart = 1;

    // Views.
    private XRecyclerView recyclerView;


    // Adapter.
    private AppDetailAdapter adapter;
    @Override
    public void onResponseSuccess(Object data, Object request, boolean isCacheData) {
        // Casts without checking, so the request must deliver a List of AppDetails; any other type
        // throws ClassCastException here.
        handleResponse((List<AppDetails>) data, request, isCacheData);
    }


    /**
     * App list variant; its request tag and log prefix both come from getListType
     * returning "app".
     */
    public static class AppListFragment extends BaseAppListFragment{
        @Override
        public void onResponseSuccess(Object data, Object request, boolean isCacheData) {
            super.handleResponse((List<AppDetails>) data, request, isCacheData);
        }

        @Override
        protected String getListType() {
            return "app";
        }
    }

    /**
     * Game list variant; getListType returns "game", which also makes getLogFormat give
     * "6_3_2_0_".
     */
    public static class GameListFragment extends BaseAppListFragment{
        @Override
        public void onResponseSuccess(Object data, Object request, boolean isCacheData) {
            super.handleResponse((List<AppDetails>) data, request, isCacheData);
        }

        @Override
        protected String getListType() {
            return "game";
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The loader is created here, before onContentViewCreated hands it to the adapter, so
        // onCreate must run first.
        this.imageLoader = Glide.with(this);

        // init the program env.
        activity = getActivity();

        // EventBus registration is undone in onDestroy(); skipping that call would keep this
        // fragment referenced by the bus.
        setHasOptionsMenu(true);

        // Register event bus
        EventBus.getDefault().register(this);

    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.new_fragment_layout, null);
    }

    @Override
    public void onContentViewCreated(View rootView, Bundle savedInstanceState) {
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.recycler_view);

        // We have to set LoadingListener
        recyclerView.setLoadingListener(this);

        // Set item decorator.
        int space = (int) getResources().getDimension(R.dimen.item_space_size);
        SpaceItemDecoration decoration = new SpaceItemDecoration(1, space);
        decoration.setStartPosition(0);
        recyclerView.addItemDecoration(decoration);

        // Layout manager
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        // Adapter
        adapter = new AppDetailAdapter(activity, imageLoader);
        // getLogFormat gives null for any list type other than "app" or "game".
        adapter.setLogFormat(getLogFormat());
        recyclerView.setAdapter(adapter);

        // Show loading...
        showLoading();


    }

    @Override
    protected void onFirstVisible(Bundle savedInstanceState) {
        // Reads the same "start" and "data" keys that onSaveInstanceState writes.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("start")) {
                pageStart = savedInstanceState.getInt("start");
            }
            if (savedInstanceState.containsKey("data")) {
                apps = savedInstanceState.getParcelableArrayList("data");
            }
        }


        // With nothing restored, the page at pageStart is requested as a non-refresh load;
        // restored data is shown without any request.
        if (apps == null || apps.isEmpty()) {
            loadPage(false);
        } else {
            adapter.setAppDetails(apps);
            showContent();
        }
    }


    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (apps != null) {
            // The cast needs apps to be an ArrayList; it starts as one and getParcelableArrayList
            // restores one.
            bundle.putParcelableArrayList("data", (ArrayList<AppDetails>) apps);
            bundle.putInt("start", pageStart);
        }
    }

    // EventBus receive method.
    @Subscribe
    public void onReplaceAppsEvent(ReplaceAppsEvent replaceAppsEvent) {
        // Passing true makes the adapter redraw if any entry in the current list was replaced.
        replaceWithInstalledDetails(apps, true);
    }

    /**
     * Iterate the apps list, replace apps which is installed then package info.
     */
    private void replaceWithInstalledDetails(List<AppDetails> apps, boolean isCallBack) {
        // Each of the three early returns leaves the list unchanged and sends no adapter
        // notification.
        if (apps == null || apps.isEmpty()) {
            return;
        }

        ConcurrentHashMap<String, AppDetails> replaceDetails = UpdateManager.getInstance().getReplaceDetails();
        if (replaceDetails == null || replaceDetails.isEmpty()) {
            return;
        }

        ArrayMap<String, PackageInfo> packageInfos = InstalledPackageCache.getInstance().copyPackageInfos();
        if (packageInfos == null || packageInfos.isEmpty()) {
            return;
        }

        ConcurrentHashMap<String, AppUpdateBean> updateApps = UpdateManager.getInstance().getUpdateApps();
        Set<String> packageInfosKey = packageInfos.keySet();
        Set<String> updateAppsKey = updateApps.keySet();

        int size = apps.size();
        boolean isReplace = false;
        for (int i = 0; i < size; i++) {
            AppDetails appTemp = apps.get(i);
            String packageName = appTemp.getPackageName();
            // An entry is swapped only if its package is installed and absent from the update map.
            // An installed package with a pending update keeps its entry, and an installed package
            // with no replacement entry is also left alone.
            if (packageInfosKey.contains(packageName) && !(updateAppsKey.contains(packageName))) {
                AppDetails newApp = replaceDetails.get(packageName);
                if (newApp != null) {
                    // Replaces the entry in place, so the list keeps its size and order.
                    apps.set(i, newApp);

                    isReplace = true;
                }
            }
        }

        // Both callers pass true, so the adapter is notified whenever at least one entry changed.
        if (isCallBack && isReplace && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onRetry() {
        // Retries the page at the current pageStart and shows the loading view while waiting.
        loadPage(false);

        showLoading();
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes handleResponse treat the reply as the first page: it ends the
        // refresh indicator and clears apps before appending.
        pageStart = 1;
        loadPage(true);
    }

    @Override
    public void onLoadMore() {
        // Uses the pageStart value that the last non-empty response advanced.
        loadPage(false);
    }

    /**
     * We split this fragment to two control. We call this method to create a Request.
     * @return For loading request.
     */
    protected abstract String getListType();


    /**
     * send request to get data;
     * @param isRefresh Is it refresh action.
     */
    private void loadPage(boolean isRefresh) {
        // getListType picks which list is requested, and isRefresh is passed through to the
        // request.
        NewDataRequest createRequest = NewDataRequest.createRequest(this, pageStart, getListType(), isRefresh);
        createRequest.sendRequest();
    }

    /**
     * handle the response data.
     * @param data Response data.
     * @param request Request
     * @param isCacheData is cache data
     */
    public void handleResponse(List<AppDetails> data, Object request, boolean isCacheData) {
        // Responses that arrive after the activity is gone are dropped without touching views or
        // state.
        if (!AndroidUtils2.isActivityAlive(activity)) {
            return;
        }

        // Handle refresh completed
        if (1 == pageStart) {
            // pageStart is still the page that was requested, so page 1 ends the refresh indicator
            // and later pages end load-more.
            recyclerView.refreshComplete();
        } else {
            recyclerView.loadMoreComplete();
        }

        // Null data changes only the view state. An empty page marks the end of loading and leaves
        // pageStart unchanged.
        if (data != null) {
            if (data.isEmpty()) {
                // No more data.
                recyclerView.noMoreLoading();
            } else {
                // Installed-app replacement is applied to the incoming page before it is appended.
                replaceWithInstalledDetails(data, true);

                // First page, clear
                if (pageStart == 1) {
                    // On a first-page response the old list is replaced instead of extended.
                    apps.clear();
                }

                apps.addAll(data);
                // For example, a non-empty reply at page 1 moves pageStart to 2, so the next
                // onLoadMore requests page 2.
                ++pageStart;
            }
        }

        // The whole accumulated list is handed to the adapter each time; if it is still empty, the
        // empty view is shown.
        if (!apps.isEmpty()) {
            adapter.setAppDetails(apps);
            showContent();
        } else {
            showEmpty();
        }
    }


    /**
     * Log format prefix for the adapter, by list type.
     * @return logFormat.
     */
    private String getLogFormat() {
        // Stays null for list types other than "app" and "game".
        String logFormat = null;

        String listType = getListType();
        if ("app".equals(listType)) {
            logFormat = "6_3_1_0_";
        } else if ("game".equals(listType)) {
            logFormat = "6_3_2_0_";
        }

        return logFormat;
    }



    @Override
    public void onResponseFailure(Exception error, Object request) {
        // Unlike handleResponse, this also checks that the fragment itself is alive.
        if (!AndroidUtils2.isActivityAlive(activity) || !AndroidUtils2.isFragmentAlive(this)) {
            return;
        }
        // Handle refresh completed.
        if (1 == pageStart) {
            // If page 1 fails, existing content stays visible. An empty list shows the empty view
            // when the network is up and the network error otherwise. A failed later page only
            // ends load-more, and pageStart is unchanged, so the next load-more asks for the same
            // page again.
            recyclerView.refreshComplete();

            if (apps != null && !apps.isEmpty()) {
                showContent();
            } else if (NetworkUtils.isNetworkAvailable(activity)) {
                showEmpty();
            } else {
                showNetworkError();
            }
        } else {
            recyclerView.loadMoreComplete();
        }
    }


    @Override
    public void onDestroy() {
        // Unregister event bus
        EventBus.getDefault().unregister(this);
        // Unregisters before the base destroy so no event reaches a destroyed fragment.
        super.onDestroy();
    }

    @Override
    protected boolean needsRootLayout() {
        return false;
    }
}
