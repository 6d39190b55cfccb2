package com.mobile.indiapp.fragment;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.mobile.indiapp.activity.DiscoverVideoSearchActivity;

/**
 * The keyboard's search action: the video home opens the search screen for the typed text (or
 * the hint), the search screen runs a new search.
 */
class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final DiscoverVideoHomeFragment homeFragment;
    final DiscoverVideoSearchFragment searchFragment;

    SearchEditorActionListener(DiscoverVideoHomeFragment fragment) {
        this.homeFragment = fragment;
        this.searchFragment = null;
    }

    SearchEditorActionListener(DiscoverVideoSearchFragment fragment) {
        this.homeFragment = null;
        this.searchFragment = fragment;
    }

    // The store search (SearchFragment) searches its box on the keyboard's search key.
    SearchFragment storeSearch;

    SearchEditorActionListener(SearchFragment fragment) {
        // The cast picks the search-screen constructor, since a bare null would match all three;
        // both fragments end up null, so only storeSearch is set.
        this((DiscoverVideoSearchFragment) null);
        this.storeSearch = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other actions return false so the editor keeps its default handling.
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        // The store search is checked first; the home screen is the case where neither other field
        // is set.
        if (storeSearch != null) {
            storeSearch.searchSource = 1;
            storeSearch.search();
        } else if (searchFragment != null) {
            searchFragment.onSearchSubmit();
        } else {
            String searchContent = TextUtils.isEmpty(v.getText().toString()) ?
                    String.valueOf(v.getHint()) : v.getText().toString();
            DiscoverVideoSearchActivity.start(homeFragment.getActivity(), searchContent);
        }
        return true;
    }
}
