/*
 * Shows a vertical list of wallpaper features fetched page by page, with refresh and load-more
 * driven by the XRecyclerView. onActivityCreated builds the adapter over the wallpapers list and
 * requests page 1, unless a deep link has already set pageType. onRefresh, onLoadMore, onRetry and
 * onNewIntent all go through requestPage, which sends the current page number. The response
 * callbacks switch between the loading, empty, content and error states, end the recycler's
 * refresh or load-more, and advance page after each non-empty result.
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.mobile.indiapp.adapter.WallpaperFeatureAdapter;
import com.mobile.indiapp.bean.WallpaperFeature;
import com.mobile.indiapp.link.UriUtils;
import com.mobile.indiapp.net.BaseRequestWrapper;
import com.mobile.indiapp.request.WallpaperFeatureRequest;
import com.mobile.indiapp.service.StatisticsManager;
import com.mobile.indiapp.util.AndroidUtils2;
import com.mobile.indiapp.util.NetworkUtils;
import com.mobile.indiapp.widget.ChildHeaderBar;
import com.mobile.indiapp.widget.HeaderBar;
import com.mobile.indiapp.widget.xrecycler.XRecyclerView;
import com.obogeap.mogen.R;

import java.util.ArrayList;
import java.util.List;

public class WallpaperFeatureFragment extends ResultStateFragment implements BaseRequestWrapper.ResponseListener, XRecyclerView.LoadingListener {

    @Bind(R.id.wallpaper_recycle_recycler_view)
    XRecyclerView mRecyclerView;

    private FragmentActivity activity;

    private RequestManager glideManager;


    /**
     * Next page to request. It is set back to 1 in onActivityCreated, onRefresh and onRetry, and
     * advanced only after a response with items.
     */
    private int page = 1;

    /**
     * Set only from a deep link's pageType query parameter. When present, onActivityCreated skips
     * its own first request.
     */
    private String pageType;
    private String logFrom;

    /**
     * Passed to the adapter in onActivityCreated. Responses clear and fill this same list in
     * place.
     */
    private List<WallpaperFeature> wallpapers = new ArrayList<>();
    private WallpaperFeatureAdapter adapter;


    public static WallpaperFeatureFragment newInstance() {
        WallpaperFeatureFragment fragment = new WallpaperFeatureFragment();
        return fragment;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri uri = intent.getData();
        // A deep link with a pageType parameter sends a request for the current page.
        // onActivityCreated() skips its own first request in that case.
        if (!UriUtils.isEmpty(uri)) {
            pageType = uri.getQueryParameter("pageType");
            if (!TextUtils.isEmpty(pageType)) {
                requestPage(false);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        glideManager = Glide.with(this);
        setUseLoadingState(true);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.wallpaper_recycle_fragment_layout, null);
        ButterKnife.bind(this, root);

        Bundle intent = getArguments();
        // The logF argument becomes the adapter's tag. A stat is logged each time the content view
        // is created.
        logFrom = intent.getString("logF");

        StatisticsManager.getInstance().logShortStat("10001", "5_3_0_0_0");
        return root;
    }

    @Override
    protected HeaderBar createHeaderBar(Context context) {
        return new ChildHeaderBar(context);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getHeaderBar().setTitle(R.string.feature);
        ((ChildHeaderBar) getHeaderBar()).hideDownloadNotice();
        mRecyclerView.setLoadingListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new WallpaperFeatureAdapter(activity, wallpapers, glideManager);
        adapter.setTag(logFrom);
        mRecyclerView.setAdapter(adapter);

        // Set back to 1 each time the view is built, so the first request from here asks for page
        // 1.
        page = 1;

        showLoading();

        if (TextUtils.isEmpty(pageType)) {
            requestPage(false);
        }
    }


    private void requestPage(boolean reset) {
        // reset is true only from onRefresh. page is read when the request is built, so callers
        // must set it first.
        WallpaperFeatureRequest request = WallpaperFeatureRequest.createRequest(activity, page, reset, this);
        request.sendRequest();
    }

    @Override
    public void onResponseSuccess(Object data, Object obj, boolean isCache) {
        if (AndroidUtils2.isActivityAlive(activity) && AndroidUtils2.isFragmentAlive(WallpaperFeatureFragment.this)) {
            if (obj instanceof WallpaperFeatureRequest) {
                List<WallpaperFeature> tmp = (List<WallpaperFeature>) data;
                if (tmp == null || tmp.isEmpty()) {
                    // An empty first page shows the empty state. An empty later page ends the
                    // load-more and tells the recycler there is nothing more to load.
                    if (1 == page) {
                        showEmpty();
                        // must call this interface
                        mRecyclerView.refreshComplete();
                    } else {
                        mRecyclerView.loadMoreComplete();
                        mRecyclerView.noMoreLoading();
                    }
                    return;
                }

                // Example: page 1 returns 10 items, so the list is cleared and refilled with those
                // 10, and page becomes 2 for the next onLoadMore.
                if (1 == page) {
                    showContent();
                    wallpapers.clear();
                    mRecyclerView.refreshComplete();
                } else {
                    mRecyclerView.loadMoreComplete();
                }

                if (tmp.isEmpty()) {
                    mRecyclerView.noMoreLoading();
                } else {
                    page++;
                }
                wallpapers.addAll(tmp);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResponseFailure(Exception error, Object obj) {
        if (AndroidUtils2.isActivityAlive(activity) && AndroidUtils2.isFragmentAlive(WallpaperFeatureFragment.this)) {
            if (1 == page) {
                mRecyclerView.refreshComplete();
                // A list already shown is kept. Otherwise a failure with the network up shows
                // empty, and with no network shows the error state. A later-page failure keeps
                // page unchanged for a retry.
                if (!wallpapers.isEmpty()) {
                    showContent();
                } else if (NetworkUtils.isNetworkAvailable(activity)) {
                    showEmpty();
                } else {
                    showError();
                }
            } else {
                mRecyclerView.loadMoreComplete();
            }
        }
    }

    @Override
    public void onRefresh() {
        // Going back to page 1 makes the success handler clear the list before adding the fresh
        // items.
        page = 1;
        requestPage(true);
    }

    @Override
    public void onLoadMore() {
        // Uses page as advanced by the last successful response, so a failed load-more asks for
        // the same page again.
        requestPage(false);
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // Skipped when offline, leaving the loading state from onActivityCreated() on screen.
        if (activity != null && NetworkUtils.isNetworkAvailable(activity)) {
            page = 1;
            requestPage(false);
        }
    }
}
