package com.mobile.indiapp.widget;

import android.view.View;

/**
 * Bound to the search bar's back button; the bar's onClick handles it.
 */
class NavigationButtonClickListener implements View.OnClickListener {
    private final SearchHeaderBar$$ViewBinder<?> binder;
    private final SearchHeaderBar target;

    NavigationButtonClickListener(SearchHeaderBar$$ViewBinder<?> binder, SearchHeaderBar target) {
        this.binder = binder;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        target.onClick(v);
    }
}
