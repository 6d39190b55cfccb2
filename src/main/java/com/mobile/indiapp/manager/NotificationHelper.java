/*
 * Builds and posts the app's status-bar notifications: the app-update summary, per-package install
 * prompts, several kinds of push message and the download-status entry. Each show method wraps a
 * broadcast Intent in a PendingIntent and fills a NotificationCompat.Builder. On Jelly Bean or
 * later it usually attaches a larger custom RemoteViews layout, then calls
 * NotificationManager.notify with an ID taken from a package name, URL, title, message ID or a
 * fixed value. Some notifications are also kept in the notifications array so cancelNotification
 * can remove them. When an icon is not at hand, NotificationIconLoader or PushPictureLoader is
 * handed to NineAppsApplication.logEvent to fetch it and re-post the same notification.
 */
package com.mobile.indiapp.manager;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.Formatter;
import android.util.SparseArray;
import android.view.View;
import android.widget.RemoteViews;

import com.mobile.indiapp.bean.AppUpdateBean;
import com.mobile.indiapp.bean.PushMessage2;
import com.mobile.indiapp.common.NineAppsApplication;
import com.mobile.indiapp.download.core.DownloadManager;
import com.mobile.indiapp.download.core.DownloadTaskInfo;
import com.mobile.indiapp.service.StatisticsManager;
import com.mobile.indiapp.util.AndroidUtils;
import com.mobile.indiapp.util.AndroidUtils2;
import com.mobile.indiapp.util.BitmapUtils;
import com.mobile.indiapp.util.ChannelUtil;
import com.mobile.indiapp.util.DisplayUtils;
import com.mobile.indiapp.util.FileUtils;
import com.obogeap.mogen.R;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class NotificationHelper {

    private static NotificationHelper instance = null;

    /**
     * Application context taken once in the constructor; package-visible so both loaders can use
     * it for Glide and NotificationTarget.
     */
    Context context;

    /**
     * Keyed by the ID each notification was posted with. Only showInstallNotification (on Jelly
     * Bean or later), showDownloadFinishNotification and showDownloadingNotification add to it,
     * and cancelNotification removes from it.
     */
    private SparseArray<Notification> notifications = new SparseArray<Notification>();
    private NotificationManager notificationManager;

    private NotificationHelper() {
        context = NineAppsApplication.getAppContext();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * The second null check inside the class lock stops two threads that both saw null from
     * building two helpers.
     */
    public static NotificationHelper getInstance() {
        if (instance == null) {
            synchronized (NotificationHelper.class) {
                if (instance == null) {
                    instance = new NotificationHelper();
                }
            }
        }
        return instance;
    }

    public NotificationManager getNotificationManager() {
        return notificationManager;
    }

    /**
     * Returns the live array rather than a copy, so changes by callers affect what
     * cancelNotification finds.
     */
    public SparseArray<Notification> getNotifications() {
        return notifications;
    }

    /**
     * Cancels only IDs recorded in notifications; an ID that was posted but never stored, such as
     * the fixed 10000 of the update notification, is left showing.
     */
    public void cancelNotification(int notificationId) {
        Notification notification = notifications.get(notificationId);
        if (notification != null) {
            notificationManager.cancel(notificationId);
            notifications.remove(notificationId);
        }
    }

    /**
     * Builds the update summary from UpdateManager's sorted list: icons of the first five
     * packages, scaled to 30dp, are merged into one bitmap by BitmapUtils.mergeBitmaps, and the
     * title gives the update count plus, when increment updates save bytes, the saved size.
     */
    public void notifyAppUpdates() {
        List<AppUpdateBean> updates = UpdateManager.getInstance().getSortedUpdates();
        if (updates == null || updates.isEmpty()) {
            return;
        }
        int size = updates.size();

        ArrayList<Bitmap> iconList = new ArrayList<Bitmap>();
        int index = 0;
        long incrementUpdateSize = 0;
        int incrementUpdateCount = 0;
        for (AppUpdateBean update : updates) {
            try {
                // index is raised before the check, so entries 1 to 5 pass index <= 5 and the
                // sixth onward add no icon.
                index++;
                if (index <= 5) {
                    Drawable drawable = context.getPackageManager().getApplicationIcon(
                            update.getPackageName());
                    Bitmap bitmap = BitmapUtils.drawableToBitmap(drawable);
                    bitmap = Bitmap.createScaledBitmap(bitmap,
                            DisplayUtils.dpToPx(context, 30), DisplayUtils.dpToPx(context, 30),
                            false);
                    iconList.add(bitmap);
                }
                if (update.isIncrementUpdate()) {
                    // Saved bytes are the full size minus the increment size; e.g. size "5000000"
                    // with increment "1200000" adds 3800000.
                    incrementUpdateSize += Integer.parseInt(update.getSize())
                            - Integer.parseInt(update.getIncrementSize());
                    incrementUpdateCount += 1;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                // One package missing from the device ends the whole loop, so later entries add
                // neither icons nor saved bytes.
                break;
            }
        }
        // The array length equals the icons actually collected, from 0 to 5.
        Bitmap[] iconArr = new Bitmap[iconList.size()];
        iconList.toArray(iconArr);
        Bitmap bitmap = BitmapUtils
                .mergeBitmaps(iconList.size(), DisplayUtils.dpToPx(NineAppsApplication
                        .getAppContext(), 6), iconArr);

        String title;
        // The saved-size title is used only when some bytes are saved and ChannelUtil.isGpChannel
        // is false. It counts all updates in size, not just increment ones, and
        // Formatter.formatFileSize turns the byte total into readable text.
        if (incrementUpdateSize > 0 && !ChannelUtil.isGpChannel(NineAppsApplication.getAppContext())) {

            title = String
                    .format(NineAppsApplication.getAppContext().getResources()
                            .getString(
                                    R.string.apps_get_new_version_increment),
                            Formatter.formatFileSize(NineAppsApplication.getAppContext(),
                                    incrementUpdateSize), "" + size);

        } else {
            title = String.format(NineAppsApplication.getAppContext().getResources()
                            .getString(
                                    R.string.apps_get_new_version),
                    "" + size);
        }
        String summary = NineAppsApplication.getAppContext().getResources().getString(
                R.string.click_to_download);
        showUpdateNotification(title, summary, bitmap);
    }

    /**
     * Posts under the fixed ID 10000, so each new summary replaces the previous one.
     */
    public void showUpdateNotification(String title, String summary, Bitmap bitmap) {

        Intent refresh_IntentNew = new Intent("ACTION_UPDATECLICK_NOTIFICATION_NEW");
        refresh_IntentNew.putExtra("title", Html.fromHtml(title));
        // FLAG_UPDATE_CURRENT keeps one PendingIntent per action and request code but refreshes
        // its title extra on each call.
        PendingIntent pendingIntentNew = PendingIntent.getBroadcast(context, 0, refresh_IntentNew,
                PendingIntent.FLAG_UPDATE_CURRENT);

        RemoteViews content = new RemoteViews(context.getPackageName(),
                R.layout.notification_update_small_layout);
        content.setTextViewText(R.id.title, Html.fromHtml(title));
        content.setImageViewBitmap(R.id.update_icon, bitmap);


        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(Html.fromHtml(title))
                .setContentIntent(pendingIntentNew)
                .setContentText(summary)
                .setAutoCancel(true)
                .setPriority(Notification.PRIORITY_MAX)
                .setTicker(Html.fromHtml(title));

        Notification notification = null;
        // The expanded layout is added only on Jelly Bean or later; the channel check picks the
        // layout and whether the update-all area shows.
        if (AndroidUtils2.isJellyBeanOrLater()) {
            int layoutId = ChannelUtil.isGpChannel(NineAppsApplication.getAppContext()) ? R.layout.notification_update_gp_layout :
                    R.layout.notification_update_layout;

            Intent refresh_Intent = new Intent("ACTION_UPDATEALL_NOTIFICATION_NEW");
            refresh_Intent.putExtra("title", Html.fromHtml(title));
            // Request code 10000 and a different action keep this update-all intent apart from the
            // click intent above.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 10000, refresh_Intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            RemoteViews bigContent = new RemoteViews(context.getPackageName(),
                    layoutId);
            builder.setStyle(new NotificationCompat.BigPictureStyle());
            notification = builder.build();
            // bigContent is filled after being attached, which still takes effect because the
            // field holds this same RemoteViews object and nothing is shown until notify below.
            notification.bigContentView = bigContent;
            bigContent.setTextViewText(R.id.title, Html.fromHtml(title));
            bigContent.setTextViewText(R.id.summary, summary);
            bigContent.setImageViewBitmap(R.id.update_icon, bitmap);

            if (ChannelUtil.isGpChannel(NineAppsApplication.getAppContext())) {
                bigContent.setViewVisibility(R.id.update_layout, View.GONE);
            } else {
                bigContent.setViewVisibility(R.id.update_layout, View.VISIBLE);
                bigContent.setOnClickPendingIntent(R.id.update_layout, pendingIntent);
            }
        }

        if (notification == null) {
            notification = builder.build();
        }

        // Set on every path, replacing whatever content view the builder produced.
        notification.contentView = content;
        notificationManager.notify(10000, notification);
        StatisticsManager.getInstance().reportEvent("10010", "20_0_0_0_0", title);

    }

    /**
     * Posts an install prompt under packageName.hashCode(), so packageName must be non-null. The
     * same hash is the request code for the click and delete intents, which stay distinct because
     * their actions differ.
     */
    public void showInstallNotification(final String packageName, int icon, String iconUrl,
                                        String title, String summary, String filePath) {

        final int notificationId = packageName.hashCode();
        Intent refresh_Intent = new Intent("ACTION_INSTALL_CLICK_NOTIFICATION_NEW");
        refresh_Intent.putExtra("packageName", packageName);
        refresh_Intent.putExtra("filePath", filePath);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, packageName.hashCode(),
                refresh_Intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent delete_Intent = new Intent("ACTION_DELETE_NOTIFICATION_NEW");
        delete_Intent.putExtra("notificationId", packageName.hashCode());
        PendingIntent deletePendingIntent = PendingIntent.getBroadcast(context,
                packageName.hashCode(), delete_Intent, PendingIntent.FLAG_UPDATE_CURRENT);

        RemoteViews mRemoteViews = new RemoteViews(context.getPackageName(),
                R.layout.notification_install_small_layout);
        mRemoteViews.setTextViewText(R.id.title, title);
        mRemoteViews.setTextViewText(R.id.summary, summary);
        mRemoteViews.setImageViewResource(R.id.icon, icon);
        mRemoteViews.setOnClickPendingIntent(R.id.notifity_layout, pendingIntent);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(summary)
                .setAutoCancel(true)
                .setPriority(0)
                .setDeleteIntent(deletePendingIntent)
                .setContentIntent(pendingIntent);

        Notification notification = builder.build();
        notification.contentView = mRemoteViews;

        // The icon comes from the installed package when the cache has it. Otherwise, if iconUrl
        // is given, NotificationIconLoader fetches it and re-posts under notificationId; with
        // neither, the icon resource passed in stays.
        PackageInfo packageInfo = InstalledPackageCache.getInstance()
                .getPackageInfo2(packageName);
        if (packageInfo != null) {
            Drawable drawable = packageInfo.applicationInfo
                    .loadIcon(context.getPackageManager());
            if (drawable != null) {
                notification.contentView.setImageViewBitmap(R.id.icon,
                        BitmapUtils.drawableToBitmap(drawable));
            }
        } else if (iconUrl != null) {
            NineAppsApplication.logEvent(new NotificationIconLoader(this, notification,
                    notificationId, iconUrl));
        }

        // Recorded only on Jelly Bean or later, so cancelNotification cannot remove this
        // notification on older releases.
        if (AndroidUtils2.isJellyBeanOrLater()) {
            notifications.put(notificationId, notification);
        }
        notificationManager.notify(notificationId, notification);

    }

    /**
     * Posted under title.hashCode() while the PendingIntent uses url.hashCode(), so two messages
     * with equal titles replace each other on screen. The whole message travels in the intent
     * under PushMessage2's simple class name.
     */
    public void showHttpNotification(PushMessage2 message) {
        String url = message.getTargetContent();
        String title = message.getTitle();
        String summary = message.getSummary();

        Intent refresh_Intent = new Intent("ACTION_HTTP_CLICK_NOTIFICATION_NEW");
        refresh_Intent.putExtra(PushMessage2.class.getSimpleName(), message);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                url.hashCode(),
                refresh_Intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setContentText(summary)
                .setAutoCancel(true)
                .setPriority(Notification.PRIORITY_MAX)
                .setContentIntent(pendingIntent)
                .setTicker(title);

        notificationManager.notify(title.hashCode(), builder.build());

    }

    /**
     * Like showHttpNotification, but url.hashCode() serves as both ID and request code. On Jelly
     * Bean or later it adds an expanded view with the picture decoded from the local download path
     * of getBigPicUrl.
     */
    public void showGpNotification(PushMessage2 message) {
        String url = message.getTargetContent();
        String title = message.getTitle();
        String summary = message.getSummary();
        int notificationId = url.hashCode();

        Intent refresh_Intent = new Intent("ACTION_GP_CLICK_NOTIFICATION_NEW");
        refresh_Intent.putExtra(PushMessage2.class.getSimpleName(), message);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                url.hashCode(),
                refresh_Intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setContentText(summary)
                .setAutoCancel(true)
                .setPriority(Notification.PRIORITY_MAX)
                .setContentIntent(pendingIntent)
                .setTicker(title);

        Notification notification = null;

        if (AndroidUtils2.isJellyBeanOrLater()) {
            int layoutId = R.layout.notification_download_finish_layout;
            RemoteViews bigContent = new RemoteViews(context.getPackageName(), layoutId);
            bigContent.setTextViewText(R.id.title, title);
            bigContent.setTextViewText(R.id.summary, summary);
            bigContent.setImageViewResource(R.id.special_bitmap, R.drawable.ic_launcher);
            bigContent.setTextViewText(R.id.event_text, context.getResources().getString(R.string.download));
            bigContent.setOnClickPendingIntent(R.id.notifity_layout, pendingIntent);

            String fileUrl = AndroidUtils.getDownloadFilePath(message.getBigPicUrl());
            // The picture is requested at screen width by 130dp.
            int requestWidth = DisplayUtils.getScreenWidth(context);
            int requestHeight = DisplayUtils.dpToPx(context, 130);
            Bitmap bitmap = BitmapUtils.decodeSampledFile(new File(fileUrl), requestWidth, requestHeight);
            bigContent.setImageViewBitmap(R.id.special_bitmap, bitmap);

            builder.setStyle(new NotificationCompat.BigPictureStyle());
            notification = builder.build();

            notification.bigContentView = bigContent;
        }
        if (notification == null) {
            notification = builder.build();
        }
        notificationManager.notify(notificationId, notification);
        // Replacing the placeholder yields "21_0_0_1_0".
        String event = "21_0_0_(C)_0".replace("(C)", "1");
        StatisticsManager.getInstance().reportEvent("10010", event, title);
    }

    /**
     * Null messages are ignored. message.getId() is both the notification ID and the request code
     * of the body and button intents, which are kept apart by their actions.
     */
    public void showDownloadFinishNotification(PushMessage2 message) {
        if (message == null) {
            return;
        }
        String url = message.getTargetContent();
        String title = message.getTitle();
        String summary = message.getSummary();
        int notificationId = message.getId();

        Intent refresh_Intent = new Intent(
                "ACTION_DOWNLOAD_NOTIFYCLICK_NOTIFICATION_NEW");
        refresh_Intent.putExtra("notificationId", notificationId);
        refresh_Intent.putExtra(PushMessage2.class.getSimpleName(), message);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId,
                refresh_Intent, PendingIntent.FLAG_UPDATE_CURRENT);

        RemoteViews mContentView = new RemoteViews(context.getPackageName(),
                R.layout.notification_download_finish_small_layout);
        mContentView.setTextViewText(R.id.title, title);
        mContentView.setTextViewText(R.id.summary, summary);
        mContentView.setImageViewResource(R.id.icon, R.drawable.ic_launcher);
        // Type "5" swaps the button image and type "13" hides the button; any other type keeps the
        // layout's default.
        if ("5".equals(message.getType())) {
            mContentView.setImageViewResource(R.id.event_btn, R.drawable.notificaiton_update_big);
        } else if ("13".equals(message.getType())) {
            mContentView.setViewVisibility(R.id.event_btn, View.GONE);
        }


        Intent btn_Intent = new Intent("ACTION_DOWNLOAD_BTNCLICK_NOTIFICATION_NEW");
        btn_Intent.putExtra("notificationId", notificationId);
        btn_Intent.putExtra(PushMessage2.class.getSimpleName(), message);
        PendingIntent btnPendingIntent = PendingIntent.getBroadcast(context, notificationId,
                btn_Intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mContentView.setOnClickPendingIntent(R.id.event_btn, btnPendingIntent);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setContentText(summary)
                .setAutoCancel(true)
                .setPriority(Notification.PRIORITY_MAX)
                .setContentIntent(pendingIntent)
                .setTicker(title);

        Notification notification = null;

        String bigImageUrl = message.getBigPicUrl();

        // The expanded view needs Jelly Bean or later, a non-empty big picture URL and a non-empty
        // local path for it; otherwise the plain builder output is used below.
        if (AndroidUtils2.isJellyBeanOrLater() && !TextUtils.isEmpty(bigImageUrl)) {

            int layoutId = R.layout.notification_special_layout;
            RemoteViews bigContent = new RemoteViews(context.getPackageName(), layoutId);
            bigContent.setTextViewText(R.id.title, title);
            bigContent.setTextViewText(R.id.summary, summary);
            bigContent.setImageViewResource(R.id.icon, R.drawable.ic_launcher);
            bigContent.setImageViewResource(R.id.special_bitmap, R.drawable.ic_launcher);
            // Shows the current date formatted as year-month-day.
            bigContent.setTextViewText(R.id.time, DateFormat.format("yyyy-MM-dd", System.currentTimeMillis()));
            String fileUrl = AndroidUtils.getDownloadFilePath(bigImageUrl);

            if (!TextUtils.isEmpty(fileUrl)) {
                int requestWidth = DisplayUtils.getScreenWidth(context);
                int requestHeight = DisplayUtils.dpToPx(context, 130);

                Bitmap bitmap = BitmapUtils.decodeSampledFile(new File(fileUrl), requestWidth,
                        requestHeight);

                bigContent.setImageViewBitmap(R.id.special_bitmap, bitmap);
                builder.setStyle(new NotificationCompat.BigPictureStyle());
                notification = builder.build();
                notification.bigContentView = bigContent;
            }

        }


        if (notification == null) {
            notification = builder.build();
        }

        // The custom small layout replaces the builder's content view on every path.
        notification.contentView = mContentView;
        String coverPath = AndroidUtils.getDownloadFilePath(message.getPictureUrl());
        // A cover already on disk is shown at once with a 2dp corner radius. Otherwise
        // PushPictureLoader loads getPictureUrl later and updates this notification's icon, which
        // relies on contentView having been set on the line above.
        if (!TextUtils.isEmpty(coverPath) &&
                FileUtils.fileExists(coverPath)) {
            RoundedBitmapDrawable bitmap = RoundedBitmapDrawableFactory.create(context.getResources(), coverPath);
            bitmap.setCornerRadius(DisplayUtils.dpToPx(context, 2));
            notification.contentView.setImageViewBitmap(R.id.icon, bitmap.getBitmap());
        } else {
            NineAppsApplication.logEvent(new PushPictureLoader(this,
                    notification, notificationId, message));
        }

        notificationManager.notify(notificationId, notification);
        // Stored after posting, so cancelNotification can later remove it by message ID.
        notifications.put(notificationId, notification);

        // Types "4", "5" and "13" each report their own event string; other types report nothing.
        if (message.getType().equals("4")) {
            String event = "21_0_0_(C)_0".replace("(C)", "1");
            StatisticsManager.getInstance().reportEvent("10010", event, title);
        } else if (message.getType().equals("5")) {
            String event = "25_0_0_0_0";
            StatisticsManager.getInstance().reportEvent("10010", event, title);
        } else if (message.getType().equals("13")) {
            String event = "88_0_0_(C)_0".replace("(C)", "1");
            StatisticsManager.getInstance().reportEvent("10010", event, title);
        }

    }

    /**
     * Posted under message.getId() with the same request code. The expanded view needs only Jelly
     * Bean or later and a non-empty local path for the big picture, and there is no custom small
     * layout or icon loading here.
     */
    public void showSpecialNotification(PushMessage2 message) {
        String url = message.getTargetContent();
        String title = message.getTitle();
        String summary = message.getSummary();
        int notificationId = message.getId();

        Intent refresh_Intent = new Intent("ACTION_SPEACIALCLICK_NOTIFICATION_NEW");
        refresh_Intent.putExtra(PushMessage2.class.getSimpleName(), message);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId,
                refresh_Intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setContentText(summary)
                .setAutoCancel(true)
                .setPriority(Notification.PRIORITY_MAX)
                .setContentIntent(pendingIntent)
                .setTicker(title);

        Notification notification = null;

        String bigImageUrl = message.getBigPicUrl();

        if (AndroidUtils2.isJellyBeanOrLater()) {

            int layoutId = R.layout.notification_special_layout;
            RemoteViews bigContent = new RemoteViews(context.getPackageName(), layoutId);
            bigContent.setTextViewText(R.id.title, title);
            bigContent.setTextViewText(R.id.summary, summary);
            bigContent.setImageViewResource(R.id.special_bitmap, R.drawable.ic_launcher);
            bigContent.setTextViewText(R.id.time, DateFormat.format("yyyy-MM-dd", System.currentTimeMillis()));
            String fileUrl = AndroidUtils.getDownloadFilePath(bigImageUrl);

            if (!TextUtils.isEmpty(fileUrl)) {
                int requestWidth = DisplayUtils.getScreenWidth(context);
                int requestHeight = DisplayUtils.dpToPx(context, 130);

                Bitmap bitmap = BitmapUtils.decodeSampledFile(new File(fileUrl), requestWidth,
                        requestHeight);

                bigContent.setImageViewBitmap(R.id.special_bitmap, bitmap);
                builder.setStyle(new NotificationCompat.BigPictureStyle());
                notification = builder.build();
                notification.bigContentView = bigContent;
            }

        }


        if (notification == null) {
            notification = builder.build();
        }

        notificationManager.notify(notificationId, notification);

        String source;
        // Type "8" reports source "2"; every other type maps getSpecialType through
        // mapSpecialType.
        if (message.getType().equals("8")) {
            source = "2";
        } else {
            source = String.valueOf(mapSpecialType(message.getSpecialType()));
        }

        // (B) is replaced first, then (A), then (C); e.g. source "4" and url "x" give
        // "22_4_x_1_0".
        String event = "22_(A)_(B)_(C)_0".replace("(B)",
                url).replace("(A)", source).replace("(C)", "1");
        StatisticsManager.getInstance().reportEvent("10010", event, title);

    }

    /**
     * Maps 1 to 4 and 7 to 2; any other value, including 0, gives the default 1.
     */
    public static int mapSpecialType(int specialType) {
        int page = 1;
        switch (specialType) {
            case 1:
                page = 4;
                break;
            case 7:
                page = 2;
                break;
        }
        return page;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void collapseStatusBar(Context context) {
        int sdkVersion = Build.VERSION.SDK_INT;
        try {
            Object statusBarService = context.getSystemService("statusbar");
            Class statusbarManager = Class.forName("android.app.StatusBarManager");
            if (statusBarService != null) {
                // Hidden StatusBarManager API; the method name depends on the SDK level
                Method collapse;
                if (sdkVersion <= 16) {
                    collapse = statusbarManager.getMethod("collapse");
                } else {
                    collapse = statusbarManager.getMethod("collapsePanels");
                }
                // setAccessible lets invoke run even where normal access checks would refuse it.
                collapse.setAccessible(true);
                collapse.invoke(statusBarService);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Rebuilds the single download-status notification under fixed ID 9999 from DownloadManager's
     * active tasks each time it is called.
     */
    public void showDownloadingNotification() {

        String contentTitle = context.getResources().getString(R.string.notification_download);
        String alltask = context.getString(R.string.notification_download_content);
        android.support.v4.util.ArrayMap<String, DownloadTaskInfo> threadTask = DownloadManager
                .getInstance()
                .getActiveTaskMap();
        int totalNum = 0;
        int finishedNum = 0;
        // isStateFive tasks add to totalNum and running ones to finishedNum; a task matching both
        // counts only toward totalNum because of the else-if, and null entries are skipped.
        for (int i = 0; i < threadTask.size(); i++) {
            DownloadTaskInfo info = threadTask.valueAt(i);
            if (info != null) {
                if (info.isStateFive()) {
                    totalNum++;
                } else if (info.isRunning()) {
                    finishedNum++;
                }
            }
        }
        // Fills the "aa" and "bb" placeholders of the string resource; e.g. finishedNum 2 and
        // totalNum 5 turn "aa/bb" into "2/5".
        alltask = alltask.replace("aa", "" + finishedNum).replace("bb", "" + totalNum);
        Intent refresh_Intent = new Intent(
                "ACTION_REFRESHDOWNLOAD_CLICK_NOTIFICATION_NEW");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                0,
                refresh_Intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent delete_Intent = new Intent("ACTION_DELETE_NOTIFICATION_NEW");
        // Carries the same ID 9999 that notify uses below.
        delete_Intent.putExtra("notificationId", 9999);
        PendingIntent deletePendingIntent = PendingIntent.getBroadcast(context,
                9999, delete_Intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(contentTitle).setContentText(alltask)
                .setContentIntent(pendingIntent)
                .setDeleteIntent(deletePendingIntent);

        // While finishedNum is 0 the entry is ongoing and cannot be swiped away or auto-cancelled;
        // once it is positive, it can be dismissed.
        if (finishedNum == 0) {
            builder.setAutoCancel(false);
            builder.setOngoing(true);
        } else {
            builder.setAutoCancel(true);
            builder.setOngoing(false);
        }

        Notification notification = builder.build();
        notificationManager.notify(9999, notification);
        notifications.put(9999, notification);
    }

}
