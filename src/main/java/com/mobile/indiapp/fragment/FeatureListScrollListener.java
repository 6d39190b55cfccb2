package com.mobile.indiapp.fragment;

import android.support.v7.widget.RecyclerView;

/**
 * The feed's banner stops auto-scrolling while the list is dragged and starts again when it rests.
 */
class FeatureListScrollListener extends RecyclerView.OnScrollListener {
    private final FeatureListFragment fragment;

    FeatureListScrollListener(FeatureListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // A null banner view leaves nothing to pause or resume.
        if (fragment.bannerView == null) {
            return;
        }
        // Dragging and settling both count as moving, so auto-scroll stays off until the list
        // fully rests.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            fragment.bannerView.startAutoScroll();
        } else {
            fragment.bannerView.stopAutoScroll();
        }
    }
}
