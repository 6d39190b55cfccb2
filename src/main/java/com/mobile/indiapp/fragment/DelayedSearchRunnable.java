package com.mobile.indiapp.fragment;

/**
 * Runs 300 ms after a link filled the search box and searches its text again.
 */
class DelayedSearchRunnable implements Runnable {
    private final SearchFragment fragment;

    DelayedSearchRunnable(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Checked because the 300 ms delay can outlive the fragment or its view.
        if (fragment.isAdded() && fragment.searchInput != null) {
            fragment.search();
        }
    }
}
