package com.mobile.indiapp.fragment;

import android.support.v7.widget.RecyclerView;

/**
 * Home list scrolling: a drag stops the banner auto-scroll; when the list comes to rest the header
 * settles fully open or closed and the banner scrolls again.
 */
class HomeScrollListener extends RecyclerView.OnScrollListener {
    private final HomeFragment fragment;

    HomeScrollListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // A fling's settling state matches neither branch; only rest and drag move the header.
            fragment.animateHeaderSettle();
            fragment.expandHeader();
        } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            fragment.collapseHeader();
        }
    }
}
