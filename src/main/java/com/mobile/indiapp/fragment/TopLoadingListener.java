package com.mobile.indiapp.fragment;

import com.mobile.indiapp.widget.xrecycler.XRecyclerView;

/**
 * Pull to refresh reloads from page 1; load more asks for the next page.
 */
class TopLoadingListener implements XRecyclerView.LoadingListener {
    final DiscoverRingtoneHomeFragment fragment;

    TopLoadingListener(DiscoverRingtoneHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // The page is reset before the call so the refresh loads page 1; load more leaves page as
        // it is.
        fragment.page = 1;
        fragment.loadData(true);
    }

    @Override
    public void onLoadMore() {
        fragment.loadData(false);
    }
}
