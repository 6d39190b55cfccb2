/*
 * Opens the wallpaper detail screen on click, passing the adapter's full wallpaper list, the
 * tapped position, page type, current page and two source tags in one Bundle.
 */
package com.mobile.indiapp.adapter;

import android.os.Bundle;
import android.view.View;

import com.mobile.indiapp.activity.WallpaperDetailActivity;

class WallpaperPreviewClickListener implements View.OnClickListener {

    final WallpaperAdapter2 adapter;
    final int position;

    WallpaperPreviewClickListener(WallpaperAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("intent_list", adapter.wallpapers);
        bundle.putInt("intent_position", position);
        bundle.putInt("intent_page_type",adapter.pageType);
        // The page is read when the item is clicked rather than stored at construction, so it is
        // the fragment's page at the moment of the tap.
        bundle.putInt("intent_page_num", adapter.fragment.getCurrentPage());
        bundle.putString("download_f", adapter.downloadFrom);
        bundle.putString("play_f", adapter.playFrom);
        WallpaperDetailActivity.start(adapter.context, bundle);
    }
}
