package com.mobile.indiapp.fragment;

/**
 * Lays the updates list out again, which runs the pending scroll listener; the scroll then
 * updates the update-all labels.
 */
class ScrollRunnable implements Runnable {
    final AppUpdateFragment fragment;

    ScrollRunnable(AppUpdateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.mRvAppUpdate != null) {
            // The layout request is handled later; the direct call below updates the labels now
            // from the current rows.
            fragment.mRvAppUpdate.requestLayout();
            fragment.updateUpdateAllButton(fragment.mRvAppUpdate);
        }
    }
}
