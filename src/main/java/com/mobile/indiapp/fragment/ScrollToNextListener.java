package com.mobile.indiapp.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewTreeObserver;

/**
 * On the next layout, scrolls the updates list so the section after the top section (its title
 * and the normal updates, the last rows of the list) starts at the top.
 */
class ScrollToNextListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final AppUpdateFragment fragment;
    final LinearLayoutManager layoutManager;

    ScrollToNextListener(AppUpdateFragment fragment, LinearLayoutManager layoutManager) {
        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onGlobalLayout() {
        fragment.mRvAppUpdate.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // The normal section is its title plus the last totalCount - hotCount rows. With 20 rows,
        // total 15 and hot 5, the title is at 20-10-1=9. The result is clamped at 0.
        int normalTitle = fragment.adapter.getItemCount() - (fragment.totalCount - fragment.hotCount) - 1;
        layoutManager.scrollToPositionWithOffset(Math.max(normalTitle, 0), 0);
    }
}
