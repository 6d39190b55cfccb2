/*
 * Header bar callback for the topic detail screen. onClick5, fired by the second right button,
 * starts the search screen.
 */
package com.mobile.indiapp.fragment;

import android.view.View;

import com.mobile.indiapp.activity.SearchActivity;
import com.mobile.indiapp.widget.ChildHeaderBar;

/**
 * The topic page's search icon opens search.
 */
class SpecialDetailRightButton2Listener implements ChildHeaderBar.OnRightButton2ClickListener {
    private final SpecialDetailFragment2 fragment;

    SpecialDetailRightButton2Listener(SpecialDetailFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick5(View v) {
        // The fragment's activity is the launch context.
        SearchActivity.startSearch(fragment.getActivity());
    }
}
