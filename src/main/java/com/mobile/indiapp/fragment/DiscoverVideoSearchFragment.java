/*
 * Shows paged video search results for a query taken from the fragment arguments, and falls back
 * to a set of hot-keyword chips when the first page has no results. onActivityCreated wires the
 * header bar's search box, the recycler list with its keywords header, and the adapter, then sends
 * the first request. Each reply lands in onResponseSuccess or onResponseFailure, which grow the
 * shared videoList and advance pageOffset. pageOffset is both the start index of the next request
 * and the marker of whether the first page is pending, so a new search or a refresh sets it to
 * zero before calling requestPage.
 */
package com.mobile.indiapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mobile.indiapp.adapter.DiscoverVideoListAdapter;
import com.mobile.indiapp.bean.VideoHotKey;
import com.mobile.indiapp.bean.VideoInfo;
import com.mobile.indiapp.bean.VideoListInfo;
import com.mobile.indiapp.net.BaseRequestWrapper;
import com.mobile.indiapp.request.ConnectionUrl;
import com.mobile.indiapp.request.VideoSearchListRequest;
import com.mobile.indiapp.util.AndroidUtils2;
import com.mobile.indiapp.util.DisplayUtils;
import com.mobile.indiapp.util.NetworkUtils;
import com.mobile.indiapp.widget.FlowLayout;
import com.mobile.indiapp.widget.HeaderBar;
import com.mobile.indiapp.widget.SearchHeaderBar;
import com.mobile.indiapp.widget.xrecycler.XRecyclerView;
import com.obogeap.mogen.R;

import java.util.ArrayList;
import java.util.List;

public class DiscoverVideoSearchFragment extends DownloadAwareFragment implements View.OnClickListener,
        BaseRequestWrapper.ResponseListener, XRecyclerView.LoadingListener {

    @Bind(R.id.video_recyclerview)
    XRecyclerView mVideoRecyclerview;
    /**
     * Accumulates every page received since the last new search; the adapter is handed this same
     * list object on each update.
     */
    private List<VideoInfo> videoList = new ArrayList<>();
    private View hotKeywordsView;
    private DiscoverVideoListAdapter videoAdapter;

    /**
     * Count of results received so far and the start index of the next request; zero means the
     * first page of the current search is pending. For example, after two pages of 30 it is 60.
     */
    private int pageOffset;

    String searchWord;
    ImageButton searchButton;
    private FlowLayout flowLayout;
    EditText searchEditText;
    SearchHeaderBar searchHeader;

    public static DiscoverVideoSearchFragment newInstance() {
        return new DiscoverVideoSearchFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUseLoadingState(true);

    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        return inflater.inflate(R.layout.discover_video_search_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }

    @Override
    protected HeaderBar createHeaderBar(Context context) {
        return new SearchHeaderBar(context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        searchHeader = (SearchHeaderBar) getHeaderBar();

        searchButton = searchHeader.getSearchButton();
        searchEditText = searchHeader.getSearchEditText();
        // Callers must set arguments holding a searchWord entry before this runs; newInstance sets
        // none.
        searchWord = getArguments().getString("searchWord");
        searchHeader.setSearchText(searchWord);

        // Inflated once and reused: it is added as a header here, then removed or added again
        // depending on whether a reply has results.
        hotKeywordsView = LayoutInflater.from(getActivity()).inflate(R.layout.search_hot_keywords_layout, null);
        flowLayout = (FlowLayout) hotKeywordsView.findViewById(R.id.flow_layout);
        mVideoRecyclerview.addHeaderView(hotKeywordsView);
        // Only bottom paging is used here; onRefresh is still implemented and resets the offset.
        mVideoRecyclerview.setPullRefreshEnabled(false);
        mVideoRecyclerview.setLoadingListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mVideoRecyclerview.setLayoutManager(layoutManager);
        videoAdapter = new DiscoverVideoListAdapter(getActivity(), com.bumptech.glide.Glide.with(this));
        mVideoRecyclerview.setAdapter(videoAdapter);

        videoAdapter.setClickListener(new DiscoverVideoItemCallback(this));

        // The loading state stays until a reply calls showContent, showEmpty or showError.
        showLoading();

        // The first page is requested here, and onRetry requests it again when a network is
        // available.
        requestPage();

        searchButton.setOnClickListener(this);
        searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));


    }

    // Requests the next page of 30 results starting at the current offset
    final void requestPage() {
        // The request carries this fragment as its listener, so its reply comes back with the
        // request object as params.
        VideoSearchListRequest.createRequest(ConnectionUrl.VIDO_SEARCH_URL, searchWord,
                pageOffset, 30, this).sendRequest();
    }


    @Override
    public void onResponseSuccess(Object result, Object params, boolean isCacheData) {
        // Drops replies that arrive after the activity is gone and any reply that is not a search
        // request.
        if (!AndroidUtils2.isActivityAlive(getActivity()) || !(params instanceof VideoSearchListRequest)) {
            return;
        }
        VideoSearchListRequest request = (VideoSearchListRequest) params;
        // A null result on the first page shows the empty state; on later pages it is ignored and
        // the list stays as it is.
        if (result == null) {
            if (pageOffset == 0) {
                showEmpty();
            }
            return;
        }
        showContent();
        VideoListInfo videoListInfo = (VideoListInfo) result;
        if (videoListInfo.getRecomList() == null || videoListInfo.getRecomList().isEmpty()) {
            // Nothing found on the first page: offer the hot keywords instead
            if (pageOffset == 0) {
                // The header is added back because an earlier page with results removed it, and
                // the old chips are cleared before the new ones are built.
                mVideoRecyclerview.addHeaderView(hotKeywordsView);
                flowLayout.removeAllViews();
                List<VideoHotKey> hotKeyList = videoListInfo.getHotword();
                int size = hotKeyList.size();
                for (int i = 0; i < size; i++) {
                    final VideoHotKey hotKey = hotKeyList.get(i);
                    // Each keyword becomes a single-line chip 30dp tall, with 6dp right and bottom
                    // margins and 12dp of side padding.
                    FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT,
                            DisplayUtils.dpToPx(getContext(), 30));
                    layoutParams.rightMargin = DisplayUtils.dpToPx(getContext(), 6);
                    layoutParams.bottomMargin = DisplayUtils.dpToPx(getContext(), 6);
                    TextView textView = new TextView(getActivity());
                    textView.setText(hotKey.getTitle());
                    textView.setSingleLine(true);
                    textView.setLayoutParams(layoutParams);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    textView.setTextColor(getResources().getColor(R.color.color_545454));
                    textView.setBackgroundResource(R.drawable.video_search_text_bg_shape);
                    textView.setPadding(DisplayUtils.dpToPx(getContext(), 12), 0, DisplayUtils.dpToPx(getContext(), 12), 0);
                    textView.setOnClickListener(new HotKeyClickListener(this, hotKey));
                    flowLayout.addView(textView);
                }
                videoAdapter.notifyDataSetChanged();
            } else {
                // An empty later page means the end of the results, so load-more is switched off
                // and nothing else changes.
                mVideoRecyclerview.noMoreLoading();
                return;
            }
        } else {
            // A page with results hides the keyword header again.
            mVideoRecyclerview.removeHeaderView(hotKeywordsView);
            flowLayout.removeAllViews();
            List<VideoInfo> subList = videoListInfo.getRecomList();
            videoList.addAll(subList);
            videoAdapter.setItems(videoList);
            videoAdapter.notifyDataSetChanged();
            // The offset grows by the number actually received: 0 becomes 30 after a full page,
            // and 30 becomes 42 after a page of 12.
            pageOffset += subList.size();
            mVideoRecyclerview.loadMoreComplete();
            // Any page whose size is not exactly 30, the size requested, is taken as the last one;
            // a full page of 30 leaves load-more on, and an empty next page stops it in the branch
            // above.
            if (subList.size() > 30 || subList.size() < 30) {
                mVideoRecyclerview.noMoreLoading();
            }
        }
    }


    @Override
    public void onResponseFailure(Exception exception, Object params) {
        if (!AndroidUtils2.isActivityAlive(getActivity()) || !(params instanceof VideoSearchListRequest)) {
            return;
        }
        // On the first page the error state replaces the content; a later failure only ends the
        // load-more indicator and keeps the items already shown.
        if (pageOffset == 0) {
            showError();
            mVideoRecyclerview.refreshComplete();
        } else {
            mVideoRecyclerview.loadMoreComplete();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_button:
                onSearchSubmit();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Restarts at the first page; unlike onSearchSubmit, this does not clear videoList.
        pageOffset = 0;
        requestPage();
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            requestPage();
        }
    }

    @Override
    public void onLoadMore() {
        // Continues from pageOffset, which onResponseSuccess advanced after the previous page.
        requestPage();
    }

    /**
     * Resets the offset and empties the shared list before reading the new query, so the first
     * reply of the new search is treated as page one and appended to an empty list.
     */
    final void onSearchSubmit() {

        pageOffset = 0;
        videoList.clear();
        videoAdapter.setItems(videoList);
        videoAdapter.notifyDataSetChanged();
        searchWord = searchEditText.getText().toString();
        requestPage();
    }
}
