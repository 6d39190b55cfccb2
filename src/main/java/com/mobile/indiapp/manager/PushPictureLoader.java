/*
 * Runnable that loads a push message's picture with Glide into the icon of an already built
 * notification. Glide's NotificationTarget binds the bitmap to the R.id.icon view of contentView
 * and posts the notification again under notificationId, so contentView must be set before run
 * executes. showDownloadFinishNotification creates it when no cover file is on disk, and the URL
 * is read from the message only when run executes.
 */
package com.mobile.indiapp.manager;

import android.app.Notification;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.NotificationTarget;

import com.mobile.indiapp.bean.PushMessage2;
import com.mobile.indiapp.util.DisplayUtils;
import com.obogeap.mogen.R;

class PushPictureLoader implements Runnable {

    final NotificationHelper notificationHelper;
    final Notification notification;
    final int notificationId;
    final PushMessage2 message;

    PushPictureLoader(NotificationHelper notificationHelper,
                      Notification notification, int notificationId, PushMessage2 message) {
        this.notificationHelper = notificationHelper;
        this.notification = notification;
        this.notificationId = notificationId;
        this.message = message;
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
                .load(message.getPictureUrl())
                .into(target);
    }

}
