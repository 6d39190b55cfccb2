/*
 * Shows a paged music list under a header that holds a banner and two tab controls, each tab
 * backed by its own top list and page counter. createContentView binds the recycler view,
 * onContentViewCreated builds the header and adapter, and onFirstVisible restores saved pages and
 * lists or starts a request. Responses come back through onResponseSuccess into
 * handleHomeResponse, which fills the list of whichever tab is current and advances that tab's
 * page. currentTab, both page counters, both lists and the shared banner list are state that every
 * request, response and tab click reads or changes. Download callbacks from the base class forward
 * matching task updates to the adapter.
 */
package com.mobile.indiapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.mobile.indiapp.adapter.MusicListAdapter;
import com.mobile.indiapp.bean.DiscoverBanner;
import com.mobile.indiapp.bean.MusicIndonesiaHomeBean;
import com.mobile.indiapp.bean.MusicInfoBean;
import com.mobile.indiapp.download.core.DownloadTaskInfo;
import com.mobile.indiapp.net.BaseRequestWrapper;
import com.mobile.indiapp.request.MusicIndonesiaHomeRequest;
import com.mobile.indiapp.util.AndroidUtils2;
import com.mobile.indiapp.util.NetworkUtils;
import com.mobile.indiapp.widget.DiscoverBannerView;
import com.mobile.indiapp.widget.xrecycler.XRecyclerView;
import com.obogeap.mogen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现--印尼音乐 页面
 */

public class DiscoverIndonesiaMusicFragment extends DownloadAwareFragment implements View.OnClickListener,
    BaseRequestWrapper.ResponseListener, XRecyclerView.LoadingListener {

    /**
     * Bundle key for indonesiaPage; GLOBAL_START_KEY holds globalPage. Both are written in
     * onSaveInstanceState and read back in onFirstVisible.
     */
    private static final String RECOMMEND_START_KEY = "start";

    private static final String GLOBAL_START_KEY = "start2";

    private static final String INDONESIA_TOP_LIST_KEY = "id_top_list";

    private static final String GLOBAL_TOP_LIST_KEY = "global_top_list";

    private static final String BANNER_LIST_KEY = "banner_list";

    /**
     * Holds INDONESIA_TOP_TAB or GLOBAL_TOP_TAB. It starts on the first in onCreate and changes
     * only in onClick, and it decides which page counter, list and stat keys each request and
     * response uses.
     */
    private String currentTab;

    private static final String INDONESIA_TOP_TAB = "indonesiaTop";

    private static final String GLOBAL_TOP_TAB = "globalTop";

    /**
     * Next page to request for each tab, starting at 1. A non-empty response advances the current
     * tab's counter, and a value of 1 when a response arrives means that tab's list is replaced
     * rather than appended to.
     */
    private int indonesiaPage = 1;
    private int globalPage = 1;

    /**
     * Rows gathered across pages for each tab. These instances are handed to the adapter and saved
     * in the Bundle, and onFirstVisible may swap them for restored lists.
     */
    private List<MusicInfoBean> indonesiaTopList = new ArrayList<>();

    private List<MusicInfoBean> globalTopList = new ArrayList<>();

    /**
     * Shared by both tabs and replaced by the response's banners whenever a first page arrives, so
     * it can become null if a response carries none.
     */
    private List<DiscoverBanner> bannerList = new ArrayList<>();

    @Bind(R.id.recycler_view)
    XRecyclerView mRecyclerView;

    private Context context;

    private LayoutInflater layoutInflater;

    /**
     * Header row added to the recycler view; it holds the banner and the two tab controls with
     * their indicator views bottomView1 and bottomView2.
     */
    private View headerView3 = null;

    private MusicListAdapter adapter;

    private View layoutBanner;
    private DiscoverBannerView bannerView;
    private RelativeLayout layoutIndonesiaTop;
    private RelativeLayout layoutGlobalTop;
    private View bottomView1;
    private View bottomView2;

    /**
     * Glide manager tied to this fragment, passed to the banner view so it can load images.
     */
    private RequestManager requestManager;

    /**
     * Only builds an empty fragment; all setup happens in the lifecycle
     * callbacks.
     */
    public static DiscoverIndonesiaMusicFragment newInstance() {
        DiscoverIndonesiaMusicFragment fragment = new DiscoverIndonesiaMusicFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is taken from the activity here and replaced with getContext() in
        // createContentView.
        context = getActivity();
        layoutInflater = LayoutInflater.from(context);
        requestManager = Glide.with(this);
        currentTab = INDONESIA_TOP_TAB;
        setHasOptionsMenu(true);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        // With a null parent, the root's layout_ attributes are not applied. The bind call must
        // come before onContentViewCreated reads mRecyclerView.
        View rootView = inflater.inflate(R.layout.discover_music_fragment_layout, null);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected boolean needsRootLayout() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // adapter is only created in onContentViewCreated, so it is null if no content view was
        // built; this call pairs with register in onResume.
        if(this.adapter != null) {
            this.adapter.unregister();
        }
    }

    @Override
    public void onContentViewCreated(View contentView, Bundle savedInstanceState) {

        // The header is built once per view. Its tab controls route clicks to onClick in this
        // fragment.
        headerView3 = LayoutInflater.from(context).inflate(R.layout.discover_indonesia_music_header_layout, null);
        layoutBanner = headerView3.findViewById(R.id.layout_banner);
        bannerView = (DiscoverBannerView) headerView3.findViewById(R.id.include_banner);
        layoutIndonesiaTop = (RelativeLayout) headerView3.findViewById(R.id.layout_indonesia_top);
        layoutIndonesiaTop.setOnClickListener(this);
        layoutGlobalTop = (RelativeLayout) headerView3.findViewById(R.id.layout_global_top);
        layoutGlobalTop.setOnClickListener(this);
        bottomView1 = headerView3.findViewById(R.id.bottom_view1);
        bottomView2 = headerView3.findViewById(R.id.bottom_view2);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // Pull-to-refresh is turned off, which leaves load-more as the list's own paging trigger.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.addHeaderView(headerView3);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setLoadingListener(this);
        adapter = new MusicListAdapter(getActivity());
        adapter.setShowCover(true);
        mRecyclerView.setAdapter(adapter);

        // The loading state stays until a response or failure replaces it.
        showLoading();
    }

    @Override
    protected void onFirstVisible(Bundle savedInstanceState) {
        // On a fresh start savedInstanceState is null and indonesiaTopList is empty, so the code
        // below calls requestData(false) for page 1 of the Indonesia tab.
        if (savedInstanceState != null) {
            indonesiaPage = savedInstanceState.getInt(RECOMMEND_START_KEY);
            globalPage = savedInstanceState.getInt(GLOBAL_START_KEY);
            if (savedInstanceState.containsKey(INDONESIA_TOP_LIST_KEY)) {
                indonesiaTopList = savedInstanceState.getParcelableArrayList(INDONESIA_TOP_LIST_KEY);
            }
            if (savedInstanceState.containsKey(GLOBAL_TOP_LIST_KEY)) {
                globalTopList = savedInstanceState.getParcelableArrayList(GLOBAL_TOP_LIST_KEY);
            }
            if (savedInstanceState.containsKey(BANNER_LIST_KEY)) {
                bannerList = savedInstanceState.getParcelableArrayList(BANNER_LIST_KEY);
            }
        }

        if (currentTab.equals(INDONESIA_TOP_TAB)) {
            // Each tab sets its own play and click stat templates on the adapter, the same ones
            // onClick sets when that tab is chosen.
            adapter.setPlayStatKey("96_1_{position}_0_0");
            adapter.setClickStatKey("96_1_{position}_0_0");
            if (indonesiaTopList != null && !indonesiaTopList.isEmpty()) {
                adapter.setMusicList(indonesiaTopList);
                showContent();
            } else {
                requestData(false);
            }
        } else {
            adapter.setPlayStatKey("96_2_{position}_0_0");
            adapter.setClickStatKey("96_2_{position}_0_0");
            if (globalTopList != null && !globalTopList.isEmpty()) {
                adapter.setMusicList(globalTopList);
                showContent();
            } else {
                requestData(false);
            }
        }

        // bannerList starts as an empty list, so showBanners hides the banner area until banners
        // arrive.
        if (bannerList != null) {
            showBanners(bannerList);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves both page counters and each non-null list so onFirstVisible can rebuild the screen
        // without a request; the Bundle API needs each list cast to ArrayList.
        super.onSaveInstanceState(outState);
        outState.putInt(GLOBAL_START_KEY, globalPage);
        outState.putInt(RECOMMEND_START_KEY, indonesiaPage);
        if (indonesiaTopList != null) {
            outState.putParcelableArrayList(INDONESIA_TOP_LIST_KEY, (ArrayList<? extends Parcelable>) indonesiaTopList);
        }
        if (globalTopList != null) {
            outState.putParcelableArrayList(GLOBAL_TOP_LIST_KEY, (ArrayList<? extends Parcelable>) globalTopList);
        }
        if (bannerList != null) {
            outState.putParcelableArrayList(BANNER_LIST_KEY, (ArrayList<? extends Parcelable>) bannerList);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers the adapter on every resume; the matching unregister happens only in
        // onDestroy.
        if(this.adapter != null) {
            this.adapter.register();
        }
    }


    /**
     * Sends the current tab's page and the tab name, with this fragment as listener, so the answer
     * arrives in onResponseSuccess or onResponseFailure. isReload is passed through unchanged.
     */
    private void requestData(boolean isReload) {
        if (currentTab.equals(INDONESIA_TOP_TAB)) {
            MusicIndonesiaHomeRequest.createRequest(isReload, indonesiaPage, currentTab, this).sendRequest();
        } else {
            MusicIndonesiaHomeRequest.createRequest(isReload, globalPage, currentTab, this).sendRequest();
        }
    }

    /**
     * Nothing happens once the activity is gone. For a first page, the tab's list is cleared and
     * the banners are replaced; for later pages, only the load-more state ends. Example:
     * indonesiaPage is 1 and 20 items arrive, so the list is cleared, filled with 20 rows, and
     * indonesiaPage becomes 2; the next load-more then asks for page 2 and appends to the list.
     */
    public void handleHomeResponse(MusicIndonesiaHomeBean bean, Object userInfo, boolean isCache) {
        if (AndroidUtils2.isActivityAlive(context)) {
            if (bean != null) {
                showContent();

                if (currentTab.equals(INDONESIA_TOP_TAB)) {
                    if (indonesiaPage == 1) {
                        if (indonesiaTopList != null) {
                            indonesiaTopList.clear();
                        }
                        if (bannerList != null) {
                            bannerList.clear();
                        }
                        // May be null if the response has no banners; the null check below then
                        // skips showBanners.
                        bannerList = bean.getMusicBanners();
                        mRecyclerView.refreshComplete();
                    } else {
                        mRecyclerView.loadMoreComplete();
                    }
                } else {
                    if (globalPage == 1) {
                        if (globalTopList != null) {
                            globalTopList.clear();
                        }
                        if (bannerList != null) {
                            bannerList.clear();
                        }
                        bannerList = bean.getMusicBanners();
                        mRecyclerView.refreshComplete();
                    } else {
                        mRecyclerView.loadMoreComplete();
                    }
                }

                if (bannerList != null) {
                    showBanners(bannerList);
                }

                // The list that receives the items is chosen by currentTab when the response
                // arrives.
                if (currentTab.equals(GLOBAL_TOP_TAB)) {
                    if (bean.getGlobalTop() != null) {
                        if (bean.getGlobalTop().isEmpty()) {
                            // An empty page marks the end of the list, and the page counter stays
                            // as it is.
                            mRecyclerView.setNoMore();
                        } else {
                            globalTopList.addAll(bean.getGlobalTop());
                            globalPage++;
                        }
                    } else {
                        // A null item list ends the load-more state without changing the page.
                        mRecyclerView.loadMoreComplete();
                    }
                    if (globalTopList != null) {
                        adapter.setMusicList(globalTopList);
                    }
                } else {
                    if (bean.getIndonesiaTop() != null) {
                        if (bean.getIndonesiaTop().isEmpty()) {
                            mRecyclerView.setNoMore();
                        } else {
                            indonesiaTopList.addAll(bean.getIndonesiaTop());
                            indonesiaPage++;
                        }
                    } else {
                        mRecyclerView.loadMoreComplete();
                    }
                    if (indonesiaTopList != null) {
                        adapter.setMusicList(indonesiaTopList);
                    }
                }
            } else {
                // A null bean shows the empty state without touching the lists or counters.
                showEmpty();
            }
        }
    }

    private void showBanners(List<DiscoverBanner> bannerList) {
        // Null counts as empty: both the banner container and the banner view are hidden.
        int size = bannerList == null ? 0 : bannerList.size();
        if (size > 0) {
            layoutBanner.setVisibility(View.VISIBLE);
            bannerView.setVisibility(View.VISIBLE);
            bannerView.setBanners(bannerList, requestManager);
        } else {
            bannerView.setVisibility(View.GONE);
            layoutBanner.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResponseSuccess(Object result, Object userInfo, boolean isCache) {
        // The cast relies on MusicIndonesiaHomeRequest delivering a MusicIndonesiaHomeBean.
        this.handleHomeResponse((MusicIndonesiaHomeBean) result, userInfo, isCache);
    }

    @Override
    public void onResponseFailure(Exception error, Object userInfo) {
        if (AndroidUtils2.isActivityAlive(context) && AndroidUtils2.isFragmentAlive(this)) {
            // The refresh indicator is ended whatever the outcome below.
            mRecyclerView.refreshComplete();
            // A list already shown is kept. Otherwise, with a network present the failure is shown
            // as empty data; with none, as an error.
            if (adapter.getItemCount() > 0) {
                showContent();
            } else if (NetworkUtils.isNetworkAvailable(context)) {
                showEmpty();
            } else {
                showError();
            }
        }
    }

    @Override
    protected void onRetry() {
        super.onRetry();

        // With a network, this restarts the current tab from page 1; without one, no request is
        // sent.
        if (context != null && NetworkUtils.isNetworkAvailable(context)) {
            if (currentTab.equals(INDONESIA_TOP_TAB)) {
                indonesiaPage = 1;
            } else {
                globalPage = 1;
            }
            requestData(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Picking a tab moves the indicator, swaps the stat keys, restarts that tab at page 1 and
        // resets the widget's load-more state before requesting with isReload true. The adapter
        // keeps showing the previous list until handleHomeResponse hands it the new one.
        switch (v.getId()) {
            case R.id.layout_indonesia_top:
                bottomView1.setVisibility(View.VISIBLE);
                bottomView2.setVisibility(View.GONE);
                currentTab = INDONESIA_TOP_TAB;
                adapter.setPlayStatKey("96_1_{position}_0_0");
                adapter.setClickStatKey("96_1_{position}_0_0");
                indonesiaPage = 1;
                mRecyclerView.resetLoadMore();
                requestData(true);
                break;
            case R.id.layout_global_top:
                bottomView1.setVisibility(View.GONE);
                bottomView2.setVisibility(View.VISIBLE);
                currentTab = GLOBAL_TOP_TAB;
                adapter.setPlayStatKey("96_2_{position}_0_0");
                adapter.setClickStatKey("96_2_{position}_0_0");
                globalPage = 1;
                mRecyclerView.resetLoadMore();
                requestData(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Resets only the current tab's counter to 1, so the response replaces that tab's list.
        if (NetworkUtils.isNetworkAvailable(context)) {
            if (currentTab.equals(INDONESIA_TOP_TAB)) {
                indonesiaPage = 1;
            } else {
                globalPage = 1;
            }
            requestData(true);
        }
    }

    @Override
    public void onLoadMore() {
        // The counter was already advanced by the last successful response, so this asks for the
        // next unseen page.
        if (NetworkUtils.isNetworkAvailable(context)) {
            requestData(false);
        }
    }

    @Override
    public void onTaskStatusChanged(DownloadTaskInfo taskInfo, int state, int errorCode) {
        super.onTaskStatusChanged(taskInfo, state, errorCode);

        // Only tasks for which isStateFive holds reach the adapter.
        if (taskInfo.isStateFive()) {
            adapter.onDownloadProgress(taskInfo);
        }
    }

    @Override
    public void onTaskProgress(DownloadTaskInfo taskInfo, int updateType) {
        // Returns before the base class handling when the fragment has no activity.
        if (getActivity() == null) {
            return;
        }
        super.onTaskProgress(taskInfo, updateType);

        // Only tasks with source type 4 are passed to the adapter.
        if (getActivity() != null && adapter != null && taskInfo.getSourceType() == 4) {
            adapter.onDownloadProgress(taskInfo);
        }
    }

    @Override
    public void onTaskDeleteResult(DownloadTaskInfo taskInfo, int code) {
        // As in onTaskProgress, a detached fragment skips even the base class handling.
        if (getActivity() == null) {
            return;
        }
        super.onTaskDeleteResult(taskInfo, code);

        // Only delete result 8 refreshes the row status.
        if (code == 8) {
            if (getActivity() != null && adapter != null && taskInfo.getSourceType() == 4) {
                adapter.onDownloadStatusChanged(taskInfo);
            }
        }
    }

}
