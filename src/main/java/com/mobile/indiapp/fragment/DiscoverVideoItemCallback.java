/*
 * Opens the video detail screen for a tapped search result in the video search fragment, carrying
 * the whole VideoInfo in the intent.
 */
package com.mobile.indiapp.fragment;

import android.content.Intent;
import android.view.View;

import com.mobile.indiapp.activity.DiscoverVideoDetailActivity;
import com.mobile.indiapp.adapter.DiscoverVideoListAdapter;
import com.mobile.indiapp.bean.VideoInfo;

/**
 * A search result opens the video's detail screen.
 */
class DiscoverVideoItemCallback implements DiscoverVideoListAdapter.VideoClickListener {
    final DiscoverVideoSearchFragment fragment;

    DiscoverVideoItemCallback(DiscoverVideoSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, VideoInfo videoInfo) {
        Intent intent = new Intent(fragment.getActivity(), DiscoverVideoDetailActivity.class);
        // The extra's key is the class's simple name, so the detail activity has to read it under
        // that same key.
        intent.putExtra(VideoInfo.class.getSimpleName(), videoInfo);
        fragment.startActivity(intent);
    }
}
