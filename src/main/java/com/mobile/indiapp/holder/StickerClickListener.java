package com.mobile.indiapp.holder;

import com.mobile.indiapp.event.DiscoverPageChangeEvent;
import com.mobile.indiapp.widget.StickerImageView;

import org.greenrobot.eventbus.EventBus;

/**
 * A tap on a sticker of the feature row opens the Sticker tab, like a tap on the row itself.
 */
class StickerClickListener implements StickerImageView.StickerClickListener {
    final StickerFeatureHolder holder;

    StickerClickListener(StickerFeatureHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onStickerClick() {
        // Posts the same event as a tap on the row, with the key read when the sticker is tapped,
        // not when bound.
        EventBus.getDefault().post(new DiscoverPageChangeEvent(holder.getKey()));
    }
}
