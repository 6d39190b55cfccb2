package com.mobile.indiapp.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Typing in the search box: the clear button shows while there is text, and hints are asked for
 * the text unless it was filled in from code.
 */
class SearchTextWatcher implements TextWatcher {
    private final SearchFragment fragment;

    SearchTextWatcher(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimmed, so spaces alone count as empty here, though the clear button check below uses
        // the raw text.
        String text = s == null ? "" : s.toString().trim();
        if (fragment.searchInput != null) {
            boolean show = fragment.searchInput.hasFocus() && !TextUtils.isEmpty(fragment.searchInput.getText());
            fragment.searchInput.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    show ? fragment.clearDrawable : null, null);
        }
        if (TextUtils.isEmpty(text)) {
            fragment.dismissHintList();
            // Clearing the box rearms hints for the next typing.
            fragment.needSuggest = true;
            return;
        }
        // No hints for text filled in by a search started from code (hot word, link, keyword).
        if (fragment.needSuggest && fragment.shouldSearch) {
            fragment.requestHints(text);
        } else {
            // A skipped change rearms needSuggest, so the next typed change asks for hints if
            // shouldSearch allows.
            fragment.needSuggest = true;
        }
    }
}
