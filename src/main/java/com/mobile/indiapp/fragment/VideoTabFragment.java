/*
 * Shows a two-column, pull-to-refresh grid of hot movie or music videos, chosen by the "tag"
 * argument. onActivityCreated picks the title, the statistics keys and the list, then loadData
 * sends a paged request for up to 30 items starting at offset. The response callbacks append
 * results to videos, hand them to the adapter and advance offset. onRefresh resets offset to 0 so
 * that the next success replaces the list, while onLoadMore and onRetry continue from the current
 * offset. Both callbacks first check that the activity and the bound view are still alive.
 */
package com.mobile.indiapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mobile.indiapp.adapter.VideoTabAdapter;
import com.mobile.indiapp.bean.VideoInfo;
import com.mobile.indiapp.bean.VideoListInfo;
import com.mobile.indiapp.net.BaseRequestWrapper;
import com.mobile.indiapp.request.ConnectionUrl;
import com.mobile.indiapp.request.VideoHotMoviesAndMusicRequest;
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

public class VideoTabFragment extends DownloadAwareFragment implements View.OnClickListener, BaseRequestWrapper.ResponseListener, XRecyclerView.LoadingListener {

    @Bind(R.id.video_recyclerview)
    XRecyclerView mVideoRecyclerview;
    private VideoTabAdapter adapter;
    private LinearLayout headerView;
    private ChildHeaderBar headerBar;
    /**
     * Count of videos received so far, used as the start of the next page. A value of 0 means the
     * next response is treated as the first page.
     */
    private int offset;
    private VideoListInfo videoListInfo;
    private List<VideoInfo> videos = new ArrayList<>();
    private boolean loaded = false;
    private com.bumptech.glide.RequestManager glideManager;
    /**
     * Selects the feed. Only "movie" and "music" cause a request or set statistics keys; any other
     * value makes loadData send nothing.
     */
    private String tag = "";

    public static VideoTabFragment newInstance() {
        VideoTabFragment fragment = new VideoTabFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUseLoadingState(true);
        this.glideManager = com.bumptech.glide.Glide.with(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tag = getArguments().getString("tag");
        // A missing tag falls back to the movie feed.
        if (tag == null) {
            tag = "movie";
        }
        if (tag.equalsIgnoreCase("movie")) {
            headerBar.setTitle(R.string.movie_title);
        } else if (tag.equalsIgnoreCase("music")) {
            headerBar.setTitle(R.string.music_video_title);
        }
        headerBar.hideDownloadNotice();
        // The header is inflated without a parent, and its "more" area is hidden before the header
        // is added above the grid.
        headerView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.discover_video_tab_header_layout, null, false);
        RelativeLayout rl = (RelativeLayout) headerView.findViewById(R.id.layout_title);
        RelativeLayout view = (RelativeLayout) rl.findViewById(R.id.layout_more);
        view.setVisibility(View.GONE);
        mVideoRecyclerview.addHeaderView(headerView);
        mVideoRecyclerview.setLoadingListener(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        mVideoRecyclerview.setLayoutManager(gridLayoutManager);
        adapter = new VideoTabAdapter(getActivity(), com.bumptech.glide.Glide.with(this));
        // These checks are case-sensitive, unlike the title checks above, so a tag such as "Movie"
        // gets a title but no statistics keys and no request.
        if (tag.equals("movie")) {
            adapter.setStatInfo("52_3_0_0_0", "52_3_0_0_1", "52_3_0_0_2");
        } else if (tag.equals("music")) {
            adapter.setStatInfo("52_4_0_0_0", "52_4_0_0_1", "52_4_0_0_2");
        }
        mVideoRecyclerview.setAdapter(adapter);
        // The loading state stays until a response callback switches to content or to the empty
        // state.
        showLoading();
        loadData(false);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.discover_video_home_fragment, null);
        return view;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    protected HeaderBar createHeaderBar(Context context) {
        headerBar = new ChildHeaderBar(getActivity());
        return headerBar;
    }


    /**
     * Sends one request for 30 items starting at offset to the movie or music hot URL.
     */
    private void loadData(boolean refresh) {
        if (tag.equals("movie")) {
            VideoHotMoviesAndMusicRequest request = VideoHotMoviesAndMusicRequest.createRequest(ConnectionUrl.VIDEO_HOT_MOVIES_HOT_URL, offset, 30, this, "movie", "hot");
            request.sendRequest();
        } else if (tag.equals("music")) {
            VideoHotMoviesAndMusicRequest request = VideoHotMoviesAndMusicRequest.createRequest(ConnectionUrl.VIDEO_HOT_MUSIC_HOT_URL, offset, 30, this, "music", "hot");
            request.sendRequest();
        }
    }

    /**
     * Matches type case-insensitively to choose the key. Any other type still sends the event,
     * with statKey left at its initial value.
     */
    public void reportExposure(String type) {
        String statKey = "";
        if (type.equalsIgnoreCase("movie")) {
            statKey = "52_3_1_0_0";
        } else if (type.equalsIgnoreCase("music")) {
            statKey = "52_4_1_0_0";
        }
        StatisticsManager.getInstance().onEvent("10001", statKey, (String) null, (HashMap) null);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onRetry() {
        super.onRetry();
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            loadData(false);
        }
    }

    @Override
    public void onRefresh() {
        offset = 0;
        loadData(true);
    }

    @Override
    public void onLoadMore() {
        loadData(false);
    }

    @Override
    public void onResponseSuccess(Object data, Object baseParser, boolean hasRead) {
        // Responses that arrive after the activity is gone or the view is unbound are dropped.
        if (!AndroidUtils2.isActivityAlive(this.getActivity()) || mVideoRecyclerview == null) {
            return;
        }
        if (baseParser instanceof VideoHotMoviesAndMusicRequest) {
            // A null result shows the empty state only on the first page. At a later offset it
            // leaves the list and the load-more state unchanged.
            if (data == null) {
                if (offset == 0) {
                    showEmpty();
                }
                return;
            }
            if (videos == null) {
                videos = new ArrayList<>();
            }
            videoListInfo = (VideoListInfo) data;
            // An empty page also marks the list as having no more items, which stops further
            // load-more calls.
            if (videoListInfo.getRecomList() == null || videoListInfo.getRecomList().isEmpty()) {
                if (offset == 0) {
                    showEmpty();
                }
                mVideoRecyclerview.setNoMore();
                return;
            }
            List<VideoInfo> recomList = videoListInfo.getRecomList();
            // On the first page, old items are cleared and the refresh spinner is ended. Later
            // pages end the load-more spinner instead.
            if (offset == 0) {
                videos.clear();
                showContent();
                mVideoRecyclerview.refreshComplete();
            } else {
                mVideoRecyclerview.loadMoreComplete();
            }
            videos.addAll(recomList);
            adapter.setVideos(videos);
            adapter.notifyDataSetChanged();
            // Example: a first page of 30 moves offset from 0 to 30 and leaves loading open. A
            // next page of 12 moves it to 42 and, being under 30, calls setNoMore.
            offset += recomList.size();
            // A page holds 30 items; any other count means there is nothing more to load.
            if (recomList.size() > 30) {
                mVideoRecyclerview.setNoMore();
                return;
            } else if (recomList.size() < 30) {
                mVideoRecyclerview.setNoMore();
            }
        }
    }

    @Override
    public void onResponseFailure(Exception e, Object baseParser) {
        if (!AndroidUtils2.isActivityAlive(this.getActivity()) || mVideoRecyclerview == null) {
            return;
        }
        if (offset == 0) {
            if (videos.isEmpty()) {
                showEmpty();
            }
            mVideoRecyclerview.refreshComplete();
        } else {
            mVideoRecyclerview.loadMoreComplete();
        }
    }
}
