/*
 * Opens a tapped video in DiscoverVideoDetailActivity and then reports the tap. The play, download
 * and click event ids all come from the list fragment's arguments, so one listener serves lists
 * that report under different ids.
 */
package com.mobile.indiapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mobile.indiapp.activity.DiscoverVideoDetailActivity;
import com.mobile.indiapp.adapter.DiscoverVideoListAdapter;
import com.mobile.indiapp.bean.VideoInfo;
import com.mobile.indiapp.common.AppConstants;
import com.mobile.indiapp.service.StatisticsManager;

import java.util.HashMap;

/**
 * A video of the list opens its detail screen, passing on the list's play and download event ids.
 */
class VideoClickListener implements DiscoverVideoListAdapter.VideoClickListener {
    final DiscoverVideoListFragment fragment;

    VideoClickListener(DiscoverVideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, VideoInfo videoInfo) {
        // The arguments must be set. A key that is missing only yields a null string.
        Bundle args = fragment.getArguments();
        Intent intent = new Intent(fragment.getActivity(), DiscoverVideoDetailActivity.class);
        // The video travels as an extra keyed by its class's simple name.
        intent.putExtra(VideoInfo.class.getSimpleName(), videoInfo);
        intent.putExtra(AppConstants.videoPlayEvent, args.getString(AppConstants.videoPlayEvent));
        intent.putExtra(AppConstants.videoDownloadEvent, args.getString(AppConstants.videoDownloadEvent));
        fragment.startActivity(intent);
        // The report is sent after the detail screen has been started. It uses category 10001 and
        // the list's click event id.
        StatisticsManager.getInstance().reportEvent("10001", args.getString(AppConstants.videoItemClickEvent), (String) null, (HashMap) null);
    }
}
