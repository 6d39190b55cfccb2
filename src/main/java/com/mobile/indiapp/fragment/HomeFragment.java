/*
 * Shows the home screen: a recycler of feed items under a collapsible banner header. On first
 * visibility it restores saved HomeData, or replays the last first-page URL from the OkHttp cache,
 * or runs HomeDataLoadTask. Network and cache results arrive in onResponseSuccess or
 * onResponseFailure, which read the shared page field to tell a refresh from a load-more. Scroll
 * offsets drive the header's collapse fraction, which is saved with the data and the page. The
 * fragment is registered on EventBus from onCreate until onDestroy.
 */
package com.mobile.indiapp.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.mobile.indiapp.adapter.HomeAdapter;
import com.mobile.indiapp.event.FeatureLoadedEvent;
import com.mobile.indiapp.event.ReplaceAppsEvent;
import com.mobile.indiapp.bean.DiscoverBanner;
import com.mobile.indiapp.bean.HeadAgility;
import com.mobile.indiapp.bean.HomeData;
import com.mobile.indiapp.bean.HomeDataItem;
import com.mobile.indiapp.common.NineAppsApplication;
import com.mobile.indiapp.net.AppOkHttp;
import com.mobile.indiapp.net.BaseRequestWrapper;
import com.mobile.indiapp.net.NoCacheException;
import com.mobile.indiapp.request.HomeDataRequest;
import com.mobile.indiapp.util.AndroidUtils2;
import com.mobile.indiapp.util.AppPreferences;
import com.mobile.indiapp.util.ColorUtils;
import com.mobile.indiapp.util.NetworkUtils;
import com.mobile.indiapp.widget.CollapseLayout;
import com.mobile.indiapp.widget.DefaultHeaderBar;
import com.mobile.indiapp.widget.ScrollState;
import com.mobile.indiapp.widget.ScrollViewCallbacks;
import com.mobile.indiapp.widget.xrecycler.HomeRecyclerView;
import com.nineoldandroids.animation.ValueAnimator;
import com.obogeap.mogen.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

/**
 * 首页，主界面
 */
public class HomeFragment extends DownloadAwareFragment implements BaseRequestWrapper.ResponseListener, ScrollViewCallbacks,
        HomeRecyclerView.LoadingListener {

    private static final String TAG = HomeFragment.class.getSimpleName();
    /**
     * Package-visible so that the global-layout and scroll listener classes can reach it.
     */
    HomeRecyclerView recyclerView;
    private CollapseLayout collapseLayout;
    private HomeAdapter adapter;

    /**
     * Page number, starting at 1. Load-more raises it before the request, a failed load-more
     * lowers it again, and showEmpty or a refresh resets it to 1.
     */
    protected int page = 1;
    private com.google.a.a.Logger logger = com.google.a.a.LoggerFactory.getLogger(HomeFragment.TAG);

    /**
     * Shown data. The first page replaces it, later pages add their items to it, and it is saved
     * and restored through the Bundle.
     */
    HomeData homeData;
    private RequestManager glideManager;
    private DefaultHeaderBar headerBar;
    /**
     * Blank header row whose height reserves space in the list for the collapse layout above it.
     */
    private View headerPlaceholder;
    /**
     * Header collapse progress from 0, fully expanded, to 1, fully collapsed. It is updated on
     * scroll and saved with the data.
     */
    private float headerFraction;
    Context context;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment registers on the bus at creation and unregisters in onDestroy().
        EventBus.getDefault().register(this);
        glideManager = Glide.with(this);
        // Captured once in onCreate and used by every later request, check and view created here.
        context = getContext();
        setHasOptionsMenu(true);
        setMenuVisibility(true);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_fragment_layout, container, false);
    }

    @Override
    public void onContentViewCreated(View contentView, Bundle savedInstanceState) {
        headerBar = (DefaultHeaderBar) getHeaderBar();
        recyclerView = (HomeRecyclerView) contentView.findViewById(R.id.recyclerview);
        collapseLayout = (CollapseLayout) contentView.findViewById(R.id.top_layout);
        collapseLayout.setRequestManager(glideManager);
        adapter = new HomeAdapter(context, glideManager);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setLoadingListener(this);
        // The placeholder starts at the collapsed header height; setBanners resizes it once it is
        // known whether banners exist.
        headerPlaceholder = createPlaceholderView((int) collapseLayout.getCollapseHeight());
        recyclerView.addHeaderView(headerPlaceholder);
        recyclerView.setAdapter(adapter);
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new HomeGlobalLayoutListener(this));
        recyclerView.addOnScrollListener(new HomeScrollListener(this));
        // The loading state stays until data, an empty result or an error replaces it.
        showLoading();
    }

    @Override
    protected void onFirstVisible(Bundle savedInstanceState) {
        // Page and fraction are restored only when saved data exists; onSaveInstanceState() writes all three keys
        // together.
        if (savedInstanceState != null && savedInstanceState.containsKey("data")) {
            if (savedInstanceState.containsKey("start")) {
                page = savedInstanceState.getInt("start");
            }
            if (savedInstanceState.containsKey("data")) {
                homeData = savedInstanceState.getParcelable("data");
            }
            if (savedInstanceState.containsKey("fraction")) {
                headerFraction = savedInstanceState.getFloat("fraction", 0.0f);
            }
        }

        // Restored data is shown without a request. Otherwise, page 1 goes through the cache path,
        // and a later page is requested only if the network is available.
        if (homeData != null) {
            setBanners(homeData.banner);
            setHeadAgilities(homeData.headAgility);
            updateItems(homeData.items);
            showContent();
        } else if (page == 1) {
            loadFromCacheOrNetwork();
        } else if (NetworkUtils.isNetworkAvailable(context)) {
            requestPage(false);
        } else {
            showError();
        }
    }

    /**
     * Uses the URL stored after the last successful first page. If OkHttp still caches it, the
     * request is replayed from the cache; otherwise HomeDataLoadTask reads stored home data and
     * then requests the page.
     */
    private void loadFromCacheOrNetwork() {
        String url = AppPreferences.getString3(context, "home_request_url");
        if (!TextUtils.isEmpty(url)) {
            if (AppOkHttp.getInstance().hasCache(url)) {
                requestFromUrl(url);
                return;
            }
        }
        requestHomeData();
    }

    private void requestHomeData() {
        new HomeDataLoadTask(this).execute();
    }

    /**
     * A null list leaves the shown items unchanged.
     */
    void updateItems(List<HomeDataItem> items) {
        if (adapter == null) {
            return;
        }
        if (items != null) {
            adapter.setItems(items);
        }
    }

    void setHeadAgilities(List<HeadAgility> headAgility) {
        if (collapseLayout != null && headAgility != null) {
            collapseLayout.setHeadAgilitys(headAgility);
        }
    }

    /**
     * With a non-empty banner list on Honeycomb or later, the placeholder grows to the expanded
     * height, scroll callbacks drive the collapse, and the header becomes transparent. In any
     * other case the placeholder shrinks to the collapsed height, the callbacks are removed, the
     * banner is hidden and the header is collapsed.
     */
    void setBanners(List<DiscoverBanner> banners) {
        if (banners != null && !banners.isEmpty() && AndroidUtils2.isHoneycombOrLater()) {
            if (headerPlaceholder == null) {
                headerPlaceholder = createPlaceholderView((int) collapseLayout.getExpandHeight());
                recyclerView.addHeaderView(headerPlaceholder);
                recyclerView.setAdapter(adapter);
            } else {
                headerPlaceholder.getLayoutParams().height = (int) collapseLayout.getExpandHeight();
                headerPlaceholder.requestLayout();
            }
            recyclerView.setScrollViewCallbacks(this);
            headerBar.enableTransparent();
            collapseLayout.setBannerVisiable(View.VISIBLE);
            collapseLayout.seteBannerData(banners);
            // A restored fraction, for example 0.4, brings back the partial collapse instead of
            // expanding the header fully.
            if (headerFraction > 0) {
                collapseLayout.setCollapseProgress(headerFraction);
            } else {
                collapseLayout.expand();
            }
        } else {
            if (headerPlaceholder == null) {
                headerPlaceholder = createPlaceholderView((int) collapseLayout.getCollapseHeight());
                recyclerView.addHeaderView(headerPlaceholder);
                recyclerView.setAdapter(adapter);
            } else {
                headerPlaceholder.getLayoutParams().height = (int) collapseLayout.getCollapseHeight();
                headerPlaceholder.requestLayout();
            }
            recyclerView.setScrollViewCallbacks(null);
            collapseLayout.setBannerVisiable(View.GONE);
            headerBar.disableTransparent();
            collapseLayout.collapse();
        }
    }

    int scrollY;
    private ValueAnimator animator;

    /**
     * fraction = clamp(scrollY / intervalHeight, 0, 1). With an interval of 300px, scrollY 150
     * gives 0.5 and scrollY 450 gives 1. Negative offsets are ignored, and the icon alpha follows
     * the same fraction.
     */
    @Override
    public void onScrollChanged(int scrollY, boolean b, boolean b1) {
        if (scrollY >= 0) {
            float fraction = Math.max(0, Math.min(1, scrollY * 1.0f / (collapseLayout.getIntervalHeight())));

            collapseLayout.setCollapseProgress(fraction);
            headerBar.setIconColor(ColorUtils.getAlphaColor(fraction, Color.WHITE));
            headerBar.setScrollFraction(fraction);
            headerFraction = fraction;
            this.scrollY = scrollY;
        }
    }

    /**
     * Snaps a partly collapsed header to the nearer end. With a 300px interval, scrollY 60 is
     * under 150, so it animates to 0 over 60/150*160 = 64ms. scrollY 240 animates to 300 over
     * (1-90/150)*160 = 64ms. Durations never go below 50ms, and offsets past the interval, or an
     * animation that is still running, leave the header as it is.
     */
    final void animateHeaderSettle() {
        if (animator == null || !animator.isRunning()) {
            float head = collapseLayout.getIntervalHeight();
            if (scrollY > head) {
                return;
            }
            int duration;
            if (scrollY < head / 2f) {
                duration = (int) (scrollY / (head / 2f) * 160);
                duration = Math.max(duration, 50);
                animator = ValueAnimator.ofFloat(scrollY, 0).setDuration(duration);
            } else {
                duration = (int) ((1 - (scrollY - head / 2f) / (head / 2f)) * 160);
                duration = Math.max(duration, 50);
                animator = ValueAnimator.ofFloat(scrollY, head).setDuration(duration);
            }
            animator.addUpdateListener(new HeaderSettleUpdateListener(this));
            animator.start();
        }
    }

    /**
     * Always posts FeatureLoadedEvent, but starts the banner auto-scroll only while scrollY is
     * within the expanded height.
     */
    final void expandHeader() {
        /* 发送事件，banner滚动处理 */
        EventBus.getDefault().post(new FeatureLoadedEvent());
        if (scrollY <= collapseLayout.getExpandHeight()) {
            collapseLayout.startBannerScroll();
        }
    }

    final void collapseHeader() {
        collapseLayout.stopBannerScroll();
    }

    @Override
    public void onScrollStart() {

    }

    @Override
    public void onScrollStateChanged(ScrollState scrollState) {

    }

    @Override
    public void onResponseSuccess(Object object, Object requestObj, boolean fromCache) {
        // Responses that arrive after the activity or fragment has gone are dropped before any
        // view is touched.
        if (!AndroidUtils2.isActivityAlive(context) || !AndroidUtils2.isFragmentAlive(this)) {
            return;
        }

        // Ends whichever indicator matches the request: pull-to-refresh for page 1, load-more for
        // later pages.
        if (page == 1) {
            recyclerView.refreshComplete();
        } else {
            recyclerView.loadMoreComplete();
        }
        if (object != null) {
            HomeDataRequest request = (HomeDataRequest) requestObj;
            HomeData data = (HomeData) object;
            if (page == 1) {
                int cursor = AppPreferences.getInt(NineAppsApplication.getAppContext(),
                        "KEY_HIGH_FREQUENCY_CURRENT_REQUEST_CURSOR", -1);
                // The cursor is raised only after it has been set; -1 means it is unset. For
                // example, a stored 3 becomes 4 after a successful first page.
                if (cursor != -1) {
                    // 高频位的请求，游标＋1
                    cursor++;
                    AppPreferences.putInt(NineAppsApplication.getAppContext(),
                            "KEY_HIGH_FREQUENCY_CURRENT_REQUEST_CURSOR", cursor);
                }
            }
            if (!data.isItemEmpty()) {
                boolean firstPage = page == 1;

                // The first page replaces the data, stores its URL for the cache path and redraws
                // the header and items. A later page appends its items to the existing data.
                if (homeData == null || firstPage) {
                    homeData = data;
                    if (firstPage) {
                        AppPreferences.putString(context, "home_request_url", request.getUrl());
                        setBanners(data.banner);
                        setHeadAgilities(data.headAgility);
                        updateItems(data.items);
                        showContent();
                    }
                } else {
                    homeData.items.addAll(data.items);
                    updateItems(homeData.items);
                }
            } else {
                recyclerView.noMoreLoading();
                if (homeData == null) {
                    showEmpty();
                }
            }
        }

    }

    @Override
    public void onResponseFailure(Exception e, Object requestObj) {
        // Failures are likewise ignored once the activity or fragment has gone.
        if (!AndroidUtils2.isActivityAlive(context) || !AndroidUtils2.isFragmentAlive(this)) {
            return;
        }
        if (1 == page) {
            recyclerView.refreshComplete();
        } else {
            recyclerView.loadMoreComplete();
            // The failed page is asked for again by the next load-more.
            page--;
        }
        // Without shown data, a NoCacheException falls back to HomeDataLoadTask. Any other error
        // shows the error state when offline and the empty state when online.
        if (homeData == null) {
            if (e instanceof NoCacheException) {
                requestHomeData();
            } else {
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    showError();
                } else {
                    showEmpty();
                }
            }
        }
    }

    /**
     * Clearing the data and the page makes the next request start from page 1.
     */
    @Override
    public void showEmpty() {
        super.showEmpty();
        homeData = null;
        page = 1;
    }

    /**
     * Offline retries do nothing, so the error state remains until the network is back.
     */
    @Override
    protected void onRetry() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            showLoading();
            requestPage(false);
        }
    }

    /**
     * A refresh restarts at page 1 with forceRefresh set; offline, it only ends the refresh
     * indicator.
     */
    @Override
    public void onRefresh() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            page = 1;
            requestPage(true);
        } else {
            recyclerView.refreshComplete();
        }
    }

    /**
     * Offline, load-more is stopped, and the page number does not change.
     */
    @Override
    public void onLoadMore() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            // The page advances before the request; a failed load steps it back.
            page = page + 1;
            requestPage(false);
        } else {
            recyclerView.noMoreLoading();
        }

    }

    /**
     * Requests the current value of page, with this fragment as the response listener.
     */
    void requestPage(boolean forceRefresh) {
        HomeDataRequest request = HomeDataRequest.createRequest(this, page, forceRefresh);
        request.sendRequest();
    }

    /**
     * FORCE_CACHE makes OkHttp answer only from its cache. The result comes back through the same
     * listeners as page 1.
     */
    private void requestFromUrl(String url) {
        HomeDataRequest request = HomeDataRequest.createRequest(this, 1, false);
        request.setCache(okhttp3.CacheControl.FORCE_CACHE);
        request.setUrl(url);
        request.sendRequest();
    }

    /**
     * Full-width empty view of the given height, added as a list header.
     */
    private View createPlaceholderView(int height) {
        View v = new View(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                height);
        v.setLayoutParams(params);
        return v;
    }

    /**
     * 刷新列表的下载状态
     * 
     */
    @Override
    public void onDownloadRefresh() {
        // Redraws the whole list, because the download state of any row may have changed.
        if (!AndroidUtils2.isActivityAlive(context) || !AndroidUtils2.isFragmentAlive(this)) {
            return;
        }
        if (adapter == null) {
            return;
        }
        adapter.notifyDataSetChanged();

    }

    @Subscribe
    public void onReplaceAppsEvent(ReplaceAppsEvent event) {
        // Only acts once both data and adapter exist; swapInstalledApps edits homeData, and the
        // list is then redrawn.
        if (homeData != null && adapter != null) {
            HomeDataRequest.swapInstalledApps(homeData);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Without data, nothing is saved, so onFirstVisible takes the cache or network path again.
        if (homeData != null) {
            outState.putParcelable("data", homeData);
            outState.putFloat("fraction", headerFraction);
            outState.putInt("start", page);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before the base teardown, matching the registration in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
