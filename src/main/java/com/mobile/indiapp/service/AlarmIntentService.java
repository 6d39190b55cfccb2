/*
 * Runs the app's timed work on a background thread when an alarm broadcast arrives, choosing what
 * to do from the intent's action. ACTION_INITIAL schedules the daily and hourly alarms, or fires
 * them at once, based on the last run time stored in AppPreferences. Each periodic action stores
 * its run time, re-arms its own one-shot alarm and then does its work. ACTION_SHOW_PUSHMESSAGE
 * reports that a push message is being shown and passes it to a handler picked by its type. The
 * handlers call PushMessageManager.updateShowTime only on the paths where they post a
 * notification. The preference keys are the same strings as the alarm actions, so the two must
 * stay in step.
 */
package com.mobile.indiapp.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.app.PendingIntent.CanceledException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mobile.indiapp.bean.PushMessage2;
import com.mobile.indiapp.common.NineAppsApplication;
import com.mobile.indiapp.manager.DimenUtils;
import com.mobile.indiapp.manager.NotificationHelper;
import com.mobile.indiapp.manager.PushMessageManager;
import com.mobile.indiapp.manager.UpdateManager;
import com.mobile.indiapp.receiver.AlarmReceiver;
import com.mobile.indiapp.stat.event.EventBus;
import com.mobile.indiapp.util.AndroidUtils;
import com.mobile.indiapp.util.AndroidUtils2;
import com.mobile.indiapp.util.AppPreferences;
import com.mobile.indiapp.util.ChannelUtil;
import com.mobile.indiapp.util.Logger;
import com.mobile.indiapp.util.NotificationPrefs;

public class AlarmIntentService extends IntentService {

    public AlarmIntentService() {
        super("AlarmIntentService");
    }

    /**
     * 定时服务
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        String action = intent.getAction();
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        long currentTime = System.currentTimeMillis();
        if (action != null && action.equals("ACTION_INITIAL")) {
            // The delay counts from the last recorded run, not from now. For example, a daily run
            // 20 hours ago gives 72,000,000 ms elapsed, so the alarm is set for currentTime +
            // 14,400,000 ms, 4 hours from now.
            long timeInteval = currentTime - AppPreferences.getLong(this, "ACTION_DAY_INTERVAL");
            PendingIntent dayPendingIntent = createAlarmPendingIntent(this, "ACTION_DAY_INTERVAL");
            if (timeInteval < 86400000L) {
                alarmManager.set(AlarmManager.RTC_WAKEUP, currentTime + 86400000L - timeInteval, dayPendingIntent);
            } else {
                // A full day or more has passed, so the broadcast is sent right away. The
                // ACTION_DAY_INTERVAL branch then stores the time and arms the next alarm itself.
                try {
                    dayPendingIntent.send();
                } catch (CanceledException e) {
                    e.printStackTrace();
                }
            }

            // Same scheme on a one-hour period. A run 45 minutes ago schedules the next one in 15
            // minutes, and an overdue run fires immediately.
            timeInteval = currentTime - AppPreferences.getLong(this, "ACTION_HOUR_INTERVAL");
            PendingIntent hourPendingIntent = createAlarmPendingIntent(this, "ACTION_HOUR_INTERVAL");
            if (timeInteval < 3600000L) {
                alarmManager.set(AlarmManager.RTC_WAKEUP, currentTime + 3600000L - timeInteval, hourPendingIntent);
            } else {
                try {
                    hourPendingIntent.send();
                } catch (CanceledException e) {
                    e.printStackTrace();
                }
            }
        } else if (action != null && action.equals("ACTION_DAY_INTERVAL")) {
            Logger.info("触发每天定时任务");
            // The time is stored before the work runs. This lets a later ACTION_INITIAL compute
            // the remaining delay from this run.
            AppPreferences.putLong(this, "ACTION_DAY_INTERVAL", System.currentTimeMillis());

            // AlarmManager.set is one-shot, so each run must schedule the next one. Otherwise the
            // daily chain stops until ACTION_INITIAL is handled again.
            alarmManager.set(AlarmManager.RTC_WAKEUP, currentTime + 86400000L,
                    createAlarmPendingIntent(AlarmIntentService.this, "ACTION_DAY_INTERVAL"));

            PushMessageManager.getInstance().registerGcm();

            // The update check has its own timestamp, separate from the daily alarm key. It runs
            // at most once per 24 hours and only when ChannelUtil allows it, even if the daily
            // alarm fires more often.
            if(ChannelUtil.shouldCheckUpdate(this) && currentTime - AppPreferences.getLong(NineAppsApplication.getAppContext(),"key_user_apps_check_update_time")>86400000L){
                UpdateManager.getInstance().reload();
                AppPreferences.putLong(NineAppsApplication.getAppContext(),"key_user_apps_check_update_time",currentTime);
                AndroidUtils.reportLocalApps();
            }
        } else if (action != null && action.equals("ACTION_HOUR_INTERVAL")) {
            Logger.info("触发每小时定时任务");
            AppPreferences.putLong(this, "ACTION_HOUR_INTERVAL", System.currentTimeMillis());

            alarmManager.set(AlarmManager.RTC_WAKEUP, currentTime + 3600000L,
                    createAlarmPendingIntent(AlarmIntentService.this, "ACTION_HOUR_INTERVAL"));

            // The hourly run fetches push messages, reports event "10010", and refreshes
            // DimenUtils.
            PushMessageManager.getInstance().requestPushMessages();
            StatisticsManager.getInstance().reportEvent(
                    "10010", "94_0_0_0_0");
            DimenUtils.getInstance().refresh();
        } else if (action != null && action.equals("ACTION_SHOW_PUSHMESSAGE")) {
            // 展示消息
            Logger.info("触发消息展示任务");
            // The message is read under the PushMessage2 class's simple name, so the sender must
            // put it under the same key.
            PushMessage2 pushMessage2 = intent.getParcelableExtra(PushMessage2.class.getSimpleName());
            if (pushMessage2 != null) {
                final String type = pushMessage2.getType();
                String targetContent = pushMessage2.getTargetContent();
                // Returning here also skips AlarmReceiver.dispatchIntent at the end of the method.
                if(!PushMessageManager.getInstance().shouldShowNow(pushMessage2)) {
                    return;
                }
                Logger.debug("消息展示：" + pushMessage2.toString());
                // The show event is reported before the type and preference checks. It is
                // therefore counted even when no handler ends up posting anything.
                StatisticsManager.getInstance().reportEventWithDetails("21000", "28_0_0_0_0", pushMessage2.getId(),pushMessage2.getType(), pushMessage2.getTitle());
                
                // Source 2 posts "pull_showed" and source 1 posts "push_showed". Any other source
                // posts nothing.
                if( pushMessage2.getSource() == 2){
                	EventBus.post("pull_showed", pushMessage2);
                }else if( pushMessage2.getSource() == 1){
                	EventBus.post("push_showed", pushMessage2);
                }
                // The show time is set on this unparcelled copy so that it travels with the
                // message into the notification calls. The stored record is updated separately
                // through updateShowTime.
                pushMessage2.setShowTime(currentTime);
                
                // Types 2, 3, 4, 8 and 13 need notifications enabled, and types 5 and 6 need the
                // screen setting. Types 7 and 10 run regardless of either setting. An unknown
                // type, or a disabled setting, shows nothing.
                if ( type.equals("2") && NotificationPrefs.isNotifyEnabled(this) ) {
                    handleAppMessage(pushMessage2, currentTime);
                } else if( type.equals("3") && NotificationPrefs.isNotifyEnabled(this)) {
                    handleBigPictureMessage(pushMessage2, currentTime);
                } else if( type.equals("4") && NotificationPrefs.isNotifyEnabled(this)) {
                    handleLinkMessage(pushMessage2, currentTime);
                } else if( type.equals("5") && NotificationPrefs.isScreenEnabled(this)) {
                    handleSimpleMessage(pushMessage2, currentTime);
                } else if( type.equals("6") && NotificationPrefs.isScreenEnabled(this) ) {
                    NotificationHelper.getInstance().notifyAppUpdates();
                    PushMessageManager.getInstance().updateShowTime(pushMessage2.getId(), currentTime);
                } else if( type.equals("7") ) {
                    //必须打点
                    handleClickTrackedMessage(pushMessage2, currentTime);
                } else if( type.equals("10")) {
                    handlePromoTrackedMessage(pushMessage2, currentTime);
                } else if( type.equals("8") && NotificationPrefs.isNotifyEnabled(this) ) {
                    handleImageMessage(pushMessage2, currentTime);
                } else if( type.equals("13") && NotificationPrefs.isNotifyEnabled(this) ) {
                    handleForwardMessage(pushMessage2, currentTime);
                }
            }
        }
        // Every intent that reaches this point, whatever its action, is forwarded to
        // AlarmReceiver.
        AlarmReceiver.dispatchIntent(intent);
    }
    
    /**
     * Starts ScreenMessageService with the message only when its position is "4". Otherwise it
     * does nothing.
     */
    private void showScreenMessage(PushMessage2 pushMessage2) {
        if(pushMessage2 != null && pushMessage2.getPosition().equals("4")) {
            Intent intent = new Intent(this, ScreenMessageService.class);
            intent.putExtra(PushMessage2.class.getSimpleName(), pushMessage2);
            startService(intent);
            Logger.log("PushMessage", "AlarmIntentService -> startScreenMessageService");
        }
    }

    /**
     * Shows the message only when it names another package that is not installed. On Jelly Bean
     * and later, the file downloaded for the big picture URL must also exist. On older versions
     * the notification is shown without it.
     */
    private void handleAppMessage(PushMessage2 pushMessage2, long currentTime) {
        String targetContent = pushMessage2.getTargetContent();
        if ( !TextUtils.isEmpty(targetContent) && !targetContent.equals(getPackageName())
                && !AndroidUtils.isPackageAvailable(this, targetContent) ) {
            boolean installable = !TextUtils.isEmpty(AndroidUtils.getDownloadFilePath(pushMessage2.getBigPicUrl()));
            if (installable || !AndroidUtils2.isJellyBeanOrLater()) {
                PushMessageManager.getInstance().updateShowTime(pushMessage2.getId(), currentTime);
                NotificationHelper.getInstance().showGpNotification(pushMessage2);
            }
        }
    }
    /**
     * Falls back to the regular picture URL when no big picture file is present. The screen
     * message is started only when one of the two files exists, even on older versions where the
     * notification is posted without one.
     */
    private void handleBigPictureMessage(PushMessage2 pushMessage2, long currentTime) {
        String picPath = AndroidUtils.getDownloadFilePath(pushMessage2.getBigPicUrl());
        if(TextUtils.isEmpty(picPath)) {
            picPath = AndroidUtils.getDownloadFilePath(pushMessage2.getPictureUrl());
        }
        if( !TextUtils.isEmpty(picPath) || !AndroidUtils2.isJellyBeanOrLater()) {
            PushMessageManager.getInstance().updateShowTime(pushMessage2.getId(), currentTime);
            NotificationHelper.getInstance().showSpecialNotification(pushMessage2);
        }
        if (!TextUtils.isEmpty(picPath)) {
            showScreenMessage(pushMessage2);
        }
    }
    
    /**
     * The notification needs the big picture downloaded or no big picture URL at all. The target
     * must also be another package that is either missing or has an update, and must not be a
     * package URL. The screen message ignores the picture check but is skipped when the package is
     * already installed, even if it has an update.
     */
    private void handleLinkMessage(PushMessage2 pushMessage2, long currentTime) {
        String targetContent = pushMessage2.getTargetContent();
        boolean installable = !TextUtils.isEmpty(AndroidUtils.getDownloadFilePath(pushMessage2.getBigPicUrl()));
        if(installable||TextUtils.isEmpty(pushMessage2.getBigPicUrl()) ) {
            if (!TextUtils.isEmpty(targetContent)
                    && !targetContent.equals(getPackageName())
                    && (!AndroidUtils.isPackageAvailable(this, targetContent)||
                    AndroidUtils.hasAppUpdate(pushMessage2.getTargetContent())) && !AndroidUtils.isPackageUrl(this, targetContent)) {
                PushMessageManager.getInstance().updateShowTime(pushMessage2.getId(), currentTime);
                NotificationHelper.getInstance().showDownloadFinishNotification(pushMessage2);
            }
        }
        
        if (!TextUtils.isEmpty(targetContent)
                && !targetContent.equals(getPackageName())
                && !AndroidUtils.isPackageAvailable(this, targetContent) && !AndroidUtils.isPackageUrl(this, targetContent)) {
            showScreenMessage(pushMessage2);
        }
    }

    /**
     * Nothing is shown unless the message has new version content and one of its two pictures is
     * downloaded. Only then are the notification and the screen message both posted.
     */
    private void handleForwardMessage(PushMessage2 pushMessage2, long currentTime) {
        Logger.log("PushMessage", "PushMessageManager -> handleForwardMessage -> " + pushMessage2);
        if (pushMessage2 == null || pushMessage2.getNewVersionContent() == null) {
            return;
        }

        String picPath = AndroidUtils.getDownloadFilePath(pushMessage2.getBigPicUrl());
        if(TextUtils.isEmpty(picPath)) {
            picPath = AndroidUtils.getDownloadFilePath(pushMessage2.getPictureUrl());
        }
        Logger.log("PushMessage", "AlarmIntentService -> PicturePath -> " + picPath);

        if (!TextUtils.isEmpty(picPath)) {
            PushMessageManager.getInstance().updateShowTime(pushMessage2.getId(), currentTime);
            NotificationHelper.getInstance().showDownloadFinishNotification(pushMessage2);
            showScreenMessage(pushMessage2);
        }
    }

    private void handleSimpleMessage(PushMessage2 pushMessage2, long currentTime) {
        PushMessageManager.getInstance().updateShowTime(pushMessage2.getId(), currentTime);
        NotificationHelper.getInstance().showDownloadFinishNotification(
                pushMessage2);
    }
    
    /**
     * Always records the show time and posts the notification, then reports the tag "26_0_0_1_0"
     * with the message title. The screen message needs the big picture to be downloaded.
     */
    private void handleClickTrackedMessage(PushMessage2 pushMessage2, long currentTime) {
        PushMessageManager.getInstance().updateShowTime(pushMessage2.getId(), currentTime);
        NotificationHelper.getInstance().showHttpNotification(pushMessage2);
        String action = "26_0_0_(C)_0";
        String tag = action.replace("(C)", "1");
        StatisticsManager.getInstance().reportEventWithTitle("10010", tag, pushMessage2.getTitle());
        boolean installable = !TextUtils.isEmpty(AndroidUtils.getDownloadFilePath(pushMessage2.getBigPicUrl()));
        if(installable) {
            showScreenMessage(pushMessage2);
        }
    }
    
    /**
     * Same flow as the click tracked handler, but it reports the tag "72_0_0_1_0".
     */
    private void handlePromoTrackedMessage(PushMessage2 pushMessage2, long currentTime) {
        PushMessageManager.getInstance().updateShowTime(pushMessage2.getId(), currentTime);
        NotificationHelper.getInstance().showHttpNotification(pushMessage2);
        String action = "72_0_0_(C)_0";
        String tag = action.replace("(C)", "1");
        StatisticsManager.getInstance().reportEventWithTitle("10010", tag, pushMessage2.getTitle());
        boolean installable = !TextUtils.isEmpty(AndroidUtils.getDownloadFilePath(pushMessage2.getBigPicUrl()));
        if(installable) {
            showScreenMessage(pushMessage2);
        }
    }
    
    /**
     * Same rule as handleAppMessage for the picture and platform version. It has no package
     * checks, no picture fallback and no screen message.
     */
    private void handleImageMessage(PushMessage2 pushMessage2, long currentTime) {
        boolean installable = !TextUtils.isEmpty(AndroidUtils.getDownloadFilePath(pushMessage2.getBigPicUrl()));
        if(installable || !AndroidUtils2.isJellyBeanOrLater()) {
            PushMessageManager.getInstance().updateShowTime(pushMessage2.getId(), currentTime);
            NotificationHelper.getInstance().showSpecialNotification(pushMessage2);
        }
    }

    /**
     * The request code is always 0, so alarms are told apart only by their action. Re-arming an
     * action replaces its pending alarm instead of adding a second one, while the day and hour
     * alarms coexist.
     */
    public static PendingIntent createAlarmPendingIntent(Context context, String action) {
        Intent intent = new Intent(action);
        intent.setClass(context, AlarmReceiver.class);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
