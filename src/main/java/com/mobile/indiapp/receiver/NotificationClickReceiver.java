/*
 * Routes each notification action to its effect: a dismissal only cancels the stored notification,
 * while every other action first collapses the status bar and then opens a screen, queues
 * downloads or installs a file. The update, update-all, install and refresh actions need no push
 * message. The remaining actions run only when the intent carries a PushMessage2 extra keyed by
 * that class's simple name, and openLink and downloadApp serve those branches. An action that
 * matches nothing does nothing beyond the collapse.
 */
package com.mobile.indiapp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mobile.indiapp.activity.AppUpdateActivity;
import com.mobile.indiapp.activity.DownloadManagerActivity;
import com.mobile.indiapp.activity.MainActivity;
import com.mobile.indiapp.activity.ScreenMessageActivity;
import com.mobile.indiapp.bean.AppUpdateBean;
import com.mobile.indiapp.bean.PushMessage2;
import com.mobile.indiapp.link.LinkOpener;
import com.mobile.indiapp.manager.AppDownloadHelper;
import com.mobile.indiapp.manager.NotificationHelper;
import com.mobile.indiapp.manager.UpdateManager;
import com.mobile.indiapp.util.AndroidUtils;

import java.io.File;

/**
 * Handles the clicks and dismissals of the notifications NotificationHelper posts: open the update
 * screen, update all, install a downloaded APK, open a push message's link, download a pushed app,
 * open the download manager, and forget a dismissed notification.
 */
public class NotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // An intent without an action cannot be routed, so nothing is done, not even collapsing
        // the status bar.
        if (action == null) {
            return;
        }
        NotificationHelper helper = NotificationHelper.getInstance();
        PushMessage2 message = intent.getParcelableExtra(PushMessage2.class.getSimpleName());
        // When the intent has no id extra, 0 is used, so cancelNotification is then called with 0.
        int notificationId = intent.getIntExtra("notificationId", 0);

        // A dismissal returns before collapseStatusBar, so this is the only path that leaves the
        // status bar as it is.
        if ("ACTION_DELETE_NOTIFICATION_NEW".equals(action)) {
            helper.cancelNotification(notificationId);
            return;
        }
        NotificationHelper.collapseStatusBar(context);

        if ("ACTION_UPDATECLICK_NOTIFICATION_NEW".equals(action)) {
            AppUpdateActivity.start(context);
        } else if ("ACTION_UPDATEALL_NOTIFICATION_NEW".equals(action)) {
            // The notification with the fixed id 10000 is cancelled directly on the
            // NotificationManager before each sorted update is queued, and then the download
            // manager is shown; with no updates, only the cancel and the screen open happen.
            helper.getNotificationManager().cancel(10000);
            for (AppUpdateBean bean : UpdateManager.getInstance().getSortedUpdates()) {
                AppDownloadHelper.getInstance().download(
                        AppUpdateBean.getAppDetailsByUpdateBean(context, bean), 0);
            }
            DownloadManagerActivity.start(context);
        } else if ("ACTION_INSTALL_CLICK_NOTIFICATION_NEW".equals(action)) {
            String packageName = intent.getStringExtra("packageName");
            String filePath = intent.getStringExtra("filePath");
            // The install notification is cancelled by the hash of its package name, i.e.
            // packageName.hashCode(). Each extra is checked on its own, so a missing path still
            // cancels and a missing package name still installs.
            if (packageName != null) {
                helper.cancelNotification(packageName.hashCode());
            }
            if (filePath != null) {
                AndroidUtils.installApkFile(context, new File(filePath));
            }
        } else if ("ACTION_REFRESHDOWNLOAD_CLICK_NOTIFICATION_NEW".equals(action)) {
            DownloadManagerActivity.start(context);
        } else if (message != null) {
            if ("ACTION_HTTP_CLICK_NOTIFICATION_NEW".equals(action)) {
                LinkOpener.open(context, message.getNewVersionContent());
            } else if ("ACTION_GP_CLICK_NOTIFICATION_NEW".equals(action)) {
                downloadApp(context, message);
            } else if ("ACTION_DOWNLOAD_NOTIFYCLICK_NOTIFICATION_NEW".equals(action)) {
                helper.cancelNotification(notificationId);
                openLink(context, message);
            } else if ("ACTION_DOWNLOAD_BTNCLICK_NOTIFICATION_NEW".equals(action)) {
                helper.cancelNotification(notificationId);
                // A message of type "5" opens the update screen instead of downloading; any other
                // type, including null, downloads the message's app.
                if ("5".equals(message.getType())) {
                    AppUpdateActivity.start(context);
                } else {
                    downloadApp(context, message);
                }
            } else if ("ACTION_SPEACIALCLICK_NOTIFICATION_NEW".equals(action)) {
                ScreenMessageActivity.openMessage(context, message.getSpecialType(),
                        message.getTitle(), message.getNewVersionContent(),
                        message.getTargetContent());
            }
        }
    }

    /**
     * Opens the message's link, or the main page when it has none.
     */
    private void openLink(Context context, PushMessage2 message) {
        if (!TextUtils.isEmpty(message.getNewVersionContent())) {
            LinkOpener.open(context, message.getNewVersionContent());
        } else {
            MainActivity.start(context);
        }
    }

    /**
     * Downloads the message's app (or opens it in the store on restricted channels) and shows the
     * download manager.
     */
    private void downloadApp(Context context, PushMessage2 message) {
        AppDownloadHelper.getInstance().download(message.convertToAppDetails(), 0);
        DownloadManagerActivity.start(context);
    }
}
