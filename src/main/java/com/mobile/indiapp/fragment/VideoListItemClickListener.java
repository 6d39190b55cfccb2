/*
 * Opens a recommended video inside the same VideoDetailFragment. It swaps in fixed statistics ids,
 * makes the tapped VideoInfo current, sets the header title, reloads playback and details, and
 * reports the click.
 */
package com.mobile.indiapp.fragment;

import android.view.View;

import com.mobile.indiapp.adapter.DiscoverVideoListAdapter;
import com.mobile.indiapp.bean.VideoInfo;
import com.mobile.indiapp.service.StatisticsManager;

import java.util.HashMap;

class VideoListItemClickListener implements DiscoverVideoListAdapter.VideoClickListener {
    final VideoDetailFragment fragment;

    VideoListItemClickListener(VideoDetailFragment fragment) {
        super();
        this.fragment = fragment;
        }

    @Override
    public void onItemClick(View v, VideoInfo info) {
        // These are set before loadVideoUrl, so the next page-finished event and any download
        // report use the new ids.
        this.fragment.clickStatId = "52_11_0_0_2";
        this.fragment.pageStatId = "52_11_0_0_3";

        this.fragment.videoInfo = info;
        this.fragment.headerBar27.setTitle((CharSequence) this.fragment.videoInfo.getTitle());
        this.fragment.loadVideoUrl();
        this.fragment.requestDetails();
        StatisticsManager.getInstance().reportEvent("10001", "52_11_0_0_1", (String) null, (HashMap) null);
    }
}
