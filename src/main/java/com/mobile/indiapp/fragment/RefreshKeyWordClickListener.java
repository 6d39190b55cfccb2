package com.mobile.indiapp.fragment;

import android.view.View;

/**
 * The hot words' refresh button asks for a new set of hot words.
 */
class RefreshKeyWordClickListener implements View.OnClickListener {
    private final SearchFragment$$ViewBinder<?> binder;
    private final SearchFragment target;

    RefreshKeyWordClickListener(SearchFragment$$ViewBinder<?> binder, SearchFragment target) {
        this.binder = binder;
        this.target = target;
    }

    /**
     * There is no debounce here, unlike the butterknife listeners, so every tap asks for a new
     * set.
     */
    @Override
    public void onClick(View v) {
        target.refreshHotKeyWord();
    }
}
