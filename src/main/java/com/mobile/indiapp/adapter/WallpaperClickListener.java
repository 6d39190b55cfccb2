/*
 * Opens WallpaperDetailActivity for one wallpaper. It packs into a Bundle the adapter's whole
 * wallpaper list, the clicked position, the page type, the fragment's page index, the page id and
 * the download and play file values.
 */
package com.mobile.indiapp.adapter;

import android.os.Bundle;
import android.view.View;

import com.mobile.indiapp.activity.WallpaperDetailActivity;

class WallpaperClickListener implements View.OnClickListener {
    final WallpaperAdapter adapter;
    final int position;

    WallpaperClickListener(WallpaperAdapter wallpaperAdapter, int p) {
        this.adapter = wallpaperAdapter;
        this.position = p;
    }

    public void onClick(View v) {
        Bundle bundle = new Bundle();
        // The list and the other adapter fields are read at click time, not when the listener was
        // created.
        bundle.putParcelableArrayList("intent_list", this.adapter.wallpapers);
        bundle.putInt("intent_position", this.position);
        bundle.putInt("intent_page_type", this.adapter.pageType);
        bundle.putInt("intent_page_num", this.adapter.fragment.getPageIndex());
        bundle.putInt("intent_id", this.adapter.pageId);
        bundle.putString("download_f", this.adapter.downloadFile);
        bundle.putString("play_f", this.adapter.playFile);
        WallpaperDetailActivity.start(this.adapter.context, bundle);
    }
}
