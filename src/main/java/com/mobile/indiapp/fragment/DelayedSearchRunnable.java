package com.mobile.indiapp.fragment;

/**
 * Runs shortly after a link filled the search box: the keyboard and any hint popup are put away.
 */
class DelayedSearchRunnable implements Runnable {
    private final SearchFragment fragment;

    DelayedSearchRunnable(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isAdded() && fragment.searchInput != null) {
            fragment.hideKeyboardAndHints();
        }
    }
}
