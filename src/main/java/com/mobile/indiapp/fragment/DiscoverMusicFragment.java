/*
 * Shows a music discovery page: a header with a banner, a new-release title bar and three
 * recommended albums, above a three-column grid of new-release albums that pages on load-more.
 * onContentViewCreated builds the header and grid adapter, and onFirstVisible restores saved state
 * or requests page 1. Responses go through onResponseSuccess into handleHomeResponse, which
 * replaces banners and recommendations when present and appends new releases while advancing page.
 * The lists and page survive recreation through onSaveInstanceState. Tapping a recommended album
 * opens DiscoverMusicListActivity with that album's id and logs an event.
 */
package com.mobile.indiapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.mobile.indiapp.activity.DiscoverMusicListActivity;
import com.mobile.indiapp.adapter.AlbumListAdapter;
import com.mobile.indiapp.bean.DiscoverBanner;
import com.mobile.indiapp.bean.MusicHomeBean;
import com.mobile.indiapp.bean.MusicSpecialBean;
import com.mobile.indiapp.common.NineAppsApplication;
import com.mobile.indiapp.net.BaseRequestWrapper;
import com.mobile.indiapp.request.MusicHomeRequest;
import com.mobile.indiapp.service.StatisticsManager;
import com.mobile.indiapp.util.AndroidUtils2;
import com.mobile.indiapp.util.DisplayUtils;
import com.mobile.indiapp.util.NetworkUtils;
import com.mobile.indiapp.widget.DiscoverBannerView;
import com.mobile.indiapp.widget.EntertainmentTitleView;
import com.mobile.indiapp.widget.MusicAlbumView;
import com.mobile.indiapp.widget.xrecycler.XRecyclerView;
import com.obogeap.mogen.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 发现--音乐 页面
 */

public class DiscoverMusicFragment extends ResultStateFragment implements BaseRequestWrapper.ResponseListener,
        XRecyclerView.LoadingListener {

    /**
     * Passed to the AlbumListAdapter constructor.
     */
    private final String LOG_POS_NEW = "New";

    /**
     * Parsed to an int in showBanners and given to the banner view as its page type.
     */
    private final String DISCOVER_BANNER_PAGE_TYPE = "5";

    private static final String MUSIC_START_KEY = "start";
    private static final String NEW_RELEASE_LIST_KEY = "new_list";
    private static final String RECOMMEND_LIST_KEY = "recommend_list";
    private static final String BANNER_LIST_KEY = "banner_list";

    /**
     * Next new-release page to request, starting at 1. It is advanced only by a non-empty
     * new-release list, and a value of 1 when a response arrives means the grid list is replaced.
     */
    private int page = 1;

    /**
     * recommendList feeds the three header albums; newReleaseList gathers grid items across pages
     * and is the instance handed to the adapter.
     */
    private List<MusicSpecialBean> recommendList = new ArrayList<>();
    private List<MusicSpecialBean> newReleaseList = new ArrayList<>();

    @Bind(R.id.recycler_view)
    XRecyclerView mRecyclerView;

    Context context;

    private View headerView4 = null;
    private AlbumListAdapter albumAdapter;

    private DiscoverBannerView bannerView;

    /**
     * Child views of album1 to album3, stored in onContentViewCreated so showRecommends can fill
     * them directly.
     */
    ImageView firstCover;
    TextView firstSong;
    TextView firstSinger;
    ImageView secondCover;
    TextView secondSong;
    TextView secondSinger;
    ImageView thirdCover;
    TextView thirdSong;
    TextView thirdSinger;

    private RequestManager requestManager;

    private EntertainmentTitleView newTitleView;

    List<DiscoverBanner> bannerList = new ArrayList<>();

    private RelativeLayout layoutMore;

    private MusicAlbumView album1;
    private MusicAlbumView album2;
    private MusicAlbumView album3;

    /**
     * Read in onContentViewCreated to size the three header albums.
     */
    private int screenWidth = 0;

    public static DiscoverMusicFragment newInstance() {
        DiscoverMusicFragment fragment = new DiscoverMusicFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        requestManager = Glide.with(this);
        // Same setHasOptionsMenu(true) call as in the Indonesia fragment; its effect depends on the base class.
        setHasOptionsMenu(true);
    }

    @Override
    public void onNewIntent(Intent data) {
        super.onNewIntent(data);

        // Reads an optional logF extra split on the pipe character, which is escaped because it is
        // a regex operator. Only with at least two parts are the fields set: "a|b" gives "a" and
        // "b", while "a" leaves them unchanged.
        if (data != null && data.getExtras() != null) {
            String logStr = data.getExtras().getString("logF");
            if (!TextUtils.isEmpty(logStr)) {
                String[] logList = logStr.split("\\|");
                if (logList.length > 1) {
                    logFirstPart = logList[0];
                    logSecondPart = logList[1];
                }
            }
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        // Uses the same layout as the Indonesia fragment; the bind fills mRecyclerView before
        // onContentViewCreated uses it.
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
    }

    @Override
    public void onContentViewCreated(View contentView, Bundle savedInstanceState) {

        // The album views and their child views must be stored here before onFirstVisible calls
        // showRecommends.
        headerView4 = LayoutInflater.from(context).inflate(R.layout.discover_music_home_header_layout, null);

        bannerView = (DiscoverBannerView) headerView4.findViewById(R.id.include_banner);
        bannerView.setBannerViewItemClickListener(new DiscoverBannerClickListener(this));

        newTitleView = (EntertainmentTitleView) headerView4.findViewById(R.id.new_title_view);
        newTitleView.getTvTitle().setText(getString(R.string.entertainment_music_new_release));
        newTitleView.getLayoutMore().setOnClickListener(new NewReleaseMoreClickListener(this));
        layoutMore = (RelativeLayout) headerView4.findViewById(R.id.layout_more);
        layoutMore.setOnClickListener(new MoreClickListener(this));

        screenWidth = DisplayUtils.getScreenWidth(context);
        int padding1 = DisplayUtils.dpToPx(NineAppsApplication.getInstance().getBaseContext(), 12.0F);
        int padding2 = DisplayUtils.dpToPx(NineAppsApplication.getInstance().getBaseContext(), 15.0F);
        // Splits the width left after two outer 12dp and two inner 15dp paddings among three
        // albums. Example: if a 1080px screen turns those into 36px and 45px, each album is (1080
        // - 72 - 90) / 3 = 306px.
        int itemWidth = (screenWidth - padding1 * 2 - padding2 * 2) / 3;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(itemWidth, FrameLayout
                .LayoutParams.WRAP_CONTENT);
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(itemWidth, FrameLayout
                .LayoutParams.WRAP_CONTENT);
        FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(itemWidth, FrameLayout
                .LayoutParams.WRAP_CONTENT);
        // The outer albums get 12dp on their outer side and the middle album 15dp on both sides,
        // so widths plus margins add up to the screen width, apart from the integer-division
        // remainder.
        layoutParams.leftMargin = padding1;
        layoutParams2.leftMargin = padding2;
        layoutParams2.rightMargin = padding2;
        layoutParams3.rightMargin = padding1;

        album1 = (MusicAlbumView) headerView4.findViewById(R.id.music_album1);
        album2 = (MusicAlbumView) headerView4.findViewById(R.id.music_album2);
        album3 = (MusicAlbumView) headerView4.findViewById(R.id.music_album3);
        album1.getLayoutItem().setLayoutParams(layoutParams);
        album2.getLayoutItem().setLayoutParams(layoutParams2);
        album3.getLayoutItem().setLayoutParams(layoutParams3);

        firstCover = album1.getIvCDCover();
        firstSong = album1.getTvSong();
        firstSinger = album1.getTvSinger();
        secondCover = album2.getIvCDCover();
        secondSong = album2.getTvSong();
        secondSinger = album2.getTvSinger();
        thirdCover = album3.getIvCDCover();
        thirdSong = album3.getTvSong();
        thirdSinger = album3.getTvSinger();

        // Three columns, matching the three-album rows of the new-release grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.addHeaderView(headerView4);
        albumAdapter = new AlbumListAdapter(getActivity(), LOG_POS_NEW);
        // The source type uses the _0 template, while the source title and source id share the _ID
        // template; each keeps the {albumid} placeholder.
        String log = "30_10_0_{albumid}_0";
        albumAdapter.setSourceType(log);
        log = "30_10_0_{albumid}_ID";
        albumAdapter.setSourceTitle(log);
        albumAdapter.setSourceId(log);
        mRecyclerView.setAdapter(albumAdapter);
        mRecyclerView.setLoadingListener(this);

        // The loading state stays until a response or failure replaces it.
        showLoading();
    }

    @Override
    protected void onFirstVisible(Bundle savedInstanceState) {
        // getInt restores page together with the three lists saved in onSaveInstanceState.
        if (savedInstanceState != null) {
            page = savedInstanceState.getInt(MUSIC_START_KEY);
            if (savedInstanceState.containsKey(NEW_RELEASE_LIST_KEY)) {
                newReleaseList = savedInstanceState.getParcelableArrayList(NEW_RELEASE_LIST_KEY);
            }
            if (savedInstanceState.containsKey(RECOMMEND_LIST_KEY)) {
                recommendList = savedInstanceState.getParcelableArrayList(RECOMMEND_LIST_KEY);
            }
            if (savedInstanceState.containsKey(BANNER_LIST_KEY)) {
                bannerList = savedInstanceState.getParcelableArrayList(BANNER_LIST_KEY);
            }
        }

        // Only the new-release list decides between showing content and sending a request.
        // Restored banners and recommendations are still drawn below in either case.
        if (newReleaseList != null && !newReleaseList.isEmpty()) {
            showNewReleases(newReleaseList);
            showContent();
        } else {
            requestData(false);
        }

        // recommendList starts empty, so showRecommends hides all three albums until data arrives.
        if (recommendList != null) {
            showRecommends(recommendList);
        }

        if (bannerList != null) {
            showBanners(bannerList);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Each non-null list is saved with the page so a recreated fragment can skip the first
        // request; the Bundle API needs each list cast to ArrayList.
        super.onSaveInstanceState(outState);
        outState.putInt(MUSIC_START_KEY, page);
        if (newReleaseList != null) {
            outState.putParcelableArrayList(NEW_RELEASE_LIST_KEY, (ArrayList<? extends Parcelable>) newReleaseList);
        }
        if (recommendList != null) {
            outState.putParcelableArrayList(RECOMMEND_LIST_KEY, (ArrayList<? extends Parcelable>) recommendList);
        }
        if (bannerList != null) {
            outState.putParcelableArrayList(BANNER_LIST_KEY, (ArrayList<? extends Parcelable>) bannerList);
        }
    }

    @Override
    public void onRefresh() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            // Resetting to 1 makes handleHomeResponse clear the grid list before refilling it.
            page = 1;
            requestData(true);
        }
    }

    @Override
    public void onLoadMore() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            // page was already advanced by the last successful response, so this asks for the next
            // unseen page, with isReload true as in onRefresh.
            requestData(true);
        }
    }

    private void requestData(boolean isReload) {
        // Only the page, the reload flag and this listener are sent; the answer comes back to
        // onResponseSuccess or onResponseFailure.
        MusicHomeRequest.createRequest(isReload, page, this).sendRequest();
    }

    public void handleHomeResponse(MusicHomeBean bean, Object userInfo, boolean isCache) {

        // Skips all work once the activity is gone, and all view work when mRecyclerView is
        // unbound.
        if (AndroidUtils2.isActivityAlive(context)) {

            if (bean != null) {
                if (mRecyclerView != null) {

                    showContent();

                    // Banners and recommendations are replaced only by a non-empty list, so the
                    // previous ones stay on screen when a later page carries none.
                    if (bean.getMusicBanners() != null && bean.getMusicBanners().size() > 0) {
                        bannerList = bean.getMusicBanners();
                        showBanners(bannerList);
                    }

                    if (bean.getRecommends() != null && bean.getRecommends().size() > 0) {
                        recommendList = bean.getRecommends();
                        showRecommends(recommendList);
                    }

                    // Example: page is 1 and 12 new releases arrive. The list is cleared, refilled
                    // with 12, page becomes 2 and the adapter gets the list.
                    if (page == 1) {
                        newReleaseList.clear();
                        mRecyclerView.refreshComplete();
                    } else {
                        mRecyclerView.loadMoreComplete();
                    }

                    if (bean.getNewRelease() != null) {
                        // An empty list marks the end of paging; a null one only ends the
                        // load-more state.
                        if (bean.getNewRelease().isEmpty()) {
                            mRecyclerView.setNoMore();
                        } else {
                            newReleaseList.addAll(bean.getNewRelease());
                            page++;
                        }
                    } else {
                        mRecyclerView.loadMoreComplete();
                    }

                    showNewReleases(newReleaseList);
                }
            } else {
                // A null bean shows the empty state and leaves the lists and page unchanged.
                showEmpty();
            }
        }
    }

    private void showBanners(List<DiscoverBanner> bannerList) {
        // Null counts as empty and hides the banner view; unlike the Indonesia fragment, no outer
        // layout is toggled.
        int size = bannerList == null ? 0 : bannerList.size();
        if (size > 0) {
            bannerView.setVisibility(View.VISIBLE);
            bannerView.setPageType(Integer.valueOf(DISCOVER_BANNER_PAGE_TYPE));
            bannerView.setBanners(bannerList, requestManager);
        } else {
            bannerView.setVisibility(View.GONE);
        }
    }

    private void showRecommends(List<MusicSpecialBean> list) {

        MusicSpecialBean album1Info = null;
        MusicSpecialBean album2Info = null;
        MusicSpecialBean album3Info = null;

        // Takes up to the first three entries. For example, a list of two shows album1 and album2
        // and hides album3.
        album1Info = (list != null && list.size() > 0) ? list.get(0) : null;
        album2Info = (list != null && list.size() > 1) ? list.get(1) : null;
        album3Info = (list != null && list.size() > 2) ? list.get(2) : null;

        if (album1Info != null) {
            album1.setVisibility(View.VISIBLE);
            // Each shown album gets a new listener carrying its own id, which replaces the one set
            // by an earlier call.
            album1.setOnClickListener(new AlbumClickListener(album1Info.getId()));
            requestManager.load(album1Info.getPictureUrl()).into(firstCover);
            firstSinger.setText(album1Info.getArtist());
            firstSong.setText(album1Info.getName());
        } else {
            album1.setVisibility(View.GONE);
        }

        if (album2Info != null) {
            album2.setVisibility(View.VISIBLE);
            album2.setOnClickListener(new AlbumClickListener(album2Info.getId()));
            requestManager.load(album2Info.getPictureUrl()).into(secondCover);
            secondSinger.setText(album2Info.getArtist());
            secondSong.setText(album2Info.getName());
        } else {
            album2.setVisibility(View.GONE);
        }

        if (album3Info != null) {
            album3.setVisibility(View.VISIBLE);
            album3.setOnClickListener(new AlbumClickListener(album3Info.getId()));
            requestManager.load(album3Info.getPictureUrl()).into(thirdCover);
            thirdSinger.setText(album3Info.getArtist());
            thirdSong.setText(album3Info.getName());
        } else {
            album3.setVisibility(View.GONE);
        }

    }

    private void showNewReleases(List<MusicSpecialBean> albums) {
        // A null list leaves the adapter's current albums in place.
        if (albums != null) {
            albumAdapter.setAlbums(albums);
        }
    }

    @Override
    public void onResponseSuccess(Object result, Object userInfo, boolean isCache) {
        // The cast relies on MusicHomeRequest delivering a MusicHomeBean.
        this.handleHomeResponse((MusicHomeBean) result, userInfo, isCache);
    }

    /**
     * Filled from the logF extra in onNewIntent.
     */
    private String logFirstPart;
    private String logSecondPart;

    @Override
    public void onResponseFailure(Exception error, Object userInfo) {
        // After page 1 has loaded, a failed load-more only ends its indicator and keeps the
        // current screen state. On page 1, existing new releases keep the content shown; otherwise
        // the empty state is shown when a network is present and the error state when none is.
        if (AndroidUtils2.isActivityAlive(context) && AndroidUtils2.isFragmentAlive(this)) {
            mRecyclerView.refreshComplete();
            if (page > 1) {
                mRecyclerView.loadMoreComplete();
                return;
            }
            if (newReleaseList != null && !newReleaseList.isEmpty()) {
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

        // With a network, this restarts paging from 1; without one, no request is sent.
        if (context != null && NetworkUtils.isNetworkAvailable(context)) {
            page = 1;
            requestData(false);
        }
    }

    /**
     * Each instance keeps the album id given at construction, so one class serves all three header
     * albums.
     */
    class AlbumClickListener implements View.OnClickListener {
        int albumId;

        public AlbumClickListener(int albumId) {
            this.albumId = albumId;
        }

        @Override
        public void onClick(View v) {
            // With id 42, the download flag becomes 30_9_0_42_ID and the logged item becomes
            // 30_9_0_42_0. The play flag is put into the extras as the template string.
            Bundle bundle = new Bundle();
            bundle.putInt(DiscoverMusicListActivity.albumIdKey, albumId);
            String downloadFlag = "30_9_0_{albumid}_ID";
            downloadFlag = downloadFlag.replace("{albumid}", "" + albumId);
            bundle.putString(DiscoverMusicListActivity.downloadFlagKey, downloadFlag);
            String playFlag = "30_9_0_{albumid}_ID";
            bundle.putString(DiscoverMusicListActivity.playFlagKey, playFlag);
            DiscoverMusicListActivity.start(context, bundle);
            String item = "30_9_0_{albumid}_0";
            item = item.replace("{albumid}", "" + albumId);
            StatisticsManager.getInstance().logEvent("10001", item, (String) null, (HashMap) null);
        }

    }

}
