/*
 * Shows the ringtone home screen: a header with a banner, a top list in its own nested
 * RecyclerView and a category grid, above a long list in the main XRecyclerView. loadData sends a
 * RingtoneHomeRequest for the current page, and onResponseSuccess passes the bean to
 * handleHomeResponse. That method fills the four list fields and pushes them into topAdapter,
 * newAdapter, the grid and the banner through the bind methods. onContentViewCreated builds the
 * header and both adapters, and every page-1 response builds them again. A first-visit flag kept
 * in preferences swaps which response list goes in the header and which goes below it. Adapters
 * are registered in onResume and unregistered in onPause, and download callbacks go to both.
 */
package com.mobile.indiapp.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mobile.indiapp.adapter.RingtoneAdapter;
import com.mobile.indiapp.bean.DiscoverBanner;
import com.mobile.indiapp.bean.MusicInfoBean;
import com.mobile.indiapp.bean.RingtoneHomeBean;
import com.mobile.indiapp.bean.RingtoneSpecials;
import com.mobile.indiapp.common.NineAppsApplication;
import com.mobile.indiapp.download.core.DownloadTaskInfo;
import com.mobile.indiapp.net.BaseRequestWrapper;
import com.mobile.indiapp.request.RingtoneHomeRequest;
import com.mobile.indiapp.util.AndroidUtils2;
import com.mobile.indiapp.util.AppPreferences;
import com.mobile.indiapp.util.DisplayUtils;
import com.mobile.indiapp.util.ListUtil;
import com.mobile.indiapp.util.NetworkUtils;
import com.mobile.indiapp.widget.DiscoverBannerView;
import com.mobile.indiapp.widget.EntertainmentTitleView;
import com.mobile.indiapp.widget.RingtoneCategoreView;
import com.mobile.indiapp.widget.xrecycler.XRecyclerView;
import com.obogeap.mogen.R;

import java.util.ArrayList;
import java.util.List;

public class DiscoverRingtoneHomeFragment extends DownloadAwareFragment implements
        BaseRequestWrapper.ResponseListener {
    /**
     * Set to the host activity in onCreate. Every view, adapter, preference read and network check
     * made later uses it.
     */
    Context context;
    private com.bumptech.glide.RequestManager imageLoader;
    private LayoutInflater layoutInflater;
    @Bind(R.id.recycler_view)
    XRecyclerView mRecyclerView;
    /**
     * Next page to request. It starts at 1, rises after every non-null response, is reset to 1 by
     * onRetry and is restored from saved state under "start".
     */
    int page = 1;
    private RecyclerView topRecyclerView;
    private RingtoneAdapter topAdapter;
    private RingtoneAdapter newAdapter;
    private RelativeLayout categoryLayout;
    private GridLayout categoryGrid;
    private EntertainmentTitleView titleTop;
    private EntertainmentTitleView titleNew;
    private EntertainmentTitleView titleCategory;
    private DiscoverBannerView bannerView;
    /**
     * Read in onCreate from "key_ringtone_home_visit" with a default of true. It is sent with each
     * request as 1 or 0, picks the title set in setUpHeaderAndAdapters, and is cleared and saved
     * after the first response.
     */
    private boolean isFirstVisit;
    /**
     * Captured once in onCreate; bindCategories divides it into three tile widths.
     */
    private int screenWidth = 0;
    /**
     * Shown in the header's topRecyclerView through topAdapter.
     */
    private List<MusicInfoBean> topList = new ArrayList<MusicInfoBean>();
    /**
     * Shown in the main list through newAdapter. Pages after the first append to it.
     */
    private List<MusicInfoBean> endlessList = new ArrayList<MusicInfoBean>();
    private List<RingtoneSpecials> specialsList = new ArrayList<RingtoneSpecials>();
    private List<DiscoverBanner> bannerList = new ArrayList<DiscoverBanner>();
    /**
     * Tile background colours, used in turn and wrapping after the sixth.
     */
    private String[] categoryColors = {"#47DA97", "#66acf4", "#f26990", "#c07bca", "#5adccb",
            "#f88765"};


    /**
     * The cast throws before any view changes if the response is not a RingtoneHomeBean.
     * handleHomeResponse receives extra and isCache but does not use them.
     */
    @Override
    public void onResponseSuccess(Object response, Object extra, boolean isCache) {
        RingtoneHomeBean responseInfo = (RingtoneHomeBean) response;
        this.handleHomeResponse(responseInfo, extra, isCache);
    }

    public static DiscoverRingtoneHomeFragment newInstance() {
        DiscoverRingtoneHomeFragment fragment = new DiscoverRingtoneHomeFragment();
        return fragment;
    }

    /**
     * Must run before the content view is built, because setUpHeaderAndAdapters reads isFirstVisit
     * and bindCategories reads screenWidth.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        layoutInflater = LayoutInflater.from(context);
        imageLoader = com.bumptech.glide.Glide.with(this);
        isFirstVisit = AppPreferences.getBoolean(context, "key_ringtone_home_visit", true);
        screenWidth = DisplayUtils.getScreenWidth(context);
        setHasOptionsMenu(true);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle extras) {
        // ButterKnife.bind fills mRecyclerView here; onContentViewCreated and
        // setUpHeaderAndAdapters then use it directly.
        View view = inflater.inflate(R.layout.discover_ringtone_fragment_layout, null);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Restores the four lists and the page under the same keys that onSaveInstanceState writes,
     * including the "gategory_list" spelling. Keys that are absent leave the current lists in
     * place.
     */
    @Override
    protected void onFirstVisible(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("start")) {
                page = savedInstanceState.getInt("start");
            }
            if (savedInstanceState.containsKey("top_list")) {
                topList = savedInstanceState.getParcelableArrayList("top_list");
            }
            if (savedInstanceState.containsKey("gategory_list")) {
                specialsList = savedInstanceState.getParcelableArrayList("gategory_list");
            }
            if (savedInstanceState.containsKey("banner_list")) {
                bannerList = savedInstanceState.getParcelableArrayList("banner_list");
            }
            if (savedInstanceState.containsKey("endless_list")) {
                endlessList = savedInstanceState.getParcelableArrayList("endless_list");
            }
        }
        // With no top list, data is requested for the current page, which may be a restored value
        // above 1. Otherwise the saved lists are shown without a request.
        if (topList == null || topList.isEmpty()) {
            loadData(false);
        } else {
            this.bindTopList(topList);
            showContent();
        }
        if (specialsList != null) {
            this.bindCategories(specialsList);
        }

        if (bannerList != null) {
            this.bindBanners(bannerList);
        }
        if (endlessList != null) {
            this.showEndless(endlessList);
        }
    }

    /**
     * Pairs with onPause. The null checks cover a resume before onContentViewCreated has built the
     * adapters.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (this.newAdapter != null) {
            this.newAdapter.register();
        }
        if (this.topAdapter != null) {
            this.topAdapter.register();
        }
    }


    /**
     * The keys here must match those read in onFirstVisible. Each list is cast to ArrayList to be
     * stored as parcelables.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("start", page);
        if (endlessList != null) {
            outState.putParcelableArrayList("endless_list", (ArrayList) endlessList);
        }
        if (topList != null) {
            outState.putParcelableArrayList("top_list", (ArrayList) topList);
        }
        if (specialsList != null) {
            outState.putParcelableArrayList("gategory_list", (ArrayList) specialsList);
        }
        if (bannerList != null) {
            outState.putParcelableArrayList("banner_list", (ArrayList) bannerList);
        }
    }


    /**
     * Inflated in onContentViewCreated without a parent. Every setUpHeaderAndAdapters call finds
     * its child views in it.
     */
    private View headerView;

    @Override
    public void onContentViewCreated(View mContentView, Bundle savedInstanceState) {
        headerView = LayoutInflater.from(
                context).inflate(
                R.layout.discover_ringtone_header_layout, null);

        // bindBanners reads bannerView, so it is looked up before anything can bind banners.
        bannerView = (DiscoverBannerView) headerView.findViewById(R.id.include_banner);
        // setUpHeaderAndAdapters repeats all of the wiring below, so by the end of this method the header is
        // added and both adapters are built twice; the later set is the one that stays attached.
        this.setUpHeaderAndAdapters();

        categoryLayout = (RelativeLayout) headerView.findViewById(R.id.include_ringtone_category);
        titleCategory = (EntertainmentTitleView) headerView.findViewById(R.id.title_category);
        titleCategory.getIvIcon().setImageResource(R.drawable.entertainment_ringtone_title_icon);
        titleCategory.getTvTitle().setText(R.string.entertainment_ringtone_category);
        titleCategory.getLayoutMore().setVisibility(View.GONE);
        categoryGrid = (GridLayout) headerView.findViewById(R.id.gridlayout_type);

        topRecyclerView = (RecyclerView) headerView.findViewById(R.id.topRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mRecyclerView.addHeaderView(headerView);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setLoadingListener(loadListener);
        if (newAdapter != null) newAdapter.unregister();
        newAdapter = new RingtoneAdapter(getActivity());
        newAdapter.setFirstItemHighlighted(true);
        newAdapter.setActivePosition(20001);
        newAdapter.setPlayLogFormat("13_6_0_0_ID");
        newAdapter.setClickLogFormat("13_6_0_0_ID");
        mRecyclerView.setAdapter(newAdapter);


        if (topAdapter != null) topAdapter.unregister();
        topAdapter = new RingtoneAdapter(context);
        topAdapter.setFirstItemHighlighted(true);
        topAdapter.setActivePosition(20000);
        topAdapter.setPlayLogFormat("13_5_0_0_ID");
        topAdapter.setClickLogFormat("13_5_0_0_ID");
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(context);
        topRecyclerView.setLayoutManager(layoutManager2);
        topRecyclerView.setAdapter(topAdapter);
        // An existing top list is bound at once. Otherwise the loading state stays until
        // handleHomeResponse calls showContent.
        if (topList != null && topList.size() > 0) {
            this.bindTopList(topList);
        } else {
            showLoading();
        }
        if (specialsList != null) {
            this.bindCategories(specialsList);
        }

        if (bannerList != null) {
            this.bindBanners(bannerList);
        }
        if (endlessList != null) {
            this.showEndless(endlessList);
        }
    }

    /**
     * Needs headerView and mRecyclerView to be set first. On a first visit, title_top shows the
     * "new" text and title_new the "top" text, each with its own click listener class. This
     * matches handleHomeResponse, which on a first visit puts the new list in the header. Later
     * visits use the reverse texts and the "2" listener classes.
     */
    private void setUpHeaderAndAdapters() {
        if (isFirstVisit) {
            titleTop = (EntertainmentTitleView) headerView.findViewById(R.id.title_top);
            titleTop.getIvIcon().setImageResource(R.drawable.entertainment_ringtone_title_icon);
            titleTop.getTvTitle().setText(R.string.entertainment_ringtone_new);
            titleTop.getLayoutMore().setOnClickListener(new TitleTopMoreClickListener(this));
            titleTop.getUnderLineView().setVisibility(View.VISIBLE);

            titleNew = (EntertainmentTitleView) headerView.findViewById(R.id.title_new);
            titleNew.getIvIcon().setImageResource(R.drawable.entertainment_ringtone_title_icon);
            titleNew.getTvTitle().setText(R.string.entertainment_ringtone_top);
            titleNew.getLayoutMore().setOnClickListener(new TitleNewMoreClickListener(this));
            titleNew.getUnderLineView().setVisibility(View.VISIBLE);
        } else {
            titleTop = (EntertainmentTitleView) headerView.findViewById(R.id.title_top);
            titleTop.getIvIcon().setImageResource(R.drawable.entertainment_ringtone_title_icon);
            titleTop.getTvTitle().setText(R.string.entertainment_ringtone_top);
            titleTop.getLayoutMore().setOnClickListener(new TitleTopMoreClickListener2(this));
            titleTop.getUnderLineView().setVisibility(View.VISIBLE);

            titleNew = (EntertainmentTitleView) headerView.findViewById(R.id.title_new);
            titleNew.getIvIcon().setImageResource(R.drawable.entertainment_ringtone_title_icon);
            titleNew.getTvTitle().setText(R.string.entertainment_ringtone_new);
            titleNew.getLayoutMore().setOnClickListener(new TitleNewMoreClickListener2(this));
            titleNew.getUnderLineView().setVisibility(View.VISIBLE);
        }

        categoryLayout = (RelativeLayout) headerView.findViewById(R.id.include_ringtone_category);
        titleCategory = (EntertainmentTitleView) headerView.findViewById(R.id.title_category);
        titleCategory.getIvIcon().setImageResource(R.drawable.entertainment_ringtone_title_icon);
        titleCategory.getTvTitle().setText(R.string.entertainment_ringtone_category);

        // The category section has no "more" link.
        titleCategory.getLayoutMore().setVisibility(View.GONE);
        categoryGrid = (GridLayout) headerView.findViewById(R.id.gridlayout_type);

        topRecyclerView = (RecyclerView) headerView.findViewById(R.id.topRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // The same header view and the same loadListener are attached to the main list on each
        // call.
        mRecyclerView.addHeaderView(headerView);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setLoadingListener(loadListener);
        // Each old adapter is unregistered before it is replaced, so only the current pair stays
        // registered.
        if (newAdapter != null) newAdapter.unregister();
        newAdapter = new RingtoneAdapter(getActivity());
        newAdapter.setFirstItemHighlighted(true);
        newAdapter.setActivePosition(20001);
        newAdapter.setPlayLogFormat("13_6_0_0_ID");
        newAdapter.setClickLogFormat("13_6_0_0_ID");
        // newAdapter drives the main list and shows endlessList. topAdapter drives the nested list
        // in the header and shows topList.
        mRecyclerView.setAdapter(newAdapter);


        if (topAdapter != null) topAdapter.unregister();
        topAdapter = new RingtoneAdapter(context);
        topAdapter.setFirstItemHighlighted(true);
        topAdapter.setActivePosition(20000);
        topAdapter.setPlayLogFormat("13_5_0_0_ID");
        topAdapter.setClickLogFormat("13_5_0_0_ID");
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(context);
        topRecyclerView.setLayoutManager(layoutManager2);
        topRecyclerView.setAdapter(topAdapter);

    }


    @Override
    protected boolean needsRootLayout() {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.newAdapter != null) {
            this.newAdapter.unregister();
        }
        if (this.topAdapter != null) {
            this.topAdapter.unregister();
        }
    }

    /**
     * The field initializer runs when the fragment is constructed, so the listener exists before
     * any call that attaches it.
     */
    private XRecyclerView.LoadingListener loadListener = new TopLoadingListener(this);


    /**
     * Applies one page of the home response. Page 1 clears and replaces every list and rebuilds
     * the header through setUpHeaderAndAdapters; a first visit then overrides the lists, and other pages only
     * append the new list to the endless list.
     */
    public void handleHomeResponse(RingtoneHomeBean bean, Object extra, boolean mIsCache) {
        // A response can arrive after the fragment has gone. In that case no view or list is
        // touched and page does not advance.
        if (!AndroidUtils2.isFragmentAlive(this)) {
            return;
        }
        if (bean != null) {
            showContent();
            // If the first load date,clear old data .
            if (page == 1) {
                // Page 1 empties the old lists, takes top, specials and banners from the bean,
                // ends the pull refresh and rebuilds the adapters. The binds at the end then fill
                // the fresh adapters.
                if (endlessList != null) {
                    endlessList.clear();
                }
                if (topList != null) {
                    topList.clear();
                }
                if (specialsList != null) {
                    specialsList.clear();
                }
                if (bannerList != null) {
                    bannerList.clear();
                }
                topList = bean.getRingtoneTopList();
                specialsList = bean.getRingtoneSpecialsList();
                bannerList = bean.getRingtoneBanners();
                mRecyclerView.refreshComplete();

                // On a first visit isFirstVisit is still true here, so the header titles match the
                // swapped lists set just below.
                setUpHeaderAndAdapters();

            }
            if (isFirstVisit) {
                // On the first visit the new list goes to the header and the top list below it
                topList = bean.getRingtoneNewList();
                endlessList = bean.getRingtoneTopList();
                specialsList = bean.getRingtoneSpecialsList();
                bannerList = bean.getRingtoneBanners();
                // Once cleared, the next request sends 0 and the next rebuild uses the second
                // title set.
                isFirstVisit = false;
                AppPreferences.putBoolean(NineAppsApplication.getAppContext(), "key_ringtone_home_visit", isFirstVisit);
            } else if (!ListUtil.isEmpty(bean.getRingtoneNewList())) {
                endlessList.addAll(bean.getRingtoneNewList());
            }
            // A null or empty endless list ends loading more. A non-empty one only marks the
            // current load-more as done.
            if (endlessList != null) {
                if (endlessList.isEmpty()) {
                    mRecyclerView.noMoreLoading();
                } else {
                    mRecyclerView.loadMoreComplete();
                }
                this.showEndless(endlessList);
            } else {
                mRecyclerView.noMoreLoading();
            }
            // Top list, categories and banners are bound again after every response. On later
            // pages they hold the same lists as before.
            this.bindTopList(topList);
            this.bindCategories(specialsList);

            this.bindBanners(bannerList);
            page++;
        } else {
            // A null bean shows the empty state even if content is already on screen, and page is
            // not advanced.
            showEmpty();
        }
    }

    @Override
    public void onResponseFailure(Exception arg0, Object arg1) {
        if (AndroidUtils2.isFragmentAlive(this)) {
            // Called on every failure so that a running pull-refresh indicator stops.
            mRecyclerView.refreshComplete();
            // Content already shown is kept. Otherwise, with a network the failure is shown as
            // empty content; without one, as an error.
            if (topList != null && !topList.isEmpty()) {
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
        // The retry starts only with a network connection and always from page 1.
        if (context != null && NetworkUtils.isNetworkAvailable(context)) {
            page = 1;
            loadData(false);
        }
    }

    /**
     * A null list is ignored and the rows already shown stay. newAdapter must already exist from
     * setUpHeaderAndAdapters.
     */
    private void showEndless(List<MusicInfoBean> musicInfoBeans) {
        if (musicInfoBeans != null) {
            this.newAdapter.setMusicList(musicInfoBeans);
        }

    }

    /**
     * Fills only full rows of three: 7 items give rowCount 2, so six tiles show and the seventh is
     * dropped; fewer than three items show a visible but empty grid. The grid is cleared before
     * views are added, so binding again replaces the tiles.
     */
    private void bindCategories(List<RingtoneSpecials> list) {

        int count = list == null ? 0 : list.size();
        if (count == 0) {
            categoryLayout.setVisibility(View.GONE);
        } else {
            categoryLayout.setVisibility(View.VISIBLE);

            int rowCount = count / 3;

            int padding = DisplayUtils.dpToPx(context, 12.0F);
            int margin = DisplayUtils.dpToPx(context, 6.0F);
            // Example: with screenWidth 1080 and dpToPx giving 36 and 18, width is (1080 - 72 -
            // 36) / 3 = 324 px, used for both sides of each tile.
            int width = (screenWidth - 2 * padding - 2 * margin)
                    / 3;

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    width, width);
            int index = 0;
            int c = 0;
            categoryGrid.removeAllViews();
            for (int i = 0; i < rowCount; i++) {
                for (int j = 0; j < 3; j++) {

                    if (j == 1) {
                        layoutParams.leftMargin = margin;
                        layoutParams.bottomMargin = margin;
                    }


                    RingtoneCategoreView categoryView = new RingtoneCategoreView(context);
                    categoryView.getLayoutItem().setLayoutParams(layoutParams);
                    // c indexes the list and index picks the colour. index wraps after 6, so with
                    // 9 items the seventh tile gets the first colour again.
                    RingtoneSpecials special = list.get(c);
                    categoryView.getTvName().setText(special.getName());
                    categoryView.getTvSize().setText(special.getCount() + " Totle");

                    if (index > categoryColors.length - 1) {
                        index = 0;
                    }
                    String color = categoryColors[index];
                    categoryView.getIvCover().setBackgroundColor(Color.parseColor(color));
                    index++;
                    c++;

                    // With a picture URL, the colour is replaced by transparent and Glide loads
                    // the image into the cover. Without one, the colour stays.
                    if (!TextUtils.isEmpty(special.getPictureUrl())) {
                        categoryView.getIvCover().setBackgroundColor(
                                getResources().getColor(R.color.transparent));
                        imageLoader.load(
                                special.getPictureUrl())
                                .into(categoryView.getIvCover());
                    }

                    categoryView.setOnClickListener(new RingtoneSpecialClickListener(this, special));

                    // Each tile sits at row i, column j, centred in its cell.
                    GridLayout.Spec rowSpec = GridLayout.spec(i);
                    GridLayout.Spec columnSpec = GridLayout.spec(j);
                    GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                            rowSpec, columnSpec);
                    params.setGravity(Gravity.CENTER);
                    categoryGrid.addView(categoryView, params);
                }
            }
        }

    }

    /**
     * An empty or null list hides the banner. Otherwise setPageType(9) is set before the banners
     * and the image loader are handed over.
     */
    private void bindBanners(List<DiscoverBanner> list) {
        int count = list == null ? 0 : list.size();
        if (count > 0) {
            bannerView.setVisibility(View.VISIBLE);
            bannerView.setPageType(9);
            this.bannerView.setBanners(list, imageLoader);
        } else {
            bannerView.setVisibility(View.GONE);
        }
    }

    /**
     * Needs topAdapter to exist. The list, even a null one, is passed to the adapter as it is.
     */
    private void bindTopList(List<MusicInfoBean> list) {
        this.topAdapter.setMusicList(list);
    }

    /**
     * The request carries the current page and the first-visit flag as 1 or 0. Its result returns
     * through this fragment as the ResponseListener.
     */
    void loadData(boolean isCache) {

        RingtoneHomeRequest request = RingtoneHomeRequest.createRequest(isCache, this.page, this.isFirstVisit ? 1 : 0, this);
        request.sendRequest();
    }

    /**
     * Without an activity the callback stops before super. Tasks with source type 3 update both
     * adapters through onDownloadProgress.
     */
    @Override
    public void onTaskStatusChanged(DownloadTaskInfo taskInfo, int state, int errorCode) {
        if (getActivity() == null) {
            return;
        }
        super.onTaskStatusChanged(taskInfo, state, errorCode);
        if (getActivity() != null && newAdapter != null) {
            if (taskInfo.getSourceType() == 3) {
                this.newAdapter.onDownloadProgress(taskInfo);
            }
        }
        if (getActivity() != null && topAdapter != null) {
            if (taskInfo.getSourceType() == 3) {
                this.topAdapter.onDownloadProgress(taskInfo);
            }
        }
    }

    /**
     * Same path as onTaskStatusChanged. Progress for source type 3 goes to both adapters.
     */
    @Override
    public void onTaskProgress(DownloadTaskInfo taskInfo, int progress) {
        if (getActivity() == null) {
            return;
        }
        super.onTaskProgress(taskInfo, progress);
        if (getActivity() != null && newAdapter != null) {
            if (taskInfo.getSourceType() == 3) {
                this.newAdapter.onDownloadProgress(taskInfo);
            }
        }
        if (getActivity() != null && topAdapter != null) {
            if (taskInfo.getSourceType() == 3) {
                this.topAdapter.onDownloadProgress(taskInfo);
            }
        }
    }

    @Override
    public void onTaskDeleteResult(DownloadTaskInfo taskInfo, int code) {
        if (getActivity() == null) {
            return;
        }
        super.onTaskDeleteResult(taskInfo, code);
        // Only code 8 updates the adapters; every other delete result is left to the
        // superclass.
        switch (code) {
            case 8:
                if (getActivity() != null && newAdapter != null) {
                    if (taskInfo.getSourceType() == 3) {
                        // Delete results use onDownloadStatusChanged rather than
                        // onDownloadProgress.
                        this.newAdapter.onDownloadStatusChanged(taskInfo);
                    }
                }
                if (getActivity() != null && topAdapter != null) {
                    if (taskInfo.getSourceType() == 3) {
                        this.topAdapter.onDownloadStatusChanged(taskInfo);
                    }
                }
                break;
        }
    }
}
