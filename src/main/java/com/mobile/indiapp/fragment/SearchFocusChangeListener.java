/*
 * Keeps the store search box's right-hand clear icon in step with focus and text, and closes the
 * hint list when focus leaves the box.
 */
package com.mobile.indiapp.fragment;

import android.text.TextUtils;
import android.view.View;

/**
 * The clear button follows the search box's focus; losing focus also closes the hints.
 */
class SearchFocusChangeListener implements View.OnFocusChangeListener {
    private final SearchFragment fragment;

    SearchFocusChangeListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // When searchInput is null, the icon step is skipped, but losing focus still closes the
        // hints.
        if (fragment.searchInput != null) {
            // The icon shows only when the box is focused and holds text. SearchTextWatcher runs
            // the same check after each edit.
            boolean show = fragment.searchInput.hasFocus() && !TextUtils.isEmpty(fragment.searchInput.getText());
            fragment.searchInput.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    show ? fragment.clearDrawable : null, null);
        }
        if (!hasFocus) {
            fragment.dismissHintList();
        }
    }
}
