/*
 * Shows a paged, pull-to-refresh list of videos for one category taken from the fragment
 * arguments. onActivityCreated reads the category, titles the header, sets up the XRecyclerView
 * and adapter, and sends the first VideoIndonesiaListRequest for categoryId and page. Responses go
 * through onResponseSuccess to onVideosLoaded, which replaces the list on page 1 or appends on
 * later pages, then advances page. onRefresh resets page to 1 and onLoadMore sends the current
 * page; page and categoryId are saved and read back on restore.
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

import com.bumptech.glide.Glide;
import com.mobile.indiapp.adapter.DiscoverVideoIndonesiaListAdapter;
import com.mobile.indiapp.bean.VideoIndonesiaInfo;
import com.mobile.indiapp.bean.VideoIndonesiaList;
import com.mobile.indiapp.net.BaseRequestWrapper;
import com.mobile.indiapp.request.VideoIndonesiaListRequest;
import com.mobile.indiapp.util.AndroidUtils2;
import com.mobile.indiapp.widget.ChildHeaderBar;
import com.mobile.indiapp.widget.HeaderBar;
import com.mobile.indiapp.widget.xrecycler.XRecyclerView;
import com.obogeap.mogen.R;

import java.util.ArrayList;
import java.util.List;

public class DiscoverVideoIndonesiaListFragment extends DownloadAwareFragment implements BaseRequestWrapper.ResponseListener, XRecyclerView.LoadingListener {
    // 数据集合
    List<VideoIndonesiaInfo> videoInfos;
    private VideoIndonesiaList category;

    private DiscoverVideoIndonesiaListAdapter adapter;
    ChildHeaderBar headerBar;
    @Bind(R.id.video_recyclerview)
    XRecyclerView mVideoRecyclerview;
    /**
     * Next page to request; starts at 1 and rises by one after each non-null response.
     */
    private int page = 1;
    private int categoryId;

    public void onResponseSuccess(Object resultObj, Object request, boolean fromCache) {
        // Unchecked cast: the response must be a list of VideoIndonesiaInfo.
        this.onVideosLoaded((List<VideoIndonesiaInfo>) resultObj, request, fromCache);
    }

    public static DiscoverVideoIndonesiaListFragment newInstance() {
        DiscoverVideoIndonesiaListFragment fragment = new DiscoverVideoIndonesiaListFragment();
        return fragment;
    }

    protected View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        setUseLoadingState(true);
        return inflater.inflate(R.layout.discover_video_list_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //解决View绑定
        ButterKnife.bind(this, view);
    }

    @Override
    protected HeaderBar createHeaderBar(Context context) {
        // onActivityCreated casts getHeaderBar() to ChildHeaderBar, which relies on this override.
        return new ChildHeaderBar(context);
    }

    private void requestPage() {
        VideoIndonesiaListRequest.createRequest(categoryId, page, this).sendRequest();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The arguments must hold a VideoIndonesiaList under its class simple name; if it is
        // absent, category is null and the getCategoryId and getCategoryName calls below throw.
        category = getArguments().getParcelable(VideoIndonesiaList.class.getSimpleName());
        // On restore, categoryId is read from the saved state before the fetch below.
        if (savedInstanceState == null) {
            categoryId = category.getCategoryId();
        } else {
            // Falls back to the argument's id when no id was saved.
            categoryId = savedInstanceState.getInt("categoryId", category.getCategoryId());
        }
        headerBar = (ChildHeaderBar) getHeaderBar();
        headerBar.hideDownloadNotice();
        headerBar.setTitle(category.getCategoryName());

        mVideoRecyclerview.setPullRefreshEnabled(true);//控制刷新
        mVideoRecyclerview.setLoadingMoreEnabled(true);

        LinearLayoutManager manager = new LinearLayoutManager(getActivityContext());
        mVideoRecyclerview.setLayoutManager(manager);

        adapter = new DiscoverVideoIndonesiaListAdapter(getActivityContext(), Glide.with(this));
        mVideoRecyclerview.setAdapter(adapter);
        mVideoRecyclerview.setLoadingListener(this);
        adapter.setClickListener(new IndonesiaClickListener(this));
        showLoading();
        // First fetch for the current page; a page-1 response replaces the list and shows content.
        requestPage();
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Both values are written on every save, so a bundle saved by this fragment holds both.
        if (outState != null) {
            outState.putInt("page", page);
            outState.putInt("categoryId", categoryId);
        }
    }

    protected void onFirstVisible(Bundle savedInstanceState) {
        super.onFirstVisible(savedInstanceState);

        if (savedInstanceState != null) {
            // getInt without a default yields 0 when the key is missing.
            page = savedInstanceState.getInt("page");
            categoryId = savedInstanceState.getInt("categoryId", categoryId);
        }

    }

    public void onVideosLoaded(List<VideoIndonesiaInfo> items, Object request, boolean fromCache) {
        if (!AndroidUtils2.isActivityAlive(getActivityContext())) {

            return;
        }

        // Skips responses once the fragment itself is no longer alive, even if the activity still
        // is.
        if (!AndroidUtils2.isFragmentAlive(this)) {
            return;
        }

        if (request instanceof VideoIndonesiaListRequest) {
            // Only a null list counts as empty or ended. An empty list takes the other branch,
            // adds nothing and still advances page: page 2 returning no items moves page to 3
            // without setNoMore.
            if (items == null) {
                if (page == 1) {
                    showEmpty();
                } else {
                    mVideoRecyclerview.loadMoreComplete();
                    mVideoRecyclerview.setNoMore();
                }
            } else {
                if (videoInfos == null) {
                    videoInfos = new ArrayList<VideoIndonesiaInfo>();
                }
                if (page == 1) {
                    // Page 1 is a first load or a refresh, so earlier videos are dropped first.
                    videoInfos.clear();
                    showContent();
                    mVideoRecyclerview.refreshComplete();
                } else {
                    mVideoRecyclerview.loadMoreComplete();
                }
                videoInfos.addAll(items);
                adapter.setItems(videoInfos);
                adapter.notifyDataSetChanged();
                page++;
            }

        }
    }

    public void onResponseFailure(Exception error, Object request) {
        if (!AndroidUtils2.isActivityAlive(getActivityContext())) {
            return;
        }

        if (!AndroidUtils2.isFragmentAlive(this)) {
            return;
        }

        // Unlike the success path, this doesn't check the request type, so every failure shows the
        // error state.
        showError();
    }

    @Override
    public void onRefresh() {
        // page is reset before the liveness check, so it is back at 1 even when no request is
        // sent.
        page = 1;
        if (!AndroidUtils2.isFragmentAlive(this)) {
            return;
        }
        requestPage();
    }

    @Override
    public void onLoadMore() {
        if (!AndroidUtils2.isFragmentAlive(this)) {
            return;
        }
        // Sends the current page, which already names the next unloaded page.
        requestPage();
    }
}
