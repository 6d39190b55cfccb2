package com.mobile.indiapp.fragment;

import android.os.Bundle;
import android.view.View;

import com.mobile.indiapp.activity.WallpaperDetailActivity;

/**
 * Opens the detail pager on a wallpaper of the home header grid. The header holds the start of the
 * list that is not shown below it (New when pageType is 1, Top otherwise), so the detail screen
 * pages on from page 1 of that list.
 */
class WallpaperHeaderItemClickListener implements View.OnClickListener {
    final WallpaperHomeFragment fragment;
    final int position;

    WallpaperHeaderItemClickListener(WallpaperHomeFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        boolean headerIsNew = 1 == fragment.pageType;
        Bundle bundle = new Bundle();
        // The whole header list goes with the tapped index, so the detail pager swipes through the
        // header wallpapers from that one.
        bundle.putParcelableArrayList("intent_list", fragment.headerWallpapers);
        bundle.putInt("intent_position", position);
        // The page type and the download and play tags follow the header's list: the first value
        // when pageType is 1, the second otherwise.
        bundle.putInt("intent_page_type", headerIsNew ? 10007 : 10006);
        bundle.putInt("intent_page_num", 1);
        bundle.putString("download_f", headerIsNew ? "5_8_0_0_ID" : "5_7_0_0_ID");
        bundle.putString("play_f", headerIsNew ? "5_8_0_0_ID" : "5_7_0_0_ID");
        WallpaperDetailActivity.start(fragment.activity, bundle);
    }
}
