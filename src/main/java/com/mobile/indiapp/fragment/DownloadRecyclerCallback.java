package com.mobile.indiapp.fragment;

import com.mobile.indiapp.widget.xrecycler.XRecyclerView;

/**
 * Pull to refresh on the download manager list reloads the tasks; the list has no more pages.
 */
class DownloadRecyclerCallback implements XRecyclerView.LoadingListener {
    final DownloadManagerFragment fragment;

    DownloadRecyclerCallback(DownloadManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (fragment.adapter != null) {
            fragment.adapter.refresh();
        }
        // Called straight after the adapter refresh, not when a load finishes, so the refresh
        // spinner stops at once.
        fragment.mDownloadRecyclerview.refreshComplete();
    }

    @Override
    public void onLoadMore() {
    }
}
