/*
 * Opens the album list from the music page with type "New"; only that type value differs from the
 * recommended "More" button.
 */
package com.mobile.indiapp.fragment;

import android.os.Bundle;
import android.view.View;

import com.mobile.indiapp.activity.DiscoverAlbumListActivity;

/**
 * "More" on the new-release title: opens the new album list.
 */
class NewReleaseMoreClickListener implements View.OnClickListener {
    final DiscoverMusicFragment fragment;

    NewReleaseMoreClickListener(DiscoverMusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("type", "New");
        DiscoverAlbumListActivity.start(fragment.context, bundle);
    }
}
