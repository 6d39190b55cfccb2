/*
 * Lists download tasks through DownloadManagerAdapter and adds a footer of recommended apps
 * beneath them. onActivityCreated sets up the header, the list and the adapter, reads the active
 * task map from the DownloadManager singleton, and requests recommendations seeded by one of those
 * tasks. A non-empty reply is then placed in the footer. The download callbacks inherited from
 * DownloadAwareFragment either update a single task's row or rebuild the whole list, depending on
 * the state or result code each one carries.
 */
package com.mobile.indiapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.mobile.indiapp.adapter.DownloadManagerAdapter;
import com.mobile.indiapp.download.core.DownloadManager;
import com.mobile.indiapp.download.core.DownloadTaskInfo;
import com.mobile.indiapp.net.BaseRequestWrapper;
import com.mobile.indiapp.request.GetRecommendAppRequest;
import com.mobile.indiapp.service.StatisticsManager;
import com.mobile.indiapp.util.AndroidUtils2;
import com.mobile.indiapp.util.ListUtil;
import com.mobile.indiapp.widget.ChildHeaderBar;
import com.mobile.indiapp.widget.HeaderBar;
import com.mobile.indiapp.widget.RecommendView;
import com.mobile.indiapp.widget.xrecycler.XRecyclerView;
import com.obogeap.mogen.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 下载管理fragment
 */

public class DownloadManagerFragment extends DownloadAwareFragment implements BaseRequestWrapper.ResponseListener {
    int downloadIndex;
    DownloadManagerAdapter adapter;
    /**
     * The active task map from DownloadManager, read once in onActivityCreated and used here only
     * to pick the recommendation seed.
     */
    private ArrayMap<String, DownloadTaskInfo> downloadTasks;
    ChildHeaderBar headerBar;
    @Bind(R.id.download_recyclerview)
    XRecyclerView mDownloadRecyclerview;
    RecommendView recommendView;

    public static DownloadManagerFragment newInstance() {
        return new DownloadManagerFragment();
    }


    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        return inflater.inflate(R.layout.download_fragment_manager, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }

    @Override
    protected HeaderBar createHeaderBar(Context context) {
        // Kept in a field because onActivityCreated sets its title and hides its download notice.
        headerBar = new ChildHeaderBar(context);

        return headerBar;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        headerBar.hideDownloadNotice();
        headerBar.setTitle(R.string.download_fragment_title);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        this.mDownloadRecyclerview.setLayoutManager(layoutManager);
        // A zero change duration lets frequent progress updates redraw rows without the default
        // change animation.
        this.mDownloadRecyclerview.getItemAnimator().setChangeDuration(0l);
        this.adapter = new DownloadManagerAdapter(this.getActivity(), Glide.with(this));
        this.recommendView = new RecommendView(this.getActivity());
        this.recommendView.getViewSpace().setVisibility(View.VISIBLE);
        // Load-more paging is off, so the list is a single page with the recommendation footer
        // below it.
        this.mDownloadRecyclerview.setLoadingMoreEnabled(false);
        this.mDownloadRecyclerview.setAdapter(adapter);
        this.mDownloadRecyclerview.setLoadingListener(new DownloadRecyclerCallback(this));
        this.downloadTasks = DownloadManager.getInstance().getActiveTaskMap();
        this.requestRecommendations();
        // Logs a statistics event with fixed identifiers each time the activity is created for
        // this fragment.
        StatisticsManager.getInstance().logEvent("10001", "14_2_0_0_0", (String) null, (HashMap) null);

    }

    // Asks for recommendations based on the first task of type 0, or without one if there is none
    private void requestRecommendations() {
        // Stays null when the map is null or empty or holds no non-null task of resource type 0;
        // the request is then sent without an app id.
        String appId = null;
        if (this.downloadTasks != null && this.downloadTasks.size() > 0) {
            // Keys are visited in the ArrayMap's own order, so when several tasks have type 0 the
            // first one in that order wins.
            Iterator iterator = this.downloadTasks.keySet().iterator();

            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                DownloadTaskInfo bigHeadBean = (DownloadTaskInfo) this.downloadTasks.get(key);
                if (bigHeadBean != null && bigHeadBean.getResourceType() == 0) {
                    appId = bigHeadBean.getPackageName();
                    break;
                }
            }
        }

        // Asks for 12 items, and the reply comes back to onResponseSuccess.
        GetRecommendAppRequest.createRequest(appId, 12, this).sendRequest();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // adapter is created in onActivityCreated, so it can still be null if this runs before that.
        if (this.adapter != null) {
            this.adapter.unregister();
        }

    }

    @Override
    public void onTaskProgress(DownloadTaskInfo task, int newState) {
        super.onTaskProgress(task, newState);
        // Passes the task's own current state to the adapter rather than newState.
        this.adapter.updateTaskProgress(task, task.getState());
    }

    @Override
    public void onTaskStatusChanged(DownloadTaskInfo task, int newState, int errorCode) {
        super.onTaskStatusChanged(task, newState, errorCode);
        // needsListRefresh decides between rebuilding the whole list and updating only this task's
        // row.
        if (task.needsListRefresh(newState)) {
            this.adapter.refresh();
        } else {
            this.adapter.updateTaskProgress(task, newState);
        }

    }

    @Override
    public void onTaskCreateResult(DownloadTaskInfo task, int code) {
        super.onTaskCreateResult(task, code);
        // Only create result 3 rebuilds the list. Other states leave it as it is.
        if (code == 3) {
            this.adapter.refresh();
        }

    }

    @Override
    public void onTasksChanged(List<DownloadTaskInfo> task, int newState) {
        super.onTasksChanged(task, newState);
        // Only batch state 4 rebuilds the list; other states leave it as it is.
        if (newState == 4) {
            this.adapter.refresh();
        }

    }

    @Override
    public void onTaskDeleteResult(DownloadTaskInfo task, int code) {
        super.onTaskDeleteResult(task, code);
        // Only delete result code 8 rebuilds the list; other codes leave it as it is.
        if (code == 8) {
            this.adapter.refresh();
        }

    }

    @Override
    public void onResponseSuccess(Object result, Object params, boolean isCacheData) {
        // Ignores replies that arrive after the fragment is gone and any reply that is not for the
        // recommendation request.
        if (AndroidUtils2.isFragmentAlive(this) && params instanceof GetRecommendAppRequest) {
            List bigHeadBeanList = (List) result;
            if (ListUtil.isNotEmpty(bigHeadBeanList)) {
                // A null or empty reply adds no footer; a non-empty one attaches the same
                // RecommendView created in onActivityCreated and fills it.
                this.mDownloadRecyclerview.setFooterView(this.recommendView);
                this.recommendView.setData(bigHeadBeanList, 100, null);
                this.adapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Failures are ignored, so the list is shown without the recommendation footer.
     */
    @Override
    public void onResponseFailure(Exception exception, Object params) {
    }

}
