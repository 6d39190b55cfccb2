/*
 * Shows the ringtones of one category in a paged list and passes download changes for them to the
 * list rows. onActivityCreated reads the category id and a log template from the arguments and
 * always builds the list and adapter. It sends a RingtoneCategoryInfoRequest for the current page
 * only when an id is present. onNewIntent switches to the "id" query parameter and requests page 1
 * again, keeping the same adapter. Replies come back as a list of MusicInfoBean through
 * onResponseSuccess to showCategoryList, which replaces or appends rows depending on page and then
 * advances it.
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mobile.indiapp.activity.DiscoverRingtoneCategoryListActivity;
import com.mobile.indiapp.adapter.RingtoneAdapter;
import com.mobile.indiapp.bean.MusicInfoBean;
import com.mobile.indiapp.link.UriUtils;
import com.mobile.indiapp.download.core.DownloadTaskInfo;
import com.mobile.indiapp.net.BaseRequestWrapper;
import com.mobile.indiapp.request.RingtoneCategoryInfoRequest;
import com.mobile.indiapp.util.AndroidUtils2;
import com.mobile.indiapp.util.NetworkUtils;
import com.mobile.indiapp.util.ViewUtils;
import com.mobile.indiapp.widget.ChildHeaderBar;
import com.mobile.indiapp.widget.HeaderBar;
import com.mobile.indiapp.widget.xrecycler.XRecyclerView;
import com.obogeap.mogen.R;

import java.util.ArrayList;
import java.util.List;

public class DiscoverRingtoneCategoryListFragment extends DownloadAwareFragment
		implements BaseRequestWrapper.ResponseListener, XRecyclerView.LoadingListener {

	@Bind(R.id.recycler_view)
	XRecyclerView mRecyclerView;

	private ChildHeaderBar headerBar;

	private RingtoneAdapter adapter;
	private com.bumptech.glide.RequestManager glideManager;

	/**
	 * Page number sent with the next request. 1 marks a fresh load that replaces the list, and
	 * each non-empty reply moves it up by one.
	 */
	private int page = 1;
	/**
	 * -1 means no id was supplied; the list is still built, but no request is sent.
	 */
	private int categoryId = -1;

	/**
	 * After substitution all three log fields hold the same string. statLogUrl feeds the adapter's
	 * click format and logFormat its play format.
	 */
	private String statLogUrl;
	private String logFormat;
	private String logUrl;
	private Context context;
	private List<MusicInfoBean> musicList = new ArrayList<>();

	public DiscoverRingtoneCategoryListFragment() {

	}

	@Override
	public void onResponseSuccess(Object result, Object request,
			boolean hitCache) {
		// Unchecked cast that expects the request to deliver a list of MusicInfoBean; a null
		// result shows the empty view.
		showCategoryList((List<MusicInfoBean>) result, request, hitCache);
	}

	public static DiscoverRingtoneCategoryListFragment newInstance() {
		return new DiscoverRingtoneCategoryListFragment();
	}

	@Override
	public void onNewIntent(Intent new_intent) {
		super.onNewIntent(new_intent);

		Uri uri = new_intent.getData();
		if (!UriUtils.isEmpty(uri)) {
			String tmp_id = uri.getQueryParameter("id");
			uri.getQueryParameter("title");
			// Unlike the album screen, the existing adapter is kept. page is reset so the new
			// category replaces the list; a non-numeric id is ignored.
			if (!TextUtils.isEmpty(tmp_id) && TextUtils.isDigitsOnly(tmp_id)) {
				categoryId = Integer.parseInt(tmp_id);
				readLogFormat(new_intent);
				page = 1;
				requestCategoryInfo(false);
			}
		}
	}

	private void readLogFormat(Intent new_intent) {
		if (new_intent != null && new_intent.getExtras() != null) {
			logUrl = new_intent.getExtras().getString("logF");
			if (!TextUtils.isEmpty(logUrl)) {
				logUrl = logUrl
						.replace("{categoryid}", categoryId + "");
				statLogUrl = logUrl;
				logFormat = logUrl;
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
		return new ChildHeaderBar(context);
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.discover_ringtone_info_layout, null);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			categoryId = bundle
					.getInt(DiscoverRingtoneCategoryListActivity.categoryIdKey,
							-1);
			logUrl = bundle
					.getString(DiscoverRingtoneCategoryListActivity.logFlagKey);
			if (logUrl != null) {
				// Only the "{categoryid}" placeholder is replaced; a missing id is written as
				// "-1".
				logUrl = logUrl.replace("{categoryid}", categoryId + "");
				statLogUrl = logUrl;
				logFormat = logUrl;
			}
		}


		// A divider view sits above the rows as a list header.
		mRecyclerView.addHeaderView(ViewUtils.createDividerView(context, 0, 0));

		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.setLoadingListener(this);

		// Unlike the album screen, the adapter exists even without an id, so the download
		// callbacks find an adapter once this method has run.
		adapter = new RingtoneAdapter(context);
		adapter.setPendingState(categoryId);
		adapter.setActivePosition(20002);
		adapter.setClickLogFormat(statLogUrl);
		adapter.setPlayLogFormat(logFormat);
		mRecyclerView.setAdapter(adapter);

		// The loading view is shown even when no id is present and no request follows.
		showLoading();
		if (categoryId != -1) {
			requestCategoryInfo(false);
		}
		headerBar = (ChildHeaderBar) getHeaderBar();
		headerBar.hideDownloadNotice();
	}

	private void requestCategoryInfo(boolean refresh) {
		// The page number goes with each request, so onLoadMore fetches the page after the last
		// one received.
		RingtoneCategoryInfoRequest.createRequest(refresh, categoryId, page,
				this).sendRequest();
	}

	@Override
	public void onRefresh() {
		if (NetworkUtils.isNetworkAvailable(context)) {
			// Returning to page 1 makes the refreshed reply replace the list rather than append to
			// it.
			page = 1;
			requestCategoryInfo(true);
		}
	}

	@Override
	public void onLoadMore() {
		if (NetworkUtils.isNetworkAvailable(context)) {
			requestCategoryInfo(false);
		}
	}

	public void showCategoryList(List<MusicInfoBean> list, Object object,
			boolean hitCache) {

		if (AndroidUtils2.isActivityAlive(context)) {
			if (list != null) {
				showContent();
				// Example: page 1 with 10 items clears the list, ends the refresh, adds the items
				// and moves page to 2. onLoadMore then asks for page 2, whose items are appended,
				// and page becomes 3.
				if (page == 1) {
					musicList.clear();
					mRecyclerView.refreshComplete();
				} else {
					mRecyclerView.loadMoreComplete();
				}

				if (list != null) {
					if (list.isEmpty()) {
						// An empty page marks the end of the list and leaves page where it is, so
						// another load-more asks for the same page.
						mRecyclerView.noMoreLoading();
					} else {
						// The header title comes from the first item of each non-empty page.
						headerBar.setTitle(list.get(0).getCategoryName());
						musicList.addAll(list);
						page++;
					}
				} else {
					mRecyclerView.noMoreLoading();
				}
				// The adapter always gets the whole accumulated list.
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
			mRecyclerView.refreshComplete();
			// Rows already collected keep the content view. Otherwise a working network shows the
			// empty view and no network shows the error view.
			if (!musicList.isEmpty()) {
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
				// page is reset so a retry replaces any rows already in the list.
				page = 1;
				requestCategoryInfo(false);
			}
		}
	}

	@Override
	public void onTaskStatusChanged(DownloadTaskInfo downloadTaskInfo,
			int state, int errorCode) {
		if (getActivity() != null) {
			super.onTaskStatusChanged(downloadTaskInfo, state, errorCode);

			if (getActivity() != null && adapter != null) {
				int sourceType = downloadTaskInfo.getSourceType();
				// Status changes are forwarded as progress for source type 3 tasks with no filter
				// on state, unlike the album screen.
				if (sourceType == 3) {
					adapter.onDownloadProgress(downloadTaskInfo);
				}
			}
		}
	}

	@Override
	public void onTaskProgress(DownloadTaskInfo downloadTaskInfo, int progress) {
		if (getActivity() != null) {
			super.onTaskProgress(downloadTaskInfo, progress);

			if (getActivity() != null && adapter != null) {
				int sourceType = downloadTaskInfo.getSourceType();
				if (sourceType == 3) {
					// Progress and status changes both reach the rows through the same adapter
					// method, onDownloadProgress.
					adapter.onDownloadProgress(downloadTaskInfo);
				}
			}
		}
	}

	@Override
	public void onTaskDeleteResult(DownloadTaskInfo downloadTaskInfo, int code) {
		if (getActivity() != null) {
			super.onTaskDeleteResult(downloadTaskInfo, code);

			// The adapter is told about a deletion only when the code is 8 and the source type is
			// 3.
			if (code == 8) {
				if (getActivity() != null && adapter != null) {
					int sourceType = downloadTaskInfo.getSourceType();

					if (sourceType == 3) {
						adapter.onDownloadStatusChanged(downloadTaskInfo);
					}
				}
			}

		}
	}

}
