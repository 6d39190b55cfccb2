package com.mobile.indiapp.fragment;

import android.content.Intent;

/**
 * Hands a deep-link intent to the tab the pager has just moved to, once that tab exists.
 */
class PageSelectRunnable implements Runnable {
    final DiscoverFragment fragment;
    final int position;
    final Intent intent;

    PageSelectRunnable(DiscoverFragment fragment, int position, Intent intent) {
        this.fragment = fragment;
        this.position = position;
        this.intent = intent;
    }

    @Override
    public void run() {
        // The adapter may not have built the tab for this position yet; the intent is then
        // dropped, not retried.
        LazyLoadFragment tab = fragment.pagerAdapter.getCachedFragment(position);
        if (tab != null) {
            tab.onNewIntent(intent);
        }
    }
}
