package com.mobile.indiapp.fragment;

import android.support.v7.widget.RecyclerView;

/**
 * Updates the update-all labels of the updates screen as its list scrolls.
 */
class ScrollListener extends RecyclerView.OnScrollListener {
    final AppUpdateFragment fragment;

    ScrollListener(AppUpdateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // onScrolled also fires with zero deltas after a layout pass, so the labels follow data
        // changes, not only drags.
        fragment.updateUpdateAllButton(recyclerView);
    }
}
