/*
 * Shows a paged feed of feature data for one channel, which a subclass supplies as "app" or
 * "game", with a banner header above a HomeFeedAdapter list. onCreate takes the activity and the
 * image loader and registers for events, onContentViewCreated builds the list and its header, and
 * onFirstVisible either redraws data restored from saved state or sends the first request. Every
 * request carries the page field, and each reply goes through handleResponse. That method replaces
 * the held featureData on page 1, appends to it on later pages, and advances page only when items
 * arrived. Installed apps with no pending update are swapped for replacement details both when a
 * page arrives and when a ReplaceAppsEvent is posted.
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
import com.mobile.indiapp.adapter.HomeFeedAdapter;
import com.mobile.indiapp.bean.AppDetails;
import com.mobile.indiapp.bean.AppSpecial;
import com.mobile.indiapp.bean.AppUpdateBean;
import com.mobile.indiapp.bean.FeatureData;
import com.mobile.indiapp.bean.HomeDataItem;
import com.mobile.indiapp.event.FeatureLoadedEvent;
import com.mobile.indiapp.event.ReplaceAppsEvent;
import com.mobile.indiapp.manager.InstalledPackageCache;
import com.mobile.indiapp.manager.NetworkHelper;
import com.mobile.indiapp.manager.UpdateManager;
import com.mobile.indiapp.net.BaseRequestWrapper;
import com.mobile.indiapp.request.FeatureDataRequest;
import com.mobile.indiapp.util.AndroidUtils2;
import com.mobile.indiapp.util.NetworkUtils;
import com.mobile.indiapp.widget.DiscoverBannerView;
import com.mobile.indiapp.widget.xrecycler.XRecyclerView;
import com.obogeap.mogen.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.AbstractMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public abstract class FeatureListFragment extends DownloadAwareFragment implements BaseRequestWrapper.ResponseListener, XRecyclerView.LoadingListener {

    private FragmentActivity activity;
    private XRecyclerView recyclerView;
    private HomeFeedAdapter adapter;
    private RequestManager glideManager;
    /**
     * Number of the next page to request: starts at 1, onRefresh resets it to 1, and
     * handleResponse advances it after each reply that has items.
     */
    private int page = 1;
    DiscoverBannerView bannerView;
    /**
     * All items loaded so far. It is null until the first reply with items, and it becomes null
     * again after a first-page reply that brings none.
     */
    private FeatureData featureData;

    @Override
    public void onResponseSuccess(Object result, Object identityCode, boolean isCache) {
        FeatureData data = (FeatureData) result;
        handleResponse(data, identityCode, isCache);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Glide.with(this) ties image loads to this fragment's lifecycle; the same manager goes to
        // the adapter and to the banner.
        glideManager = Glide.with(this);
        activity = getActivity();
        setUseLoadingState(true);
        // Registered here and unregistered in onDestroy(), so onReplaceAppsEvent only arrives while the
        // fragment exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.feature_fragment_layout, null);
    }

    @Override
    public void onContentViewCreated(View contentView, Bundle bundle) {
        // The root of the inflated layout is the XRecyclerView itself, so the content view is cast
        // directly.
        recyclerView = (XRecyclerView) contentView;
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        View view = LayoutInflater.from(activity).inflate(R.layout.common_banner_wrap_layout, null, false);
        bannerView = (DiscoverBannerView) view.findViewById(R.id.banner_layout);

        // The banner lives in a header view, so it scrolls with the list but is not one of the
        // adapter's items.
        recyclerView.addHeaderView(view);

        adapter = new HomeFeedAdapter(activity, glideManager);
        adapter.setChannelType(getChannelType());
        recyclerView.setAdapter(adapter);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLoadingListener(this);

        recyclerView.addOnScrollListener(new FeatureListScrollListener(this));

        // The loading state stays until onFirstVisible shows restored data or a reply arrives.
        showLoading();
    }

    @Override
    protected void onFirstVisible(Bundle savedInstanceState) {
        // Restoring both keys lets a recreated fragment show its old data without a request and
        // continue loading from the saved page; e.g. a saved page of 3 makes the next onLoadMore
        // ask for page 3.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("start")) {
                page = savedInstanceState.getInt("start");
            }
            if (savedInstanceState.containsKey("data")) {
                featureData = savedInstanceState.getParcelable("data");
            }
        }

        if (featureData != null) {
            adapter.setFeatureData(featureData);
            bindBanner();
            showContent();
            // FeatureLoadedEvent is posted on this restore path; handleResponse does not post it.
            postFeatureLoadedEvent();
        } else {
            // A fresh fragment's first request passes needCache false, while a pull-to-refresh
            // passes true.
            requestData(false);
        }
    }

    private void postFeatureLoadedEvent() {
        EventBus.getDefault().post(new FeatureLoadedEvent());
    }

    /**
     * Does nothing while featureData or its banner list is null, so the banner keeps its previous
     * visibility. Channels other than "app" and "game" leave the page type unchanged.
     */
    private void bindBanner() {
        if (featureData != null && featureData.banner != null) {
            String type = getChannelType();
            if ("app".equals(type)) {
                bannerView.setPageType(2);
            } else if ("game".equals(type)) {
                bannerView.setPageType(3);
            }

            // banners are hidden on 2G connections
            if (featureData.banner.isEmpty() || "2G".equals(NetworkHelper.getInstance().getNetworkType())) {
                bannerView.setVisibility(View.GONE);
            } else {
                bannerView.setVisibility(View.VISIBLE);
                bannerView.setBanners(featureData.banner, glideManager);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both keys are written only when data exists; otherwise onFirstVisible finds neither key
        // and sends a fresh request.
        if (featureData != null) {
            outState.putParcelable("data", featureData);
            outState.putInt("start", page);
        }
    }

    @Subscribe
    public void onReplaceAppsEvent(ReplaceAppsEvent event) {
        if (featureData == null || featureData.isItemEmpty()) {
            return;
        }
        // notifyAdapter is true here because the held items are already on screen. In
        // handleResponse, showContent hands the data to the adapter afterwards instead.
        refreshAppDetails(featureData, true);
    }

    // Swaps installed, non-updatable apps in the feed for their replacement details
    private void refreshAppDetails(FeatureData featureData, boolean notifyAdapter) {
        if (featureData == null || featureData.isItemEmpty()) {
            return;
        }

        ConcurrentHashMap<String, AppDetails> replaceDetails = UpdateManager.getInstance().getReplaceDetails();
        if (replaceDetails == null || replaceDetails.isEmpty()) {
            return;
        }

        // Installed packages are looked up by package name. If nothing is installed, or no
        // replacements exist, nothing can match and the method returns early.
        ArrayMap<String, PackageInfo> packages = InstalledPackageCache.getInstance().copyPackageInfos();
        if (packages == null || packages.isEmpty()) {
            return;
        }
        ConcurrentHashMap<String, AppUpdateBean> updateApps = UpdateManager.getInstance().getUpdateApps();
        Set<String> installSet = packages.keySet();
        Set<String> updateSet = ((AbstractMap<String, AppUpdateBean>) updateApps).keySet();

        if (featureData == null || featureData.items == null) {
            return;
        }

        List<HomeDataItem> items = featureData.items;
        int itemSize = items.size();
        AppSpecial appSpecial;
        List<AppDetails> appDetailsList;
        boolean needRefresh = false;
        for (int i = 0; i < itemSize; i++) {
            appSpecial = items.get(i).special;
            if (appSpecial == null) {
                continue;
            }
            appDetailsList = appSpecial.getApps();
            if (appDetailsList != null) {
                int appListSize = appDetailsList.size();
                for (int j = 0; j < appListSize; j++) {
                    AppDetails details = appDetailsList.get(j);
                    String packageName = details.getPackageName();
                    // An entry is swapped only if it is installed, has no pending update and has a
                    // replacement; e.g. an installed app listed in getUpdateApps keeps its
                    // details. set(j, ...) changes the list in place, so its size and the loop
                    // bound stay the same.
                    if (installSet.contains(packageName) && !updateSet.contains(packageName)) {
                        AppDetails newDetails = replaceDetails.get(packageName);
                        if (newDetails != null) {
                            appDetailsList.set(j, newDetails);
                            needRefresh = true;
                        }
                    }
                }
            }
        }

        // When nothing was swapped, the list is not redrawn.
        if (notifyAdapter && needRefresh && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onRetry() {
        // Each retry asks for the page held in page. It is not reset here.
        requestData(false);
        showLoading();
    }

    @Override
    public void onRefresh() {
        // Restarting at page 1 makes handleResponse treat the reply as a full replacement of the
        // feed.
        page = 1;
        requestData(true);
    }

    @Override
    public void onLoadMore() {
        // Asks for whatever page holds. page moves on only after a reply with items, so a failed
        // load-more repeats the same page next time.
        requestData(false);
    }

    private void requestData(boolean needCache) {
        FeatureDataRequest request = FeatureDataRequest.createRequest(this, page, getChannelType(), needCache);
        request.sendRequest();
    }

    /**
     * Replies that arrive after the activity is gone are dropped without touching any view. On
     * page 1 the held data is cleared first, so the reply becomes the whole feed, and an empty or
     * null first page ends in the empty state.
     */
    public void handleResponse(FeatureData result, Object identityCode, boolean isCache) {
        if (!AndroidUtils2.isActivityAlive(activity)) {
            return;
        }
        if (1 == page) {
            recyclerView.refreshComplete();
            this.featureData = null;
        } else {
            recyclerView.loadMoreComplete();
        }
        if (result != null && result.items != null) {
            // An empty item list marks the end of the feed: load-more is switched off and page is
            // not advanced.
            if (result.items.isEmpty()) {
                recyclerView.noMoreLoading();
            } else {
                // Items are swapped before they are stored. notifyAdapter is false because
                // showContent below hands the data to the adapter.
                refreshAppDetails(result, false);
                if (this.featureData == null) {
                    this.featureData = result;
                    bindBanner();
                } else {
                    if (page == 1) {
                        bindBanner();
                        this.featureData.items.clear();
                    }
                    this.featureData.items.addAll(result.items);
                }
                // Trace: page 1 with 10 items stores the reply and page becomes 2; page 2 with 5
                // items is appended, giving 15 items, and page becomes 3.
                page++;
            }
        }

        // A null result on a later page still shows the items already held.
        if (this.featureData != null && this.featureData.items != null && !this.featureData.items.isEmpty()) {
            showContent();
        } else {
            showEmpty();
        }
    }

    @Override
    public void showContent() {
        super.showContent();
        // Every switch to content pushes the current featureData into the adapter, which is how
        // new and appended items reach the list.
        adapter.setFeatureData(featureData);
    }

    @Override
    public void onResponseFailure(Exception ex, Object identityCode) {
        // On page 1, any held items stay on screen. With no items, a working network leads to the
        // empty state and no network to the error state. A later page only stops the load-more
        // spinner and leaves page as it was.
        if (!AndroidUtils2.isActivityAlive(activity) || !AndroidUtils2.isFragmentAlive(this)) {
            return;
        }
        if (1 == page) {
            recyclerView.refreshComplete();
            if (featureData != null && featureData.items != null && !featureData.items.isEmpty()) {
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
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected boolean needsRootLayout() {
        return false;
    }

    /**
     * Channel key sent with each request and set on the adapter; "app" and "game" also pick the
     * banner page type.
     */
    protected abstract String getChannelType();

    /**
     * Feed for the "app" channel, whose reply handler passes the result straight to
     * handleResponse.
     */
    public static class AppFeatureFragment extends FeatureListFragment {
        @Override
        protected String getChannelType() {
            return "app";
        }

        @Override
        public void onResponseSuccess(Object result, Object identityCode, boolean isCache) {
            FeatureData data = (FeatureData) result;
            super.handleResponse(data, identityCode, isCache);
        }
    }

    /**
     * Feed for the "game" channel, wired the same way as the app feed.
     */
    public static class GameFeatureFragment extends FeatureListFragment {
        @Override
        protected String getChannelType() {
            return "game";
        }

        @Override
        public void onResponseSuccess(Object result, Object identityCode, boolean isCache) {
            FeatureData data = (FeatureData) result;
            super.handleResponse(data, identityCode, isCache);
        }
    }
}
