package com.mobile.indiapp.widget;

import android.view.View;

/**
 * Bound to the child header bar's first right button; the bar's onClick handles it.
 */
class HeaderRightButton1ClickListener implements View.OnClickListener {
    private final ChildHeaderBar$$ViewBinder<?> binder;
    private final ChildHeaderBar target;

    HeaderRightButton1ClickListener(ChildHeaderBar$$ViewBinder<?> binder, ChildHeaderBar target) {
        this.binder = binder;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        // The clicked view is passed on unchanged, so the bar sees its first right button.
        target.onClick(v);
    }
}
