/*
 * Header bar callback for the topic detail screen. onClick3, fired by the first right button,
 * starts the download manager.
 */
package com.mobile.indiapp.fragment;

import android.view.View;

import com.mobile.indiapp.activity.DownloadManagerActivity;
import com.mobile.indiapp.widget.ChildHeaderBar;

/**
 * The topic page's download icon opens the download manager.
 */
class SpecialDetailRightButton1Listener implements ChildHeaderBar.OnRightButton1ClickListener {
    private final SpecialDetailFragment2 fragment;

    SpecialDetailRightButton1Listener(SpecialDetailFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick3(View v) {
        // The fragment's activity is the launch context.
        DownloadManagerActivity.launch(fragment.getActivity());
    }
}
