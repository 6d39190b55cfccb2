package com.mobile.indiapp.fragment;

import android.view.View;

/**
 * A tap on the strip under the hint list closes the hints.
 */
class HintBottomClickListener implements View.OnClickListener {
    private final SearchFragment fragment;

    HintBottomClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Every tap on the strip closes the hints; the tapped view is not looked at.
        fragment.dismissHintList();
    }
}
