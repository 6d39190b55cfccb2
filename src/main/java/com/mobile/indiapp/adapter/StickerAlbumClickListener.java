package com.mobile.indiapp.adapter;

import android.view.View;

import com.mobile.indiapp.bean.StickerSpecial;

/**
 * Passes a tap on an album cover to the adapter's click listener, if one is set.
 */
class StickerAlbumClickListener implements View.OnClickListener {
    final DiscoverStickerHomeAdapter adapter;
    final StickerSpecial sticker;

    StickerAlbumClickListener(DiscoverStickerHomeAdapter adapter, StickerSpecial sticker) {
        this.adapter = adapter;
        this.sticker = sticker;
    }

    @Override
    public void onClick(View v) {
        if (adapter.clickListener != null) {
            adapter.clickListener.onStickerClick(sticker);
        }
    }
}
