/*
 * Shows one music album with its cover, name, artist, track count and tracks in a list, and passes
 * download changes on to the list rows. The album id and two log templates come from the fragment
 * arguments in onActivityCreated, or later from an intent's "id" query parameter in onNewIntent.
 * Either path reaches setUpListAndLoad, which builds the list and adapter and sends a
 * MediaAlbumInfoRequest with this fragment as listener. Replies arrive in onResponseSuccess, which
 * hands them to showAlbumInfo, or in onResponseFailure. createContentView must bind the views
 * before onActivityCreated runs, because the list setup writes to mRecyclerView.
 */
package com.mobile.indiapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mobile.indiapp.activity.DiscoverMusicListActivity;
import com.mobile.indiapp.adapter.MusicListAdapter;
import com.mobile.indiapp.bean.MusicInfoBean;
import com.mobile.indiapp.bean.MusicListBean;
import com.mobile.indiapp.link.UriUtils;
import com.mobile.indiapp.download.core.DownloadTaskInfo;
import com.mobile.indiapp.net.BaseRequestWrapper;
import com.mobile.indiapp.request.MediaAlbumInfoRequest;
import com.mobile.indiapp.util.AndroidUtils2;
import com.mobile.indiapp.util.NetworkUtils;
import com.mobile.indiapp.widget.ChildHeaderBar;
import com.mobile.indiapp.widget.HeaderBar;
import com.mobile.indiapp.widget.xrecycler.XRecyclerView;
import com.obogeap.mogen.R;

import java.util.ArrayList;
import java.util.List;

public class DiscoverMusicListFragment extends DownloadAwareFragment implements
		BaseRequestWrapper.ResponseListener, XRecyclerView.LoadingListener {

	@Bind(R.id.recycler_view)
	XRecyclerView mRecyclerView;

	@Bind(R.id.layout_cd_cover)
	FrameLayout layoutCDCover;

	@Bind(R.id.iv_cd_cover)
	ImageView ivCDCover;

	@Bind(R.id.tv_name)
	TextView tvName;

	@Bind(R.id.tv_music_count)
	TextView tvMusicCount;

	@Bind(R.id.tv_date)
	TextView tvDate;

	@Bind(R.id.tv_singer)
	TextView tvSinger;

	private ChildHeaderBar headerBar;

	private MusicListAdapter adapter;
	/**
	 * Created in onCreate with Glide.with(this), so cover image loads follow this fragment's
	 * lifecycle.
	 */
	private com.bumptech.glide.RequestManager glideManager;

	/**
	 * Count of tracks received so far. Zero marks the next reply as a fresh load that replaces the
	 * list, and anything larger marks it as an appended page; it is never sent with the request.
	 */
	private int offset = 0;
	/**
	 * The value -1 means no album id was supplied, and in that case onActivityCreated sends no request.
	 */
	private int albumId = -1;

	/**
	 * statLogUrl and logUrl hold log templates with "{albumid}" already replaced; logFormat is
	 * only written and read inside readLogFormat.
	 */
	private String statLogUrl;
	private String logFormat;
	private String logUrl;
	/**
	 * The activity, captured in onCreate; the network checks, the layout manager and the adapter
	 * all use it.
	 */
	private Context context;
	/**
	 * Accumulated tracks handed to the adapter; cleared when a reply arrives while offset is zero.
	 */
	private List<MusicInfoBean> musicList = new ArrayList<>();

	public DiscoverMusicListFragment() {
	}

	@Override
	public void onResponseSuccess(Object result, Object request,
			boolean hitCache) {
		// The cast expects MediaAlbumInfoRequest to deliver a MusicListBean; a null result reaches
		// showAlbumInfo and shows the empty view.
		showAlbumInfo((MusicListBean) result, request, hitCache);
	}

	public static DiscoverMusicListFragment newInstance() {
		return new DiscoverMusicListFragment();
	}

	@Override
	public void onNewIntent(Intent new_intent) {
		super.onNewIntent(new_intent);

		Uri uri = new_intent.getData();
		// The album is reloaded only when the intent has data with a non-empty id.
		// A non-numeric id is ignored, since Integer.parseInt would throw on it.
		if (!UriUtils.isEmpty(uri)) {
			String tmp_id = uri.getQueryParameter("id");
			if (!TextUtils.isEmpty(tmp_id) && TextUtils.isDigitsOnly(tmp_id)) {
				albumId = Integer.parseInt(tmp_id);
				readLogFormat(new_intent);
				// Resetting offset first makes the first reply clear the old album's tracks
				// instead of appending to them.
				offset = 0;
				setUpListAndLoad();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		glideManager = com.bumptech.glide.Glide.with(this);
		setHasOptionsMenu(true);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		if (adapter != null) {
			adapter.unregister();
		}
	}

	@Override
	protected HeaderBar createHeaderBar(Context context) {
		ChildHeaderBar bar = new ChildHeaderBar(context);
		return bar;
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.discover_album_info_layout, null);
		ButterKnife.bind(this, view);
		return view;
	}

	private void readLogFormat(Intent new_intent) {
		if (new_intent != null && new_intent.getExtras() != null) {
			logFormat = new_intent.getExtras().getString("logF");
			if (!TextUtils.isEmpty(logFormat)) {
				// Example: with albumId 57, a template "a={albumid}" becomes "a=57", and both log
				// fields then take that one value. Without a "logF" extra the earlier values stay.
				logFormat = logFormat.replace("{albumid}", albumId + "");
				logUrl = logFormat;
				statLogUrl = logFormat;
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle bundle = getArguments();
		// A missing id yields -1, which is still written into the templates below as "-1".
		albumId = bundle.getInt(DiscoverMusicListActivity.albumIdKey, -1);
		logUrl = bundle.getString(DiscoverMusicListActivity.downloadFlagKey);
		statLogUrl = bundle.getString(DiscoverMusicListActivity.playFlagKey);
		if (!TextUtils.isEmpty(logUrl)) {
			logUrl = logUrl.replace("{albumid}", albumId + "");
		}
		if (!TextUtils.isEmpty(statLogUrl)) {
			statLogUrl = statLogUrl.replace("{albumid}", albumId + "");
		}

		// setUpListAndLoad creates the adapter, so the adapter stays null when no id is given. The null
		// checks in the download callbacks depend on this.
		if (albumId != -1) {
			setUpListAndLoad();
		}

		headerBar = (ChildHeaderBar) getHeaderBar();
		headerBar.hideDownloadNotice();
	}

	private void setUpListAndLoad() {
		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		mRecyclerView.setLayoutManager(layoutManager);
		// Paging by scrolling is turned off here, while this fragment still listens for refresh.
		mRecyclerView.setLoadingMoreEnabled(false);
		mRecyclerView.setLoadingListener(this);

		adapter = new MusicListAdapter(context);
		// The click key is given statLogUrl and the play key is given logUrl, the reverse of how
		// onActivityCreated names its sources. Both go through the same "{albumid}" substitution.
		adapter.setClickStatKey(statLogUrl);
		adapter.setPlayStatKey(logUrl);
		mRecyclerView.setAdapter(adapter);

		// The loading view stays until showAlbumInfo or onResponseFailure swaps it out.
		showLoading();
		requestAlbumInfo(false);
	}

	@Override
	public void onRefresh() {
		if (NetworkUtils.isNetworkAvailable(context)) {
			// Setting offset to zero makes the refreshed reply replace the list rather than append
			// to it; with no network nothing is sent.
			offset = 0;
			requestAlbumInfo(true);
		}
	}

	@Override
	public void onLoadMore() {
		if (NetworkUtils.isNetworkAvailable(context)) {
			requestAlbumInfo(false);
		}
	}

	private void requestAlbumInfo(boolean refresh) {
		// The request carries only the refresh flag and the album id, not offset.
		MediaAlbumInfoRequest.createRequest(refresh, albumId, this)
				.sendRequest();
	}

	public void showAlbumInfo(MusicListBean musicListBean, Object object,
			boolean hitCache) {

		// A reply that lands after the activity is gone is dropped without touching any view.
		if (AndroidUtils2.isActivityAlive(context)) {
			if (musicListBean != null) {
				showContent();
				if (!TextUtils.isEmpty(musicListBean.getPicture()))
					glideManager
							.load(musicListBean.getPicture())
							.into(ivCDCover);
				headerBar
						.setTitle(TextUtils.isEmpty(musicListBean.getName()) ? musicListBean
								.getTitle() : musicListBean.getName());
				// Example: a count of 12 reads "12 Songs".
				tvMusicCount.setText(musicListBean.getMusicCount() + " Songs");
				tvName.setText(musicListBean.getName());
				tvSinger.setText(musicListBean.getArtist());
				// Example: the first reply, with offset 0 and 20 tracks, clears the list and ends
				// the refresh, and offset becomes 20. A later reply finds offset 20 and appends
				// instead.
				if (offset == 0) {
					musicList.clear();
					mRecyclerView.refreshComplete();
				} else {
					mRecyclerView.loadMoreComplete();
				}

				if (musicListBean.getMusics() != null) {
					if (musicListBean.getMusics().isEmpty()) {
						// An empty or missing track list tells the list there is nothing more to
						// load and leaves offset unchanged.
						mRecyclerView.noMoreLoading();
					} else {
						musicList.addAll(musicListBean.getMusics());
						offset += musicListBean.getMusics().size();
					}
				} else {
					mRecyclerView.noMoreLoading();
				}
				// The whole accumulated list is passed each time, not just the new tracks.
				adapter.setMusicList(musicList);
			} else {
				showEmpty();
			}
		}
	}

	@Override
	public void onResponseFailure(Exception e, Object object) {

		if (AndroidUtils2.isActivityAlive(context)
				&& AndroidUtils2.isFragmentAlive(this)) {
			// The refresh indicator is stopped first so it does not keep spinning behind the empty
			// or error view. Tracks already shown are kept.
			mRecyclerView.refreshComplete();
			// Rows already shown keep the content view. With no rows, a working network shows the
			// empty view and no network shows the error view.
			if (adapter != null && adapter.getItemCount() > 0) {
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
		if (context != null) {
			if (NetworkUtils.isNetworkAvailable(context)) {
				// offset is not reset here, so if tracks were already received, the retried reply
				// is appended to them.
				requestAlbumInfo(false);
			}
		}
	}

	@Override
	public void onTaskStatusChanged(DownloadTaskInfo downloadTaskInfo,
			int state, int errorCode) {
		super.onTaskStatusChanged(downloadTaskInfo, state, errorCode);
		// The adapter is updated only when it exists and isStateFive holds, whatever the source
		// type.
		if (adapter != null && downloadTaskInfo.isStateFive()) {
			adapter.onDownloadProgress(downloadTaskInfo);
		}
	}

	@Override
	public void onTaskProgress(DownloadTaskInfo downloadTaskInfo,
			int existingSize) {
		// The base handler and the adapter update both run only while the fragment is attached to
		// an activity.
		if (getActivity() != null) {
			super.onTaskProgress(downloadTaskInfo, existingSize);

			if (getActivity() != null && adapter != null) {
				int sourceType = downloadTaskInfo.getSourceType();
				// Tasks of other source types are left to the base class alone.
				if (sourceType == 4) {
					adapter.onDownloadProgress(downloadTaskInfo);
				}
			}
		}
	}

	@Override
	public void onTaskDeleteResult(DownloadTaskInfo downloadTaskInfo, int code) {
		if (getActivity() != null) {
			super.onTaskDeleteResult(downloadTaskInfo, code);

			// The adapter hears about deletions only when the result code is 8 and the source type
			// is 4.
			if (code == 8) {
				if (getActivity() != null && adapter != null) {
					int sourceType = downloadTaskInfo.getSourceType();

					if (sourceType == 4) {
						adapter.onDownloadStatusChanged(downloadTaskInfo);
					}
				}
			}

		}
	}
}
