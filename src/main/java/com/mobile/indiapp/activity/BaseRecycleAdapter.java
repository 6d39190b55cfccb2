package com.mobile.indiapp.activity;

import android.content.Intent;

import com.mobile.indiapp.fragment.LazyLoadFragment;

/**
 * Runs after the pager has shown the selected tab: a link that chose the tab (e.g.
 * Main/APPS?fragment=TOP) is handed on to that tab's fragment.
 */
class BaseRecycleAdapter implements Runnable {
    private final MainActivity activity;
    private final Intent intent;
    private final int index;

    BaseRecycleAdapter(MainActivity activity, Intent intent, int index) {
        this.activity = activity;
        this.intent = intent;
        this.index = index;
    }

    @Override
    public void run() {
        // Without a pager adapter the link is dropped.
        if (intent == null || activity.pagerAdapter == null) {
            return;
        }
        LazyLoadFragment fragment = activity.pagerAdapter.getCachedFragment(index);
        // A tab not yet made or not attached does not get the link.
        if (fragment != null && fragment.isAdded()) {
            fragment.onNewIntent(intent);
        }
    }
}
