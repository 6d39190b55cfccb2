package com.mobile.indiapp.fragment;

import android.content.Intent;

/**
 * Runs once the games pager has settled on the page a link chose, and hands the link on to that
 * page's fragment.
 */
class CacheWarmUpTask implements Runnable {
    private final AppsTabFragment fragment;
    private final int index;
    private final Intent intent;

    CacheWarmUpTask(AppsTabFragment fragment, int index, Intent intent) {
        this.fragment = fragment;
        this.index = index;
        this.intent = intent;
    }

    @Override
    public void run() {
        // The page fragment may not be cached yet; then the link is dropped, not retried.
        LazyLoadFragment page = fragment.pagerAdapter.getCachedFragment(index);
        if (page != null) {
            page.onNewIntent(intent);
        }
    }
}
