/*
 * Lists app details for one data source page by page, under a header bar whose two right buttons
 * open the download manager and search. onNewIntent reads the data source, title and log tag from
 * the intent's URI query or extras, then requests the first page. Each non-empty page is appended
 * to items and advances page, so page names the next page to fetch. Refresh and each new intent
 * reset page to 1, and items is cleared when that first page returns.
 */
package com.mobile.indiapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.mobile.indiapp.activity.DownloadManagerActivity;
import com.mobile.indiapp.activity.SearchActivity;
import com.mobile.indiapp.adapter.AppDetailAdapter;
import com.mobile.indiapp.bean.AppDetails;
import com.mobile.indiapp.net.BaseRequestWrapper;
import com.mobile.indiapp.request.CategoryListRequest;
import com.mobile.indiapp.service.StatisticsManager;
import com.mobile.indiapp.util.AndroidUtils2;
import com.mobile.indiapp.util.NetworkUtils;
import com.mobile.indiapp.widget.ChildHeaderBar;
import com.mobile.indiapp.widget.HeaderBar;
import com.mobile.indiapp.widget.SpaceItemDecoration;
import com.mobile.indiapp.widget.xrecycler.XRecyclerView;
import com.obogeap.mogen.R;

import java.util.ArrayList;
import java.util.List;

public class SpecialDetailFragment extends DownloadAwareFragment implements BaseRequestWrapper.ResponseListener, XRecyclerView.LoadingListener {
    private XRecyclerView recyclerView;
    private ChildHeaderBar childHeaderBar;
    private RequestManager glideManager;
    private AppDetailAdapter adapter;

    private String dataSource;
    private String title;
    private String logFrom;

    /**
     * Captured in onCreate. It builds the views, launches activities, and its liveness is checked
     * before a response is applied.
     */
    FragmentActivity activity;

    /**
     * Holds every page loaded since the last first-page load, and is what the adapter receives.
     */
    private List<AppDetails> items = new ArrayList<>();

    /**
     * The number of the next page to request. It starts at 1 and grows by one after each non-empty
     * response.
     */
    protected int page = 1;

    @Override
    public void onResponseSuccess(Object response, Object request, boolean isCache) {
        // The cast is unchecked; CategoryListRequest is expected to deliver a list of AppDetails.
        onItemsLoaded((List<AppDetails>) response, request, isCache);
    }

    public static SpecialDetailFragment newInstance() {

        SpecialDetailFragment fragment = new SpecialDetailFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        glideManager = Glide.with(this);
        activity = getActivity();

        // Set before the view is created so the base class wraps the content in its loading
        // layout.
        setUseLoadingState(true);

    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.special_detail_fragment_layout, null);
    }

    @Override
    public void onContentViewCreated(View view, Bundle savedInstanceState) {
        recyclerView = (XRecyclerView) view;
        recyclerView.setLoadingListener(this);
        int decorationSize = (int) getResources().getDimension(R.dimen.item_space_size);
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(1, decorationSize);
        // No header rows are skipped when spacing the items.
        spaceItemDecoration.setHeaderCount(0);
        recyclerView.addItemDecoration(spaceItemDecoration);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new AppDetailAdapter(activity, glideManager);

        recyclerView.setAdapter(adapter);

        // The cast holds because createHeaderBar below returns a ChildHeaderBar.
        childHeaderBar = (ChildHeaderBar) getHeaderBar();
        childHeaderBar.setRightButton1Visible(true);
        childHeaderBar.setRightButton1IconRes(R.drawable.common_actionbar_ic_download_grey_selector);
        childHeaderBar.setRightButton2Visible(true);
        childHeaderBar.setRightButton2IconRes(R.drawable.common_actionbar_ic_search_normal);

        childHeaderBar.setRightButton1Listener(new ChildHeaderBar.OnRightButton1ClickListener() {
            @Override
            public void onClick3(View v) {
                DownloadManagerActivity.launch(activity);
                // Reports the tap with the log tag from the latest intent.
                StatisticsManager.getInstance().reportClick(logFrom, "11_1_0_0_0");
            }
        });

        childHeaderBar.setRightButton2Listener(new ChildHeaderBar.OnRightButton2ClickListener() {
            @Override
            public void onClick5(View v) {
                SearchActivity.startSearch(activity);
                StatisticsManager.getInstance().reportClick(logFrom, "11_2_0_0_0");
            }
        });

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A null intent is ignored, and no request is sent.
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                dataSource = uri.getQueryParameter("data_source");
                title = uri.getQueryParameter("title");
                logFrom = uri.getQueryParameter("logF");
            }
            // Extras are read after the URI, so for a key present in both the extra wins. For
            // example, URI title=A with extra title=B gives B.
            Bundle extras = intent.getExtras();
            if (extras != null) {
                if (extras.containsKey("data_source")) {
                    dataSource = extras.getString("data_source");
                }

                if (extras.containsKey("title")) {
                    title = extras.getString("title");
                }

                if (extras.containsKey("logF")) {
                    logFrom = extras.getString("logF");
                }

            }

            // Empty values leave the title and log format from an earlier intent. childHeaderBar
            // and adapter are used here, so onContentViewCreated must run before an intent
            // arrives.
            if (!TextUtils.isEmpty(title)) {
                childHeaderBar.setTitle(title);
            }

            if (!TextUtils.isEmpty(logFrom)) {
                adapter.setLogFormat(logFrom);
            }

            // Each accepted intent restarts from page 1.
            loadFirstPage();
        }

    }


    public void loadFirstPage() {

        page = 1;
        requestData(false);
        showLoading();
    }

    @Override
    protected void onRetry() {
        // Retries the current page, so a failed first page is requested again as page 1.
        requestData(false);
        showLoading();
    }

    @Override
    public void onRefresh() {
        // Resetting page makes the next response replace items instead of appending to them.
        page = 1;
        requestData(true);
    }

    @Override
    public void onLoadMore() {
        // page already points past the last loaded page, so this fetches the next one.
        requestData(false);
    }

    private void requestData(boolean isRefresh) {
        BaseRequestWrapper request = CategoryListRequest.createRequest(this, page, dataSource, isRefresh);
        request.sendRequest();
    }

    public void onItemsLoaded(List<AppDetails> details, Object request, boolean isCache) {
        if (!AndroidUtils2.isActivityAlive(activity)) {
            return;
        }

        // page still holds the number just requested, since it advances only below. Page 1 ends
        // the refresh indicator, later pages the load-more indicator.
        if (1 == page) {
            recyclerView.refreshComplete();
        } else {
            recyclerView.loadMoreComplete();
        }

        if (details != null) {
            if (details.isEmpty()) {
                // An empty page leaves items and page unchanged and stops further load-more.
                recyclerView.setNoMore();
            } else {
                if (page == 1) {
                    items.clear();
                }
                items.addAll(details);
                // For example, after pages 1 and 2 return 20 items each, items holds 40 and page
                // is 3.
                page++;
            }
        }

        // The adapter receives the whole accumulated list, not only the new page.
        if (!items.isEmpty()) {
            adapter.setAppDetails(items);
            showContent();
        } else {
            showEmpty();
        }
    }

    @Override
    public void onResponseFailure(Exception error, Object request) {
        if (!AndroidUtils2.isActivityAlive(activity)) {
            return;
        }

        // A failed first page shows the kept items if any, otherwise empty or error depending on
        // the network. A failed later page only stops the load-more indicator and leaves page
        // unchanged, so the next load-more asks for it again.
        if (page == 1) {
            recyclerView.refreshComplete();
            if (!items.isEmpty()) {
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

    @Override
    protected HeaderBar createHeaderBar(Context context) {
        // Supplies the ChildHeaderBar whose two right buttons onContentViewCreated sets up.
        return new ChildHeaderBar(context);
    }
}
