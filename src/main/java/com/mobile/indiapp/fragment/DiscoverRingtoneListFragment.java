/*
 * Shows one paged list of ringtones for a page type, in an XRecyclerView under a ChildHeaderBar
 * titled with that type. The type and the log tag come from the fragment arguments in
 * onActivityCreated, or from the intent's URI and extras in onNewIntent. Both paths end in
 * setUpListAndLoad, which builds a fresh adapter and sends the first RingtoneListRequest.
 * handleResponse gathers every loaded page in dataList and advances page. Download callbacks for
 * source type 3 are passed to the adapter.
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

import com.mobile.indiapp.adapter.RingtoneAdapter;
import com.mobile.indiapp.bean.MusicInfoBean;
import com.mobile.indiapp.download.core.DownloadTaskInfo;
import com.mobile.indiapp.net.BaseRequestWrapper;
import com.mobile.indiapp.request.RingtoneListRequest;
import com.mobile.indiapp.link.UriUtils;
import com.mobile.indiapp.util.AndroidUtils2;
import com.mobile.indiapp.util.NetworkUtils;
import com.mobile.indiapp.util.ViewUtils;
import com.mobile.indiapp.widget.ChildHeaderBar;
import com.mobile.indiapp.widget.HeaderBar;
import com.mobile.indiapp.widget.xrecycler.XRecyclerView;
import com.obogeap.mogen.R;

import java.util.ArrayList;
import java.util.List;

public class DiscoverRingtoneListFragment extends DownloadAwareFragment implements
        BaseRequestWrapper.ResponseListener, XRecyclerView.LoadingListener {
    @Bind(R.id.recycler_view)
    XRecyclerView mRecyclerView;
    /**
     * Next page to request. It advances only when a page returns items and is reset to 1 by a new
     * intent, a refresh or a retry.
     */
    private int page = 1;
    private String pageType;
    private String logF;
    private String logFrom;
    private String sourceLog;
    private com.bumptech.glide.RequestManager imageLoader;
    private RingtoneAdapter adapter;
    private Context context;
    /**
     * Every item loaded so far, in page order. The adapter is always given this list.
     */
    private List<MusicInfoBean> dataList = new ArrayList<MusicInfoBean>();
    private LinearLayoutManager layoutManager;


    @Override
    public void onResponseSuccess(Object response, Object extra, boolean isCache) {
        List<MusicInfoBean> responseInfo = (List<MusicInfoBean>) response;
        this.handleResponse(responseInfo, extra, isCache);
    }


    public static DiscoverRingtoneListFragment newInstance() {
        DiscoverRingtoneListFragment fragment = new DiscoverRingtoneListFragment();
        return fragment;
    }

    /**
     * An invalid URI changes nothing. Otherwise page and dataList are reset before the rebuild, so
     * the next response starts a new list.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri uri = intent.getData();
        if (!UriUtils.isInvalid(uri)) {
            this.readLogFromIntent(intent);
            pageType = uri.getQueryParameter("pageType");
            page = 1;
            dataList.clear();
            setUpListAndLoad();
        }
    }


    /**
     * logF is always overwritten, even with null. logFrom and sourceLog change only when it is
     * non-empty, so earlier tags survive an intent without one.
     */
    private void readLogFromIntent(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            logF = intent.getExtras().getString("logF");
            if (!TextUtils.isEmpty(logF)) {
                logFrom = logF;
                sourceLog = logF;
            }
        }
    }


    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        context = getActivity();
        imageLoader = com.bumptech.glide.Glide.with(this);
        setHasOptionsMenu(true);

    }

    @Override
    protected HeaderBar createHeaderBar(Context context) {
        return new ChildHeaderBar(context);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle extras) {
        // Replaces the activity set in onCreate with getContext() before ButterKnife.bind fills
        // mRecyclerView.
        context = this.getContext();
        View view = inflater.inflate(R.layout.discover_music_sub_fragment_layout, null);
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getString is called on the arguments directly, so they must be set. With no "type",
        // nothing is set up or loaded.
        pageType = this.getArguments().getString("type");
        logF = this.getArguments().getString("logF");
        if (!TextUtils.isEmpty(logF)) {
            logFrom = logF;
            sourceLog = logF;
        }
        if (!TextUtils.isEmpty(pageType)) {
            this.setUpListAndLoad();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.adapter != null) {
            this.adapter.unregister();
        }
    }

    /**
     * Each call adds another divider header, makes a new adapter and shows the loading state.
     * Load-more is switched off on the list.
     */
    private void setUpListAndLoad() {
        layoutManager = new LinearLayoutManager(context);
        View headView = ViewUtils.createDividerView(context, 0, 0);
        mRecyclerView.addHeaderView(headView);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.setLoadingMoreEnabled(false);

        adapter = new RingtoneAdapter(context);
        // Both log tags stay null unless a non-empty logF has been read.
        adapter.setClickLogFormat(logFrom);
        adapter.setPlayLogFormat(sourceLog);

        // pageType can be null when onNewIntent gets a query that lacks "pageType".
        // Only "Top" gets 20000; anything else gets 20001.
        if ("Top".equals(pageType)) {
            adapter.setActivePosition(20000);
        } else {
            adapter.setActivePosition(20001);
        }
        mRecyclerView.setAdapter(adapter);
        ChildHeaderBar headerBar = (ChildHeaderBar) getHeaderBar();
        headerBar.hideDownloadNotice();
        headerBar.setTitle((CharSequence) this.pageType);

        showLoading();
        loadData(false);
    }

    private void loadData(boolean isCache) {

        RingtoneListRequest request = RingtoneListRequest.createRequest(isCache, pageType, this.page, this);
        request.sendRequest();
    }

    /**
     * Without a network no request is sent. With one, page goes back to 1 and the request is sent
     * with the cache flag true.
     */
    @Override
    public void onRefresh() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            page = 1;
            loadData(true);
        }
    }

    @Override
    public void onLoadMore() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            loadData(false);
        }
    }

    /**
     * Example: page 1 returns 20 items, so dataList is cleared and refilled to 20 and page becomes
     * 2. A later empty page calls noMoreLoading and leaves page as it is. A null response shows
     * the empty state.
     */
    public void handleResponse(List<MusicInfoBean> bean, Object extra, boolean mIsCache) {
        if (!AndroidUtils2.isActivityAlive(context)) {
            return;
        }
        if (bean != null) {
            showContent();
            // If the first load date,clear old data .
            if (page == 1) {
                dataList.clear();
                mRecyclerView.refreshComplete();
            } else {
                mRecyclerView.loadMoreComplete();
            }
            if (bean.isEmpty()) {
                mRecyclerView.noMoreLoading();
            } else {
                dataList.addAll(bean);
                page++;
            }
            this.adapter.setMusicList(dataList);
        } else {
            showEmpty();
        }
    }

    @Override
    public void onResponseFailure(Exception arg0, Object arg1) {
        // Both the activity and the fragment must be alive before mRecyclerView is touched.
        if (AndroidUtils2.isActivityAlive(context) && AndroidUtils2.isFragmentAlive(this)) {
            mRecyclerView.refreshComplete();
            if (!dataList.isEmpty()) {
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
        if (context != null && NetworkUtils.isNetworkAvailable(context)) {
            page = 1;
            loadData(false);
        }
    }


    /**
     * Without an activity the callback stops before super. Tasks with source type 3 update the
     * adapter through onDownloadProgress.
     */
    @Override
    public void onTaskStatusChanged(DownloadTaskInfo taskInfo, int state, int errorCode) {
        if (getActivity() == null) {
            return;
        }
        super.onTaskStatusChanged(taskInfo, state, errorCode);
        if (getActivity() != null && adapter != null) {
            if (taskInfo.getSourceType() == 3) {
                this.adapter.onDownloadProgress(taskInfo);
            }
        }
    }

    @Override
    public void onTaskProgress(DownloadTaskInfo taskInfo, int progress) {
        if (getActivity() == null) {
            return;
        }
        super.onTaskProgress(taskInfo, progress);
        if (getActivity() != null && adapter != null) {
            if (taskInfo.getSourceType() == 3) {
                this.adapter.onDownloadProgress(taskInfo);
            }
        }
    }

    @Override
    public void onTaskDeleteResult(DownloadTaskInfo taskInfo, int code) {
        if (getActivity() == null) {
            return;
        }
        super.onTaskDeleteResult(taskInfo, code);
        switch (code) {
            // Only delete result 8 is passed to the adapter.
            case 8:
                if (getActivity() != null && adapter != null) {
                    if (taskInfo.getSourceType() == 3) {
                        this.adapter.onDownloadStatusChanged(taskInfo);
                    }
                }
                break;
        }
    }


}
