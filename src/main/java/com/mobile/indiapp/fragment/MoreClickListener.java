/*
 * Opens the album list from the music page with type "Recommend"; only that type value differs
 * from the new-release button.
 */
package com.mobile.indiapp.fragment;

import android.os.Bundle;
import android.view.View;

import com.mobile.indiapp.activity.DiscoverAlbumListActivity;

/**
 * "More" beside the recommended albums: opens the recommended album list.
 */
class MoreClickListener implements View.OnClickListener {
    final DiscoverMusicFragment fragment;

    MoreClickListener(DiscoverMusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("type", "Recommend");
        DiscoverAlbumListActivity.start(fragment.context, bundle);
    }
}
