/*
 * Banner click handler that opens the video list activity for the special at this banner's
 * position, passing it as a parcelable keyed by the simple class name of VideoSpecial.
 */
package com.mobile.indiapp.adapter;

import android.os.Bundle;
import android.view.View;

import com.mobile.indiapp.activity.DiscoverVideoListActivity;
import com.mobile.indiapp.bean.VideoSpecial;

/**
 * A banner opens the video list of its special.
 */
class VideoBannerClickListener implements View.OnClickListener {
    final VideoBannerPagerAdapter adapter;
    final int position;

    VideoBannerClickListener(VideoBannerPagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        // The special is read from the adapter's current list on each click, so that list must
        // still hold this position.
        bundle.putParcelable(VideoSpecial.class.getSimpleName(), adapter.videos.get(position));
        DiscoverVideoListActivity.start(adapter.context, bundle);
    }
}
