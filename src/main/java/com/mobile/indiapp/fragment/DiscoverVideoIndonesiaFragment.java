/*
 * Shows a paged, pull-to-refresh list of video groups fetched with VideoIndonesiaRequest.
 * onContentViewCreated wires the XRecyclerView, adapter and loading listener, then onFirstVisible
 * either restores saved groups or requests the current page. Each response goes through
 * onResponseSuccess to onVideoListsLoaded, which filters the groups, replaces the list on page 1
 * or appends on later pages, and advances page. onRefresh resets page to 1, onLoadMore asks for
 * the current page, and onSaveInstanceState keeps the groups, page and end flag for a restore.
 */
package com.mobile.indiapp.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.mobile.indiapp.adapter.DiscoverIndonesiaVideoAdapter;
import com.mobile.indiapp.bean.VideoIndonesiaInfo;
import com.mobile.indiapp.bean.VideoIndonesiaList;
import com.mobile.indiapp.net.BaseRequestWrapper;
import com.mobile.indiapp.request.VideoIndonesiaRequest;
import com.mobile.indiapp.util.AndroidUtils2;
import com.mobile.indiapp.util.ListUtil;
import com.mobile.indiapp.util.NetworkUtils;
import com.mobile.indiapp.widget.xrecycler.XRecyclerView;
import com.obogeap.mogen.R;

import java.util.ArrayList;
import java.util.List;

public class DiscoverVideoIndonesiaFragment extends DownloadAwareFragment implements BaseRequestWrapper.ResponseListener, XRecyclerView.LoadingListener {
    private DiscoverIndonesiaVideoAdapter adapter;
    /**
     * Groups shown so far across all pages; stays null until the first non-empty response or a
     * restore.
     */
    private ArrayList<VideoIndonesiaList> videoLists;
    @Bind(R.id.video_recyclerview)
    XRecyclerView mVideoRecyclerview;

    /**
     * Next page to request: starts at 1 and grows by one after each response that still has groups
     * after filtering.
     */
    private int page = 1;
    /**
     * Set once a page after the first comes back empty, so a restore can mark the list as ended
     * again.
     */
    private boolean isLoadOver = false;

    public void onResponseSuccess(Object resultObj, Object request, boolean fromCache) {
        // onVideoListsLoaded later casts this list to ArrayList, so the request must deliver an
        // ArrayList.
        this.onVideoListsLoaded((List) resultObj, request, fromCache);
    }

    public static DiscoverVideoIndonesiaFragment newInstance() {
        DiscoverVideoIndonesiaFragment fragment = new DiscoverVideoIndonesiaFragment();
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUseLoadingState(true);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.discover_video_indonesia_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //解决View绑定
        ButterKnife.bind(this, view);
    }

    @Override
    protected boolean needsRootLayout() {
        return false;
    }

    @Override
    public void onContentViewCreated(View contentView, Bundle savedInstanceState) {
        mVideoRecyclerview.setPullRefreshEnabled(true);//控制刷新
        mVideoRecyclerview.setLoadingListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(getActivityContext());
        mVideoRecyclerview.setLayoutManager(manager);

        adapter = new DiscoverIndonesiaVideoAdapter(getActivityContext(), Glide.with(this));
        mVideoRecyclerview.setAdapter(adapter);

        // Loading stays visible until a response, a failure or a restore switches the state.
        showLoading();
    }

    protected void onFirstVisible(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            videoLists = savedInstanceState.getParcelableArrayList("VideoIndonesiaLists");
            // The restored page is the next unloaded one: after two successful pages it is 3, so
            // load more continues from page 3.
            page = savedInstanceState.getInt("page");
            isLoadOver = savedInstanceState.getBoolean("isLoadOver");
        }

        // Nothing is saved for a null or empty list, so this path fetches afresh.
        if (videoLists == null) {
            requestPage();
        } else {
            adapter.setIndonesiaLists(videoLists);
            adapter.notifyDataSetChanged();
            if (isLoadOver) {
                mVideoRecyclerview.setNoMore();
            }
            showContent();
        }
    }

    private void requestPage() {
        VideoIndonesiaRequest videoIndonesiaRequest = VideoIndonesiaRequest.createRequest(page, this);
        videoIndonesiaRequest.sendRequest();
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // Without a network the retry sends nothing.
        if (NetworkUtils.isNetworkAvailable(getActivityContext())) {
            requestPage();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving only non-empty data means a restore with nothing saved falls back to a request.
        if (videoLists != null && !videoLists.isEmpty()) {
            outState.putParcelableArrayList("VideoIndonesiaLists", videoLists);
            outState.putInt("page", page);
            outState.putBoolean("isLoadOver", isLoadOver);
        }
    }

    // Trims each video list to an even size and drops lists left empty; returns how many were dropped
    private int removeEmptyLists(List<VideoIndonesiaList> list) {
        int count = 0;
        if (ListUtil.isNotEmpty(list)) {
            // Walks backwards so that removing index idx doesn't shift groups not yet visited.
            // Example: a group with 5 videos keeps 4; a group with 1 video drops to 0 and is
            // removed; a group whose video list is null is kept as is.
            for (int idx = list.size() - 1; idx >= 0; idx--) {
                VideoIndonesiaList list2 = list.get(idx);
                List<VideoIndonesiaInfo> videoList = list2.getVideoList();
                if (videoList != null) {
                    if (videoList.size() % 2 != 0) {
                        videoList.remove(videoList.size() - 1);
                    }
                    int size = videoList.size();
                    if (size == 0) {
                        count++;
                        list.remove(idx);
                    }
                }
            }
        }
        return count;
    }

    public void onVideoListsLoaded(List<VideoIndonesiaList> items, Object request, boolean fromCache) {
        // Responses that arrive after the activity is gone are ignored.
        if (!AndroidUtils2.isActivityAlive(getActivityContext())) {
            return;
        }

        if (request instanceof VideoIndonesiaRequest) {
            ArrayList<VideoIndonesiaList> data = (ArrayList) items;
            // Filtering edits the response list in place before it is merged.
            removeEmptyLists(data);
            if (ListUtil.isEmpty(data)) {
                // Every group was empty or filtered out: page 1 shows the empty state, while a
                // later page marks the end and leaves page unchanged.
                if (page == 1) {
                    showEmpty();
                    mVideoRecyclerview.refreshComplete();
                } else {
                    mVideoRecyclerview.loadMoreComplete();
                    mVideoRecyclerview.setNoMore();
                    isLoadOver = true;
                }
            } else {
                if (videoLists == null) {
                    videoLists = new ArrayList<>();
                }

                // Page 1 is a first load or a refresh, so earlier groups are cleared before the
                // new ones are added.
                if (page == 1) {
                    showContent();
                    videoLists.clear();
                    mVideoRecyclerview.refreshComplete();
                } else {
                    mVideoRecyclerview.loadMoreComplete();
                }

                videoLists.addAll(data);
                adapter.setIndonesiaLists(videoLists);
                adapter.notifyDataSetChanged();
                // Advancing only here keeps page pointing at the first page not yet loaded.
                page++;
            }
        }
    }

    public void onResponseFailure(Exception error, Object request) {
        if (!AndroidUtils2.isActivityAlive(getActivityContext())) {
            return;
        }

        if (request instanceof VideoIndonesiaRequest) {
            // Any failure of this request shows the error state, whatever page was being fetched;
            // onRetry then sends the same page again.
            showError();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        //解决View绑定
        ButterKnife.bind(this, rootView);
        return rootView;
    }


    public void onRefresh() {
        // Back to 1 so that the response clears and replaces the current groups.
        page = 1;
        requestPage();
    }


    public void onLoadMore() {
        // page already names the next unloaded page, so it needs no change before sending.
        requestPage();
    }
}
