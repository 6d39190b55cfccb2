/*
 * Runnable that fetches an icon from pictureUrl with Glide and places it in an already built
 * notification. Glide's NotificationTarget binds the bitmap to the R.id.icon view of the
 * notification's contentView and posts the notification again under notificationId, so contentView
 * must be set before run executes. showInstallNotification creates it when the installed-package
 * cache has no icon.
 */
package com.mobile.indiapp.manager;

import android.app.Notification;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.NotificationTarget;

import com.mobile.indiapp.util.DisplayUtils;
import com.obogeap.mogen.R;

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
        NotificationTarget target = new NotificationTarget(notificationHelper.context,
                R.id.icon,
                notification.contentView,
                notification,
                notificationId
        );

        // The image is given 2dp rounded corners, and the launcher icon is shown as a placeholder
        // while loading.
        Glide.with(notificationHelper.context)
                .asBitmap()
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(
                        DisplayUtils.dpToPx(notificationHelper.context, 2))).placeholder(R.drawable.ic_launcher))
                .load(pictureUrl)
                .into(target);
    }

}
