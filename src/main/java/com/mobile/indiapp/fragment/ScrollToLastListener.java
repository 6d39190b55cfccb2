/*
 * After the next layout pass, scrolls the updates list to its last row, for example to position 4
 * when the adapter holds 5 items.
 */
package com.mobile.indiapp.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewTreeObserver;

/**
 * On the next layout, scrolls the updates list to its last row.
 */
class ScrollToLastListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final AppUpdateFragment fragment;
    final LinearLayoutManager layoutManager;

    ScrollToLastListener(AppUpdateFragment fragment, LinearLayoutManager layoutManager) {
        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onGlobalLayout() {
        // Unregistering first makes this fire only once; otherwise every later layout would snap
        // the list back to the bottom.
        fragment.mRvAppUpdate.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        layoutManager.scrollToPosition(fragment.adapter.getItemCount() - 1);
    }
}
