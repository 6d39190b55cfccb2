/*
 * Handles a tap on one album entry. It opens the album's music list screen, passing the album id
 * and the adapter's source title and source id in a Bundle. If the adapter has a source type, it
 * also reports a statistics event.
 */
package com.mobile.indiapp.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mobile.indiapp.activity.DiscoverMusicListActivity;
import com.mobile.indiapp.bean.MusicSpecialBean;
import com.mobile.indiapp.service.StatisticsManager;

import java.util.HashMap;

class AlbumClickListener implements View.OnClickListener {
    /**
     * Supplies the context used to start the screen and the source values read on each click.
     */
    final AlbumListAdapter albumAdapter;
    final MusicSpecialBean album;

    AlbumClickListener(AlbumListAdapter albumAdapter, MusicSpecialBean music) {
        this.albumAdapter = albumAdapter;
        this.album = music;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putInt(DiscoverMusicListActivity.albumIdKey, album.getId());
        bundle.putString(DiscoverMusicListActivity.downloadFlagKey, albumAdapter.sourceTitle);
        bundle.putString(DiscoverMusicListActivity.playFlagKey, albumAdapter.sourceId);
        DiscoverMusicListActivity.start(albumAdapter.context, bundle);
        if (!TextUtils.isEmpty(albumAdapter.sourceType)) {
            // The event tag is the adapter's source type with every "{albumid}" replaced by the
            // album id. For example, "a_{albumid}" with id 42 becomes "a_42".
            StatisticsManager.getInstance().reportEvent("10001", albumAdapter.sourceType.replace("{albumid}", album.getId() + ""), (String) null, (HashMap) null);
        }
    }

}
