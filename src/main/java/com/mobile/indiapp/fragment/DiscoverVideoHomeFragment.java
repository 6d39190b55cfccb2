/*
 * Shows a video discovery screen: a recycler list of video specials under a header that holds a
 * banner pager, a search box and four category links. Data comes from paged VideoSpecialsRequest
 * responses, which onResponseSuccess splits into banners and listed specials, and from a
 * VideoHotKeyRequest whose titles supply a random search hint. The page counter is shared state:
 * onRefresh resets it to 1, each non-empty specials response increments it, and page 1 decides
 * whether a response replaces the list or is appended to it. Header views are set up in
 * onContentViewCreated, and onFirstVisible then either restores saved lists or sends both
 * requests. AutoScrollHandler turns the banner by calling scrollToNextBanner, which queues the
 * next message, and onDestroyView clears any queued messages.
 */
package com.mobile.indiapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.mobile.indiapp.activity.DiscoverVideoListActivity;
import com.mobile.indiapp.activity.DiscoverVideoSearchActivity;
import com.mobile.indiapp.activity.VideoTabActivity;
import com.mobile.indiapp.adapter.DiscoverVideoAdapter;
import com.mobile.indiapp.adapter.VideoBannerPagerAdapter;
import com.mobile.indiapp.bean.VideoHotKey;
import com.mobile.indiapp.bean.VideoInfo;
import com.mobile.indiapp.bean.VideoSpecial;
import com.mobile.indiapp.common.AppConstants;
import com.mobile.indiapp.net.BaseRequestWrapper;
import com.mobile.indiapp.request.ConnectionUrl;
import com.mobile.indiapp.request.VideoHotKeyRequest;
import com.mobile.indiapp.request.VideoSpecialsRequest;
import com.mobile.indiapp.service.StatisticsManager;
import com.mobile.indiapp.util.AndroidUtils2;
import com.mobile.indiapp.util.ListUtil;
import com.mobile.indiapp.util.NetworkUtils;
import com.mobile.indiapp.widget.ViewPagerIndicator;
import com.mobile.indiapp.widget.xrecycler.XRecyclerView;
import com.obogeap.mogen.R;
import com.uc.handler.NamedHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Video discover home fragement
 */
public class DiscoverVideoHomeFragment extends ResultStateFragment implements
        View.OnClickListener, BaseRequestWrapper.ResponseListener, XRecyclerView.LoadingListener {
    /**
     * Bundle keys under which onSaveInstanceState stores the lists, the next page number and the
     * end-of-list flag; onFirstVisible reads them back.
     */
    private static final String STATE_VIDEO_PAGE_KEY = "page";
    private static final String STATE_VIDEO_BANNER_LIST_KEY = "VideoBannerList";
    private static final String STATE_VIDEO_HOT_KEYS_KEY = "VideoHotKeys";
    private static final String STATE_VIDEO_SPECIAL_LIST_KEY = "VideoSpecialList";
    private static final String STATE_VIDEO_IS_LOAD_MORE_OVER_KEY = "isLoadOver";
    /**
     * Message code for the banner auto-scroll; updateBanner and scrollToNextBanner both remove
     * pending messages with this code before posting, so at most one is queued.
     */
    static final int BANNER_HANDLER = 10001;
    @Bind(R.id.video_recyclerview)
    XRecyclerView mVideoRecyclerview;
    private DiscoverVideoAdapter videoAdapter;
    /**
     * Next page to request. While it is 1, the next specials response replaces both lists instead
     * of appending to them.
     */
    private int page = 1;
    private RelativeLayout bannerLayout;
    private ViewPager bannerPager;
    private ViewPagerIndicator bannerIndicator;
    private VideoBannerPagerAdapter bannerAdapter;
    private LinearLayout headerView;
    private TextView hotMoviesView, hotMusicView, funnyTimeView, sexyBeautyView;
    private ImageButton searchButton;
    EditText searchEditText;
    /**
     * Specials that have video items, shown in the list. This stays null until the first
     * successful load or restore, and onFirstVisible uses that null to decide whether to fetch
     * data.
     */
    private ArrayList<VideoSpecial> specials;
    /**
     * Specials flagged as banners; they go to the banner pager instead of the list.
     */
    private ArrayList<VideoSpecial> banners;
    /**
     * Hot key titles used for the search hint; each hot key response is appended to this list.
     */
    private ArrayList<VideoHotKey> hotKeys;

    /**
     * Set when a later page comes back empty; it is saved and restored so that a rebuilt list
     * shows no more loading.
     */
    private boolean isLoadOver = false;

    /**
     * One handler per fragment instance; it reaches the fragment only through a weak reference.
     */
    Handler handler = new AutoScrollHandler(this);

    /**
     * Advances one page and wraps after the last one. For example, with 3 banners, item 2 goes to
     * 0. It then posts the next step 8 seconds later, so the rotation continues for as long as
     * each message is delivered.
     */
    public void scrollToNextBanner() {
        if (bannerPager != null) {
            int currentItem = bannerPager.getCurrentItem();
            int nextItem = currentItem + 1;
            if (nextItem >= bannerPager.getAdapter().getCount()) {
                nextItem = 0;
            }
            bannerPager.setCurrentItem(nextItem, true);

            handler.removeMessages(BANNER_HANDLER);
            handler.sendEmptyMessageDelayed(BANNER_HANDLER, 8000L);
        }

    }

    public static DiscoverVideoHomeFragment newInstance() {
        return new DiscoverVideoHomeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUseLoadingState(true);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without a parent. ButterKnife.bind then fills mVideoRecyclerview,
        // which onContentViewCreated dereferences.
        View view = inflater.inflate(R.layout.discover_video_home_fragment, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops queued banner scroll messages so that scrollToNextBanner does not run against the
        // pager after the view is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected boolean needsRootLayout() {
        return false;
    }

    @Override
    public void onContentViewCreated(View resultView, Bundle savedInstanceState) {
        // The header is inflated without a root and added as a recycler header. It carries the
        // banner, the search controls and the four category links, all found inside it.
        headerView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.discover_video_header_layout, null, false);
        bannerLayout = (RelativeLayout) headerView.findViewById(R.id.video_banner);
        mVideoRecyclerview.addHeaderView(headerView);
        mVideoRecyclerview.setLoadingListener(this);
        hotMoviesView = (TextView) headerView.findViewById(R.id.tvhotmovies);
        hotMusicView = (TextView) headerView.findViewById(R.id.tvhotmusic);
        funnyTimeView = (TextView) headerView.findViewById(R.id.tvfunnytime);
        sexyBeautyView = (TextView) headerView.findViewById(R.id.tvsexyteauty);
        hotMoviesView.setOnClickListener(this);
        hotMusicView.setOnClickListener(this);
        funnyTimeView.setOnClickListener(this);
        sexyBeautyView.setOnClickListener(this);
        bannerPager = (ViewPager) headerView.findViewById(R.id.common_banner_viewpaper);
        bannerIndicator = (ViewPagerIndicator) headerView.findViewById(R.id.common_banner_indicator_view);
        // The banner stays hidden until updateBanner has a non-empty banner list.
        bannerLayout.setVisibility(View.GONE);
        bannerAdapter = new VideoBannerPagerAdapter(getActivity(), Glide.with(this));
        bannerPager.setAdapter(bannerAdapter);
        bannerPager.setOnTouchListener(new BannerTouchListener(this));

        searchButton = (ImageButton) headerView.findViewById(R.id.search_button);
        searchButton.setOnClickListener(this);
        searchEditText = (EditText) headerView.findViewById(R.id.search_edit_text);
        searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));

        LinearLayoutManager layoutmanager = new LinearLayoutManager(getActivity());

        mVideoRecyclerview.setLayoutManager(layoutmanager);
        videoAdapter = new DiscoverVideoAdapter(getActivity(), Glide.with(this));
        mVideoRecyclerview.setAdapter(videoAdapter);
        // The loading state remains until a restore or a response calls showContent, showEmpty or
        // showError.
        showLoading();


    }

    @Override
    protected void onFirstVisible(Bundle savedinstance) {
        if (savedinstance != null) {
            specials = savedinstance.getParcelableArrayList(STATE_VIDEO_SPECIAL_LIST_KEY);
            page = savedinstance.getInt(STATE_VIDEO_PAGE_KEY);
            banners = savedinstance.getParcelableArrayList(STATE_VIDEO_BANNER_LIST_KEY);
            hotKeys = savedinstance.getParcelableArrayList(STATE_VIDEO_HOT_KEYS_KEY);
            isLoadOver = savedinstance.getBoolean(STATE_VIDEO_IS_LOAD_MORE_OVER_KEY);
        }
        // A null specials list means nothing was loaded or saved, because onSaveInstanceState
        // stores nothing for an empty list. Both requests start from the current page, and content
        // stays hidden until the responses arrive.
        if (specials == null) {
            loadSpecials(false);
            loadHotKeys();
            return;
        }
        // The list, banner and hint are rebuilt from restored state without a network call. Hot
        // keys are fetched only if none were saved.
        videoAdapter.setVideoSpecials(specials);
        videoAdapter.notifyDataSetChanged();
        if (isLoadOver) {
            mVideoRecyclerview.noMoreLoading();
        }
        updateBanner();
        showContent();
        if (hotKeys != null) {
            showRandomHint();
        } else {
            loadHotKeys();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved when there are no specials, so a recreated fragment loads from scratch.
        if (specials == null || specials.isEmpty()) {
            return;
        }
        outState.putParcelableArrayList(STATE_VIDEO_SPECIAL_LIST_KEY, specials);
        outState.putParcelableArrayList(STATE_VIDEO_BANNER_LIST_KEY, banners);
        outState.putParcelableArrayList(STATE_VIDEO_HOT_KEYS_KEY, hotKeys);
        outState.putInt(STATE_VIDEO_PAGE_KEY, page);
        outState.putBoolean(STATE_VIDEO_IS_LOAD_MORE_OVER_KEY, isLoadOver);
    }

    /**
     * manual is true only for pull-to-refresh. The page is read when the request is built, so
     * callers must set page before calling.
     */
    private void loadSpecials(boolean manual) {
        VideoSpecialsRequest
                .createRequest(page, this, manual).sendRequest();
    }

    private void loadHotKeys() {
        VideoHotKeyRequest.createRequest(this).sendRequest();
    }


    /**
     * Shows the banner section only when banners exist, and restarts auto-scroll with a 5 second
     * first delay. Later steps come from scrollToNextBanner at 8 seconds each.
     */
    private void updateBanner() {
        if (banners == null || banners.isEmpty()) {
            bannerLayout.setVisibility(View.GONE);
        } else {
            bannerLayout.setVisibility(View.VISIBLE);
            bannerAdapter.setVideos(banners);
            bannerIndicator.setViewPager(bannerPager, banners.size());
            bannerAdapter.notifyDataSetChanged();
            handler.removeMessages(BANNER_HANDLER);
            handler.sendEmptyMessageDelayed(BANNER_HANDLER, 5000L);
        }
    }

    /**
     * Chooses one hot key title at random; an empty list leaves the current hint as it is. The
     * search button falls back to this hint when the box is empty.
     */
    private void showRandomHint() {
        if (!hotKeys.isEmpty()) {
            int index = new Random().nextInt(hotKeys.size());
            searchEditText.setHint(hotKeys.get(index).getTitle());
        }
    }

    @Override
    public void onResponseSuccess(Object data, Object request, boolean isCache) {
        // Responses that arrive after the activity is gone are dropped, because the code below
        // touches views.
        if (!AndroidUtils2.isActivityAlive(getActivity())) {
            return;
        }

        if (request instanceof VideoSpecialsRequest) {
            List<VideoSpecial> specialData = (List<VideoSpecial>) data;
            // Trims the received list in place before the emptiness check, so a page made only of
            // empty specials counts as empty.
            removeEmptySpecials(specialData);
            if (ListUtil.isEmpty(specialData)) {
                // An empty first page shows the empty state. An empty later page ends loading and
                // marks the end of the list, and page is not advanced.
                if (page == 1) {
                    showEmpty();
                    mVideoRecyclerview.refreshComplete();
                } else {
                    mVideoRecyclerview.loadMoreComplete();
                    mVideoRecyclerview.noMoreLoading();
                    isLoadOver = true;
                }
                return;
            }
            if (specials == null) {
                specials = new ArrayList<VideoSpecial>();
            }
            if (banners == null) {
                banners = new ArrayList<VideoSpecial>();
            }
            // Page 1 is a first load or a refresh, so both lists are cleared and the response
            // replaces them; later pages append.
            if (page == 1) {
                showContent();
                specials.clear();
                banners.clear();
                mVideoRecyclerview.refreshComplete();
            } else {
                mVideoRecyclerview.loadMoreComplete();
            }

            // Banners are kept whatever their video items are. A non-banner special is kept only
            // if it has items, which also drops specials whose item list is null, since
            // removeEmptySpecials leaves those in place.
            int dataCount = specialData.size();
            for (int i = 0; i < dataCount; i++) {
                VideoSpecial special = specialData.get(i);
                if (special.isBanner()) {
                    banners.add(special);
                } else {
                    if (!ListUtil.isEmpty(special.getVideoItems())) {
                        specials.add(special);
                    }
                }
            }
            updateBanner();
            videoAdapter.setVideoSpecials(specials);
            videoAdapter.notifyDataSetChanged();
            // The page advances only after a non-empty page has been merged, so load-more asks for
            // the following page.
            page++;
        } else if (request instanceof VideoHotKeyRequest) {
            if (data == null) {
                return;
            }
            ArrayList<VideoHotKey> hotKeyData = (ArrayList<VideoHotKey>) data;
            if (hotKeys == null) {
                hotKeys = new ArrayList<VideoHotKey>();
            }
            // New titles are added to any already held rather than replacing them.
            hotKeys.addAll(hotKeyData);
            showRandomHint();
        }


    }

    // Trims each special to an even number of videos and drops the ones left empty.
    private int removeEmptySpecials(List<VideoSpecial> sData) {
        // Walks backwards so that removing index i does not shift entries still to be visited. For
        // example, a special with 3 videos keeps 2, and one with 1 video drops to 0 and is
        // removed. Specials with a null list are left untouched; the number removed is returned.
        int removeCount = 0;
        if (!ListUtil.isNotEmpty(sData)) {
            return removeCount;
        }
        for (int i = sData.size() - 1; i >= 0; i--) {
            VideoSpecial s = sData.get(i);
            List<VideoInfo> vInfo = s.getVideoItems();
            if (vInfo != null) {
                if (vInfo.size() % 2 != 0) {
                    vInfo.remove(vInfo.size() - 1);
                }
                if (vInfo.size() == 0) {
                    removeCount++;
                    sData.remove(i);
                }
            }
        }
        return removeCount;
    }

    @Override
    public void onResponseFailure(Exception exception, Object request) {
        if (!AndroidUtils2.isActivityAlive(getActivity())) {
            return;
        }
        // Only specials failures are handled. A failed first page shows the error state. A failed
        // later page just ends loading, and because page is unchanged, the next load-more asks for
        // the same page again.
        if (request instanceof VideoSpecialsRequest) {
            if (page == 1) {
                mVideoRecyclerview.refreshComplete();
                showError();
            } else {
                mVideoRecyclerview.loadMoreComplete();
            }
        }
    }

    @Override
    public void onRefresh() {//下拉刷新，请求第一页数据
        // Resetting to 1 makes the response replace the current list and banners.
        page = 1;
        loadSpecials(true);
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // Retries only when a network is available; otherwise nothing is sent.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            loadSpecials(false);
        }
    }

    @Override
    public void onLoadMore() {
        // Uses the current page, which already points past the last page loaded.
        loadSpecials(false);
    }

    @Override
    public void onClick(View v) {
        // pageId stays empty for the search button, which is also the only click not reported
        // below.
        String pageId = "";
        switch (v.getId()) {
            case R.id.search_button: {
                // Searches for the typed text, or for the shown hint when the box is empty.
                String searchContent = TextUtils.isEmpty(searchEditText.getText().toString()) ?
                        searchEditText.getHint().toString() : searchEditText.getText().toString();
                DiscoverVideoSearchActivity.start(getActivity(), searchContent);
                break;
            }
            case R.id.tvhotmovies: {
                // The movie and music links open VideoTabActivity with a tag extra that selects
                // the category.
                Intent intent = new Intent(getActivity(), VideoTabActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("tag", "movie");
                startActivity(intent);
                pageId = "52_3_0_0_4";
                break;
            }
            case R.id.tvhotmusic: {
                Intent intent = new Intent(getActivity(), VideoTabActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("tag", "music");
                startActivity(intent);
                pageId = "52_4_0_0_4";
                break;
            }
            case R.id.tvfunnytime: {
                // Hands DiscoverVideoListActivity a title and URL pair, plus three event ids for
                // play, download and item click.
                Intent intent = new Intent(getActivity(), DiscoverVideoListActivity.class);
                String[] params = new String[]{getResources().getString(R.string.video_funny_time),
                        ConnectionUrl.VIDEO_FUNNY_TIME_MORE_URL};
                intent.putExtra(DiscoverVideoListActivity.sourceKey, params);
                intent.putExtra(AppConstants.videoPlayEvent, "52_5_0_0_1");
                intent.putExtra(AppConstants.videoDownloadEvent, "52_5_0_0_2");
                intent.putExtra(AppConstants.videoItemClickEvent, "52_5_0_0_0");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                pageId = "52_5_0_0_4";
                break;
            }
            case R.id.tvsexyteauty: {
                Intent intent = new Intent(getActivity(), DiscoverVideoListActivity.class);
                String[] params = new String[]{getResources().getString(R.string.video_sexy_beauty),
                        ConnectionUrl.VIDEO_SEXY_BEAUTY_MORE_URL};
                intent.putExtra(DiscoverVideoListActivity.sourceKey, params);
                intent.putExtra(AppConstants.videoPlayEvent, "52_6_0_0_1");
                intent.putExtra(AppConstants.videoDownloadEvent, "52_6_0_0_2");
                intent.putExtra(AppConstants.videoItemClickEvent, "52_6_0_0_0");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                pageId = "52_6_0_0_4";
                break;
            }
        }

        // Reports every category click with the pageId its case set.
        if (v.getId() != R.id.search_button) {
            StatisticsManager.getInstance().reportEvent("10001", pageId, null, null);
        }

    }

    // Advances the banner pager each time a message arrives.
    private static class AutoScrollHandler extends NamedHandler {

        /**
         * A weak reference, so that queued delayed messages do not keep the fragment alive.
         */
        private final WeakReference<DiscoverVideoHomeFragment> fragmentRef;

        public AutoScrollHandler(DiscoverVideoHomeFragment hotVideoHomeFragment) {
            super("DiscoverVideoHomeMyHandler");
            fragmentRef = new WeakReference<>(hotVideoHomeFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // If the fragment has been collected, the message is dropped, and since nothing is
            // re-posted, the rotation stops.
            final DiscoverVideoHomeFragment fragment2 = fragmentRef.get();
            if (fragment2 != null) {
                fragment2.scrollToNextBanner();
            }
        }
    }
}
