package com.mobile.indiapp.fragment;

import android.view.View;

import com.mobile.indiapp.bean.VideoHotKey;

/**
 * A hot word chip: puts the word in the search box and searches for it.
 */
class HotKeyClickListener implements View.OnClickListener {
    final DiscoverVideoSearchFragment fragment;
    final VideoHotKey hotKey;

    HotKeyClickListener(DiscoverVideoSearchFragment fragment, VideoHotKey hotKey) {
        this.fragment = fragment;
        this.hotKey = hotKey;
    }

    @Override
    public void onClick(View v) {
        // The word must be in the box before the submit, which then searches it.
        fragment.searchEditText.setText(hotKey.getTitle());
        fragment.onSearchSubmit();
    }
}
