package com.mobile.indiapp.widget;

import android.view.View;

/**
 * Bound to the search bar's search button; the bar's onClick handles it.
 */
class SearchButtonClickListener implements View.OnClickListener {
    private final SearchHeaderBar$$ViewBinder<?> binder;
    private final SearchHeaderBar target;

    SearchButtonClickListener(SearchHeaderBar$$ViewBinder<?> binder, SearchHeaderBar target) {
        this.binder = binder;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        target.onClick(v);
    }
}
