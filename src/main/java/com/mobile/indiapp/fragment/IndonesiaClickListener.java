/*
 * Handles taps in the Indonesia video list. It builds a bundle from the video's YouTube url and
 * the event ids in the fragment's arguments, starts the detail activity with it, then reports the
 * click to statistics.
 */
package com.mobile.indiapp.fragment;

import android.os.Bundle;
import android.view.View;

import com.mobile.indiapp.activity.DiscoverVideoIndonesiaDetailActivity;
import com.mobile.indiapp.adapter.DiscoverVideoIndonesiaListAdapter;
import com.mobile.indiapp.bean.VideoIndonesiaInfo;
import com.mobile.indiapp.common.AppConstants;
import com.mobile.indiapp.service.StatisticsManager;

import java.util.HashMap;

/**
 * A video of the category list opens its page, passing on the list's play and download event ids.
 */
class IndonesiaClickListener implements DiscoverVideoIndonesiaListAdapter.VideoIndonesiaClickListener {
    final DiscoverVideoIndonesiaListFragment fragment;

    IndonesiaClickListener(DiscoverVideoIndonesiaListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, VideoIndonesiaInfo videoIndonesiaInfo) {
        // The fragment must have been given arguments: if getArguments() returns null, every read
        // below throws.
        Bundle args = fragment.getArguments();
        Bundle bundle = new Bundle();
        bundle.putString("youtubeUrl", videoIndonesiaInfo.getYoutubeUrl());
        // The play and download event ids are copied through unchanged, so the detail screen
        // reports under the ids its list was opened with. A missing key yields null.
        bundle.putString(AppConstants.videoPlayEvent, args.getString(AppConstants.videoPlayEvent));
        bundle.putString(AppConstants.videoDownloadEvent, args.getString(AppConstants.videoDownloadEvent));
        DiscoverVideoIndonesiaDetailActivity.start(fragment.getActivity(), bundle);
        // The click is reported after the screen is started, with the fixed code 10001 and the
        // item-click id from the same arguments, and no label or parameters.
        StatisticsManager.getInstance().reportEvent("10001", args.getString(AppConstants.videoItemClickEvent), (String) null, (HashMap) null);
    }
}
