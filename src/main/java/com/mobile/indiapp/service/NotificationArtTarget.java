/*
 * A Glide target bound to one MusicService; when the album art arrives it writes the image into
 * the compact view (and the expanded view on Jelly Bean and later), then re-posts foreground
 * notification 1.
 */
package com.mobile.indiapp.service;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mobile.indiapp.util.AndroidUtils2;
import com.obogeap.mogen.R;

// Puts the loaded album art into the music notification
class NotificationArtTarget extends SimpleTarget<Bitmap> {

    final MusicService service;

    NotificationArtTarget(MusicService service) {
        this.service = service;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        Bitmap largeIcon = resource;
        // A null bitmap leaves the placeholder that loadAlbumArt set.
        if (largeIcon != null) {
            if (AndroidUtils2.isJellyBeanOrLater()) {
                service.notification.bigContentView.setImageViewBitmap(R.id.special_bitmap, largeIcon);
            }
            service.notification.contentView.setImageViewBitmap(R.id.special_bitmap, largeIcon);
            service.startForeground(1, service.notification);
        }
    }
}
