/*
 * Shows the discover feature page: a banner carousel added as the recycler view's header above a
 * DiscoverFeatureBean rendered by the adapter. onContentViewCreated builds the list and shows the
 * loading state. onFirstVisible restores the bean and banners from saved state, or sends a
 * FeatureHomeRequest when no bean was saved. Each successful bean is kept in feature;
 * onSaveInstanceState writes it out, and onResponseFailure checks it to decide whether content can
 * still be shown.
 */
package com.mobile.indiapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mobile.indiapp.adapter.DiscoverFeatureAdapter;
import com.mobile.indiapp.bean.DiscoverBanner;
import com.mobile.indiapp.bean.DiscoverFeatureBean;
import com.mobile.indiapp.net.BaseRequestWrapper;
import com.mobile.indiapp.request.FeatureHomeRequest;
import com.mobile.indiapp.util.AndroidUtils2;
import com.mobile.indiapp.util.NetworkUtils;
import com.mobile.indiapp.widget.DiscoverBannerView;
import com.mobile.indiapp.widget.xrecycler.XRecyclerView;
import com.obogeap.mogen.R;

import java.util.ArrayList;
import java.util.List;

public class DiscoverFeatureFragment extends ResultStateFragment implements BaseRequestWrapper.ResponseListener,
        XRecyclerView.LoadingListener{
    private Context context;

    @Bind(R.id.recycler_view)
    XRecyclerView mRecyclerView;
    /**
     * Last bean received or restored; it stays null until then, and a non-null value means content
     * can be shown.
     */
    private DiscoverFeatureBean feature = null;
    /**
     * Last non-empty banner list shown; an empty or null list never replaces it.
     */
    private List<DiscoverBanner> banners = new ArrayList<>();;
    private DiscoverFeatureAdapter adapter;
    /**
     * Only ever assigned 0 in this class, so handleResult ends both indicators on every result
     * while the recycler view is bound.
     */
    private int page = 0;

    private View headerView2;
    private DiscoverBannerView bannerView;
    private com.bumptech.glide.RequestManager requestManager;

    @Override
    public void onResponseSuccess(Object result, Object obj, boolean flag) {
        // The result must be a DiscoverFeatureBean, or this cast fails.
        handleResult((DiscoverFeatureBean)result, obj, flag);
    }

    public static DiscoverFeatureFragment newInstance() {
        return new DiscoverFeatureFragment();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup viewgroup, Bundle savedInstanceState) {
        // Stored for the later liveness and network checks.
        context = getContext();
        View rootView = inflater.inflate(R.layout.discover_feature_fragment_layout, null);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written only when present, so the containsKey check in onFirstVisible can tell a saved
        // bean from none.
        if (feature != null) {
            outState.putParcelable("data", feature);
        }
        if (banners != null){
            // putParcelableArrayList takes an ArrayList, hence the cast.
            outState.putParcelableArrayList("banner_list", (ArrayList<DiscoverBanner>)banners);
        }
    }

    @Override
    public void onContentViewCreated(View contentView, Bundle savedInstanceState) {
        // Uses the context assigned in createContentView.
        headerView2 = LayoutInflater.from(context).inflate(R.layout.discover_top_banner_layout, null);
        bannerView = (DiscoverBannerView) headerView2.findViewById(R.id.include_banner);
        requestManager = com.bumptech.glide.Glide.with(getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.addHeaderView(headerView2);
        adapter = new DiscoverFeatureAdapter(getActivity());
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadingListener(this);
        showLoading();
    }

    @Override
    protected void onFirstVisible(Bundle savedInstanceState) {
        // A restored bean skips the network request; the restored banners are overwritten when the
        // bean's own banner list is non-empty.
        if (savedInstanceState != null){
            if (savedInstanceState.containsKey("data")){
                feature = savedInstanceState.getParcelable("data");
            }
            if (savedInstanceState.containsKey("banner_list")){
                banners = savedInstanceState.getParcelableArrayList("banner_list");
            }
        }
        if(feature != null){
            showBanners(feature.getBanners());
            adapter.setFeatureBean(feature);
            showContent();
        }else{
            requestFeature(false);
        }
    }

    @Override
    protected boolean needsRootLayout() {
        return false;
    }

    private void requestFeature(boolean refresh) {
        // Passing true marks a pull-to-refresh request, and false is used for the first load,
        // load-more and retry.
        FeatureHomeRequest.createRequest(refresh, this).sendRequest();
    }

    /**
     * A null bean shows the empty state but keeps any earlier feature. A non-null bean is stored,
     * and then the content, banners and adapter are updated.
     */
    public void handleResult(DiscoverFeatureBean featureBean, Object extra, boolean isCache) {
        if(AndroidUtils2.isActivityAlive(context)) {
            // The binder's unbind sets mRecyclerView to null, so this check avoids touching it
            // after that.
            if(page == 0 && mRecyclerView != null){
                mRecyclerView.refreshComplete();
                mRecyclerView.loadMoreComplete();
            }
            if(featureBean != null){
                this.feature = featureBean;
                showContent();
                showBanners(featureBean.getBanners());
                adapter.setFeatureBean(featureBean);
            }else{
                showEmpty();
            }
        }
    }

    /**
     * An empty or null list hides the carousel and leaves this.banners unchanged.
     */
    private void showBanners(List<DiscoverBanner> banners) {
        if(banners != null && banners.size() > 0){
            this.banners = banners;
            bannerView.setVisibility(View.VISIBLE);
            bannerView.setPageType(4);
            bannerView.setBanners(banners, requestManager);
        }else{
            bannerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResponseFailure(Exception exception, Object obj) {
        // Content stays visible when a bean is held; otherwise the empty state is shown when the
        // network is up and the error state when it is not.
        if(AndroidUtils2.isActivityAlive(context) && AndroidUtils2.isFragmentAlive(this)) {
            mRecyclerView.refreshComplete();
            if(feature != null){
                showContent();
            }else if(NetworkUtils.isNetworkAvailable(context)){
                showEmpty();
            } else {
                showError();
            }
        }
    }

    @Override
    public void onRefresh() {
        if(NetworkUtils.isNetworkAvailable(context)) {
            page = 0;
            requestFeature(true);
        }
    }

    @Override
    public void onLoadMore() {
        if(NetworkUtils.isNetworkAvailable(context)) {
            // No page is sent with the request, so load-more fetches the same feature data as the
            // first load.
            requestFeature(false);
        }
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // The context is assigned in createContentView, so a retry before that does nothing.
        if(context != null && NetworkUtils.isNetworkAvailable(context)) {
            requestFeature(false);
        }
    }

}
