/*
 * Opens the wallpaper detail screen for the first thumbnail of a row, passing the adapter's whole
 * list, the item index and the adapter's page and source settings.
 */
package com.mobile.indiapp.adapter;

import android.os.Bundle;
import android.view.View;

import com.mobile.indiapp.activity.WallpaperDetailActivity;

class WallpaperClickListener2 implements View.OnClickListener {
    final WallpaperAdapter2 adapter;
    final int position;

    WallpaperClickListener2(WallpaperAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        // Converts the row position to the list index: row 2 opens index 6.
        int actPos = position * 3;
        bundle.putParcelableArrayList("intent_list", adapter.wallpapers);
        bundle.putInt("intent_position", actPos);
        bundle.putInt("intent_page_type", adapter.pageType);
        // The page number is read from the fragment at click time, not when the row was bound.
        int pageNum = adapter.fragment.getCurrentPage();
        bundle.putInt("intent_page_num", pageNum);
        bundle.putString("download_f", adapter.downloadFrom);
        bundle.putString("play_f", adapter.playFrom);
        WallpaperDetailActivity.start(adapter.context, bundle);
    }
}
