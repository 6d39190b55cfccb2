package com.mobile.indiapp.manager;

import android.app.Notification;

import com.mobile.indiapp.util.DisplayUtils;
import com.obogeap.mogen.R;

/**
 * Loads a remote icon into the notification's collapsed view on a background task. The target
 * re-posts under notificationId, so the id must match the one used for notify.
 */
class NotificationIconLoader implements Runnable {

    final NotificationHelper notificationHelper;
    final Notification notification;
    final int notificationId;
    final String pictureUrl;

    NotificationIconLoader(NotificationHelper notificationHelper,
                           Notification notification, int notificationId, String pictureUrl) {
        this.notificationHelper = notificationHelper;
        this.notification = notification;
        this.notificationId = notificationId;
        this.pictureUrl = pictureUrl;
    }

    @Override
    public void run() {
        com.bumptech.glide.f.a.f target = new com.bumptech.glide.f.a.f(notificationHelper.context,
                R.id.icon,
                notification.contentView,
                notification,
                notificationId
        );

        // The image is drawn rounded with a 2dp radius, and the launcher icon is the placeholder
        // shown before it loads.
        com.bumptech.glide.b_2.b(notificationHelper.context)
                .g()
                .a(((com.bumptech.glide.f.g) com.bumptech.glide.f.g.c(notificationHelper.context,
                        new com.bumptech.glide.load.resource.bitmap.q(notificationHelper.context,
                                DisplayUtils.dpToPx(notificationHelper.context, 2))).a(R.drawable.ic_launcher))
                        .b(notificationHelper.context)
                )
                .a(pictureUrl)
                .a(target);
    }

}
