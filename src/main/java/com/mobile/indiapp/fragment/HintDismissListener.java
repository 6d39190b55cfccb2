package com.mobile.indiapp.fragment;

import android.widget.PopupWindow;

/**
 * The hint popup closed (e.g. by an outside touch): the search bar leaves its hint mode.
 */
class HintDismissListener implements PopupWindow.OnDismissListener {
    private final SearchFragment fragment;

    HintDismissListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        // The header bar may already be null when the popup closes; then there is nothing to
        // reset.
        if (fragment.headerBar19 != null) {
            fragment.headerBar19.setSearchBarVisible(false);
        }
    }
}
