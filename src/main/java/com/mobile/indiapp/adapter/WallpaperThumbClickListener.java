/*
 * Opens the wallpaper detail screen for a tapped thumbnail, building the same Bundle keys as
 * WallpaperPreviewClickListener: full list, position, page type, current page and the two source
 * tags.
 */
package com.mobile.indiapp.adapter;

import android.os.Bundle;
import android.view.View;

import com.mobile.indiapp.activity.WallpaperDetailActivity;

class WallpaperThumbClickListener implements View.OnClickListener {

    final WallpaperAdapter2 adapter;
    final int position;

    WallpaperThumbClickListener(WallpaperAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("intent_list", adapter.wallpapers);
        // The position is fixed when the listener is created, so the listener must be rebuilt if
        // the item moves within adapter.wallpapers.
        bundle.putInt("intent_position", position);
        bundle.putInt("intent_page_type",adapter.pageType);
        bundle.putInt("intent_page_num", adapter.fragment.getCurrentPage());
        bundle.putString("download_f", adapter.downloadFrom);
        bundle.putString("play_f", adapter.playFrom);
        WallpaperDetailActivity.start(adapter.context, bundle);
    }
}
