/*
 * Shows wallpaper categories in a two-column, pull-to-refresh grid, loaded page by page through
 * WallpapersCategoryRequest. The first load starts in onActivityCreated unless onNewIntent has
 * already set a pageType, in which case onNewIntent loads on its own. Each successful page is
 * appended to categories, the list given to the adapter's constructor, and pageIndex then moves on
 * to the next page; page 1 replaces the list instead. Both response callbacks do nothing once the
 * activity or the fragment is no longer alive.
 */
package com.mobile.indiapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mobile.indiapp.adapter.WallpaperCategoryAdapter;
import com.mobile.indiapp.bean.WallpaperCategory;
import com.mobile.indiapp.link.UriUtils;
import com.mobile.indiapp.net.BaseRequestWrapper;
import com.mobile.indiapp.request.WallpapersCategoryRequest;
import com.mobile.indiapp.service.StatisticsManager;
import com.mobile.indiapp.util.AndroidUtils2;
import com.mobile.indiapp.util.NetworkUtils;
import com.mobile.indiapp.widget.ChildHeaderBar;
import com.mobile.indiapp.widget.HeaderBar;
import com.mobile.indiapp.widget.xrecycler.XRecyclerView;
import com.obogeap.mogen.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WallpaperCategoryFragment extends ResultStateFragment implements BaseRequestWrapper.ResponseListener, XRecyclerView.LoadingListener{

    private WallpaperCategoryAdapter adapter;
    /**
     * The page number starts at 1, and 1 means the first page. It is reset to 1 on refresh and on
     * a retry.
     */
    private int pageIndex = 1;
    /**
     * Given to the adapter once, at construction. Later changes are announced with
     * notifyDataSetChanged rather than handed over again.
     */
    private List<WallpaperCategory> categories = new ArrayList<>();
    private com.bumptech.glide.RequestManager glideManager;
    private ChildHeaderBar headerBar;
    @Bind(R.id.wallpaper_recycle_recycler_view)
    XRecyclerView mRecyclerView;
    private String pageType;
    /**
     * Cached in onCreate and used for requests, the header bar and the liveness checks.
     */
    private FragmentActivity activity;
    /**
     * Read from the "logF" argument and passed to the adapter as its tag.
     */
    private String logFrom;

    public static WallpaperCategoryFragment newInstance() {
        WallpaperCategoryFragment categoryFragment = new WallpaperCategoryFragment();
        return categoryFragment;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri uri = intent.getData();
        if (!UriUtils.isEmpty(uri)) {
            pageType = uri.getQueryParameter("pageType");
            if (!TextUtils.isEmpty(pageType)) {
                loadData(false);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        glideManager = com.bumptech.glide.Glide.with(this);
        setUseLoadingState(true);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle args) {
        View view = inflater.inflate(R.layout.wallpaper_recycle_fragment_layout, null);
        ButterKnife.bind(this, view);
        logFrom = getArguments().getString("logF");
        StatisticsManager.getInstance().onEvent("10001", "7_4_0_0_0", (String) null, (HashMap) null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        headerBar.setTitle(R.string.category);
        headerBar.hideDownloadNotice();
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setLoadingListener(this);
        adapter = new WallpaperCategoryAdapter(activity, categories, glideManager);
        adapter.setTag(logFrom);
        mRecyclerView.setAdapter(adapter);
        showLoading();
        if (TextUtils.isEmpty(pageType)) {
            loadData(false);
        }
    }

    @Override
    protected HeaderBar createHeaderBar(Context context) {
        // Builds the bar with the activity cached in onCreate, not with the context parameter.
        headerBar = new ChildHeaderBar(activity);
        return headerBar;
    }

    private void loadData(boolean refresh) {
        WallpapersCategoryRequest request = WallpapersCategoryRequest.createRequest(activity, pageIndex, refresh, this);
        request.sendRequest();
    }

    @Override
    public void onResponseSuccess(Object result, Object baseParser, boolean hasRead) {
        if (AndroidUtils2.isActivityAlive(activity) && AndroidUtils2.isFragmentAlive(this)) {
            if (baseParser instanceof WallpapersCategoryRequest) {
                List<WallpaperCategory> categoryList = (List<WallpaperCategory>) result;
                if (categoryList == null || categoryList.isEmpty()) {
                    // An empty first page shows the empty state. An empty later page marks the end
                    // of the list.
                    if (1 == pageIndex) {
                        showEmpty();
                        mRecyclerView.refreshComplete();
                    } else {
                        mRecyclerView.loadMoreComplete();
                        mRecyclerView.setNoMore();
                    }
                } else {
                    if (1 == pageIndex) {
                        showContent();
                        categories.clear();
                        mRecyclerView.refreshComplete();
                    } else {
                        mRecyclerView.loadMoreComplete();
                    }
                    if (categoryList.isEmpty()) {
                        mRecyclerView.setNoMore();
                    } else {
                        // pageIndex advances only after a page with items, so an empty or failed
                        // page is asked for again at the same index.
                        pageIndex++;
                    }
                    categories.addAll(categoryList);
                    adapter.notifyDataSetChanged();
                }
            }
        } 
    }

    @Override
    public void onResponseFailure(Exception ex, Object baseParser) {
        if (AndroidUtils2.isActivityAlive(activity) && AndroidUtils2.isFragmentAlive(this)) {
            if (1 == pageIndex) {
                mRecyclerView.refreshComplete();
                // On a first-page failure, categories already shown are kept; otherwise a working
                // network shows the empty state and no network shows the error state. Later pages
                // only stop the spinner.
                if (!categories.isEmpty()) {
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
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            mRecyclerView.refreshComplete();
        } else {
            pageIndex = 1;
            loadData(true);
        }
    }

    @Override
    public void onLoadMore() {
        loadData(false);
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        if (activity != null && NetworkUtils.isNetworkAvailable(activity)) {
            pageIndex = 1;
            loadData(false);
        }
    }
}
