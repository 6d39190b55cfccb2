/*
 * Shows a paged, pull-to-refresh list of videos for either a category or a special, both taken
 * from the fragment arguments. onActivityCreated reads the arguments, titles the header, adds two
 * spacer headers, wires the adapter and sends the first request. requestPage uses
 * VideoCateListRequest when categoryKey is set and VideoListRequest for a special, both asking for
 * 30 items from offset. onVideosLoaded replaces the list when offset is 0 or appends otherwise,
 * moves offset on by the count received, and ends paging when a page isn't exactly 30 long.
 */
package com.mobile.indiapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.mobile.indiapp.activity.DiscoverVideoListActivity;
import com.mobile.indiapp.adapter.DiscoverVideoListAdapter;
import com.mobile.indiapp.bean.VideoInfo;
import com.mobile.indiapp.bean.VideoListInfo;
import com.mobile.indiapp.bean.VideoSpecial;
import com.mobile.indiapp.net.BaseRequestWrapper;
import com.mobile.indiapp.request.ConnectionUrl;
import com.mobile.indiapp.request.VideoCateListRequest;
import com.mobile.indiapp.request.VideoListRequest;
import com.mobile.indiapp.util.AndroidUtils2;
import com.mobile.indiapp.util.DisplayUtils;
import com.mobile.indiapp.util.NetworkUtils;
import com.mobile.indiapp.util.ViewUtils;
import com.mobile.indiapp.widget.ChildHeaderBar;
import com.mobile.indiapp.widget.HeaderBar;
import com.mobile.indiapp.widget.xrecycler.XRecyclerView;
import com.obogeap.mogen.R;

import java.util.ArrayList;
import java.util.List;

public class DiscoverVideoListFragment extends DownloadAwareFragment implements BaseRequestWrapper.ResponseListener, XRecyclerView.LoadingListener {
  private DiscoverVideoListAdapter adapter;

  @Bind(R.id.video_recyclerview)
  XRecyclerView mVideoRecyclerview;
  /**
   * Special from the arguments; requests use it only when no category key is set.
   */
  private VideoSpecial special;
  //数据集合
  private List<VideoInfo> videos;
  /**
   * Count of videos loaded so far and the start of the next request; 0 means the first page.
   */
  private int offset;
  private String categoryName;
  ChildHeaderBar headerBar;
  /**
   * Empty means special mode; it is set from the category array in onActivityCreated.
   */
  String categoryKey = "";

  public void onResponseSuccess(Object resultObj, Object request, boolean fromCache) {
    // The response must be a VideoListInfo.
    this.onVideosLoaded((VideoListInfo) resultObj, request, fromCache);
  }

  public static DiscoverVideoListFragment newInstance() {
    DiscoverVideoListFragment fragment = new DiscoverVideoListFragment();
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setUseLoadingState(true);
  }

  @Override
  protected View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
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
    return new ChildHeaderBar(context);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    headerBar = (ChildHeaderBar) getHeaderBar();
    headerBar.hideDownloadNotice();
    special = getArguments().getParcelable(VideoSpecial.class.getSimpleName());
    if (special != null) {
      headerBar.setTitle(special.getTitle());
    }
    Object args = getArguments().get(DiscoverVideoListActivity.sourceKey);
    // The array holds the category name at index 0 and the key at index 1, so it needs at least
    // two entries. Its title replaces the special's, and requestPage then prefers the category.
    if (args instanceof String[]) {
      String[] arrayName = (String[]) args;
      categoryKey = arrayName[1];
      categoryName = arrayName[0];
      headerBar.setTitle(categoryName);
    }
    LinearLayoutManager manager = new LinearLayoutManager(getActivityContext());
    mVideoRecyclerview.setLayoutManager(manager);
    mVideoRecyclerview.setLoadingListener(this);
    adapter = new DiscoverVideoListAdapter(getActivityContext(), Glide.with(this));

    // Two coloured spacer rows, 8 dp and then 6 dp tall, sit above the first video.
    mVideoRecyclerview.addHeaderView(ViewUtils.createColoredView(getActivityContext(), -1, DisplayUtils.dpToPx(getActivityContext(), 8.0F), R.color.common_bg));
    mVideoRecyclerview.addHeaderView(ViewUtils.createColoredView(getActivityContext(), -1, DisplayUtils.dpToPx(getActivityContext(), 6.0F), R.color.color_ffffff));
    mVideoRecyclerview.setAdapter(adapter);
    adapter.setClickListener(new VideoClickListener(this));
    showLoading();
    requestPage();
  }

  private void requestPage() {
    // With neither a category key nor a special, no request is sent and the loading state stays.
    if (!TextUtils.isEmpty(categoryKey)) {
      VideoCateListRequest videoListRequest;
      String videoLabel = "Beauty";
      // A category whose name matches the localised video_funny_time string is sent as Comedy; all
      // others are sent as Beauty.
      if (categoryName.equals(getResources().getString(R.string.video_funny_time))) {
        videoLabel = "Comedy";
      }
      // Asks for 30 items from offset. The end check in onVideosLoaded relies on this same
      // 30.
      videoListRequest = VideoCateListRequest.createRequest(categoryKey, videoLabel, offset, 30, this, false);
      videoListRequest.sendRequest();
    } else if (special != null) {
      VideoListRequest videoListRequest = VideoListRequest.createRequest(ConnectionUrl.VIDEO_SPECIAL_URL, special.getId(), offset, 30, this);
      videoListRequest.sendRequest();
    }

  }

  public void onVideosLoaded(VideoListInfo items, Object request, boolean fromCache) {
    if (!AndroidUtils2.isActivityAlive(getActivityContext())) {
      return;
    }

    if (request instanceof VideoListRequest || request instanceof VideoCateListRequest) {
      if (items == null) {
        // A null response changes the view only on the first page; later pages are left as they
        // are.
        if (offset == 0) {
          showEmpty();
        }
      } else {
        if (videos == null) {
          videos = new ArrayList<>();
        }
        if (items.getRecomList() != null && !items.getRecomList().isEmpty()) {
          List<VideoInfo> item = items.getRecomList();
          if (offset == 0) {
            videos.clear();
            showContent();
            mVideoRecyclerview.refreshComplete();
          } else {
            mVideoRecyclerview.loadMoreComplete();
          }
          videos.addAll(item);

          adapter.setItems(videos);
          adapter.notifyDataSetChanged();
          // Example: a first page of 30 sets offset to 30 and allows more; a next page of 12 sets
          // it to 42, and the check below ends paging.
          offset += item.size();

          // Same as size != 30.
          if (item.size() > 30 || item.size() < 30) {
            mVideoRecyclerview.setNoMore();
          }
        } else {
          // An empty or missing list ends paging; on the first page it also shows the empty state.
          if (offset == 0) {
            showEmpty();
            mVideoRecyclerview.refreshComplete();
          }
          mVideoRecyclerview.setNoMore();
        }
      }
    }
  }

  public void onResponseFailure(Exception error, Object request) {
    if (!AndroidUtils2.isActivityAlive(getActivityContext())) {
      return;
    }

    if (request instanceof VideoListRequest || request instanceof VideoCateListRequest) {
      if (offset == 0) {
        // After a failed refresh, videos already loaded stay on screen; the empty state appears
        // only if none were loaded.
        if (videos == null || videos.isEmpty()) {
          showEmpty();
        }
        mVideoRecyclerview.refreshComplete();
      } else {
        mVideoRecyclerview.loadMoreComplete();
      }
    }
  }

  @Override
  public void onRefresh() {
    // Back to 0 so that the response clears and replaces the list.
    offset = 0;
    requestPage();
  }

  @Override
  protected void onRetry() {
    super.onRetry();
    if (NetworkUtils.isNetworkAvailable(getActivityContext())) {
      // A retry requests the page again.
      requestPage();
    }
  }

  @Override
  public void onLoadMore() {
    // offset already points past the loaded videos, so the next 30 follow on from there.
    requestPage();
  }
}
