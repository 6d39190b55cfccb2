/*
 * Keeps push messages in a SparseArray keyed by message id, backed by a database, and turns them
 * into notification alarms, splash choices and GCM registration. Server responses arrive in
 * onResponseSuccess, which filters out stale and tag messages and hands the rest to
 * PushMessageInsertTask. That task stores them, fills the map and calls createPushAlarms.
 * createPushAlarms downloads images and, depending on display frequency, sends or schedules an
 * AlarmReceiver broadcast through scheduleMessage or scheduleAlarm. Readers such as
 * getDisplayableMessages and findMessageForPosition filter the same map by date range, hour window
 * and show history, while loading, saving and syncing are posted to BackgroundThread.
 */
package com.mobile.indiapp.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.SparseArray;

import com.google.android.gcm.GCMRegistrar;
import com.mobile.indiapp.db.PushMessageDatabase;
import com.mobile.indiapp.bean.AppDetails;
import com.mobile.indiapp.bean.AppUpdateBean;
import com.mobile.indiapp.bean.PushMessage2;
import com.mobile.indiapp.bean.RegisterResult;
import com.mobile.indiapp.common.BackgroundThread;
import com.mobile.indiapp.common.NineAppsApplication;
import com.mobile.indiapp.download.core.DownloadManager;
import com.mobile.indiapp.download.core.DownloadTaskInfo;
import com.mobile.indiapp.net.BaseRequestWrapper;
import com.mobile.indiapp.receiver.AlarmReceiver;
import com.mobile.indiapp.request.GetAppDetailRequest;
import com.mobile.indiapp.request.GetSplashAppDetailsRequest;
import com.mobile.indiapp.request.MessageUserRequest;
import com.mobile.indiapp.request.PushMessageRequest;
import com.mobile.indiapp.service.StatisticsManager;
import com.mobile.indiapp.stat.event.EventBus;
import com.mobile.indiapp.util.AndroidUtils;
import com.mobile.indiapp.util.AppPreferences;
import com.mobile.indiapp.util.ChannelUtil;
import com.mobile.indiapp.util.ConnectivityUtil;
import com.mobile.indiapp.util.Logger;
import com.mobile.indiapp.util.NetworkUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A single shared instance is built lazily by getInstance. It is also the listener for the push,
 * registration-upload and splash-detail requests it creates, and it dispatches their results by
 * request class.
 */
public class PushMessageManager implements BaseRequestWrapper.ResponseListener {

    /**
     * Also used as the log tag by PushMessageInsertTask.
     */
    public static final String TAG = PushMessageManager.class.getSimpleName();

    private static PushMessageManager instance = null;
    private Context context;
    private AlarmManager alarmManager;

    /**
     * Candidate GCM sender ids that nextSenderId rotates through.
     */
    private String[] senderIds;
    /**
     * Position of the id last handed out; -1 means none yet, so the next nextSenderId call yields
     * index 0.
     */
    private int senderIndex = -1;

    /**
     * In-memory cache keyed by message id, package-private so PushMessageInsertTask can fill it.
     * Readers walk it with valueAt, so they see messages in ascending id order.
     */
    SparseArray<PushMessage2> pushMessages;
    PushMessageDatabase pushDatabase;

    /**
     * Runs once, from getInstance. Loading is only posted here, so the map can still be empty
     * right after construction. The GCM server-registration lifespan is 86400000 ms, which is 24
     * hours.
     */
    private PushMessageManager() {
        //初始化全局变量
        context = NineAppsApplication.getAppContext();
        // The value is split on commas, so several sender ids can be given in one string.
        senderIds = "YOUR_GCM_SENDER_ID".split(",");
        // Starting at 0 means the first nextSenderId call moves to index 1 when two or more ids
        // are configured, or stays at 0 with a single id.
        senderIndex = 0;
        pushMessages = new SparseArray<PushMessage2>();
        pushDatabase = PushMessageDatabase.getInstance();
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        //加载消息
        loadMessages();

        //设置服务端注册有效期
        GCMRegistrar.setRegisterOnServerLifespan(context, 86400000L);
    }

    /**
     * 获取单例
     */
    public static PushMessageManager getInstance() {
        if (instance == null) {
            synchronized (PushMessageManager.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each building an instance.
                if (instance == null) {
                    instance = new PushMessageManager();
                }
            }
        }
        return instance;
    }

    public void loadMessages() {
        // Returns at once; PushLoadTask runs later on BackgroundThread with this manager.
        BackgroundThread.post(new PushLoadTask(this));
    }

    /**
     * 获取可以显示的push message列表
     */
    public ArrayList<PushMessage2> getDisplayableMessages() {

        // Stays null only when the map itself is null; otherwise the caller always gets a list,
        // possibly empty.
        ArrayList<PushMessage2> filterList = null;

        if (pushMessages != null) {
            filterList = new ArrayList<PushMessage2>();
            for (int i = 0, size = pushMessages.size(); i < size; i++) {
                PushMessage2 pushMessage = pushMessages.valueAt(i);
                // Only position "3" messages are candidates here.
                if (!pushMessage.getPosition().equals("3")) {
                    continue;
                }

                long currentTime = System.currentTimeMillis();
                // Both bounds are inclusive: a message is kept when beginDate <= now <= endDate,
                // in epoch milliseconds.
                if (currentTime < pushMessage.getBeginDate()
                        || currentTime > pushMessage.getEndDate()) {
                    continue;
                }

                Calendar now = Calendar.getInstance();
                now.setTimeInMillis(currentTime);
                // The hour window is inclusive and uses local time. With begin 9 and end 18, every
                // minute from 9:00 through 18:59 qualifies.
                int hour = now.get(Calendar.HOUR_OF_DAY);
                if (hour < pushMessage.getBeginDisplayDate()
                        || hour > pushMessage.getEndDisplayDate()) {
                    continue;
                }

                // A message with displayTimes 0 is always kept at this point, whatever its
                // showTime. For other frequencies, a message already shown today (compared as
                // yyyy-MM-dd strings in the default time zone) is dropped, and one never shown
                // (showTime 0) is kept.
                if (pushMessage.getDisplayTimes() == 0) {
                    filterList.add(pushMessage);
                } else if (pushMessage.getShowTime() > 0) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Date showed = new Date();
                    showed.setTime(pushMessage.getShowTime());
                    if (!sdf.format(now.getTime()).equalsIgnoreCase(sdf.format(showed))) {
                        filterList.add(pushMessage);
                    }
                } else {
                    filterList.add(pushMessage);
                }
            }

            Collections.sort(filterList, new PushMessageComparator(this));
        }
        return filterList;
    }

    /**
     * 请求推送消息
     */
    public void requestPushMessages() {
        Logger.d(TAG, "PushMessageManager -> getPushMessage -> sendRequest");
        // Passing this manager as listener routes the result to the PushMessageRequest branches of
        // onResponseSuccess and onResponseFailure.
        PushMessageRequest request = PushMessageRequest.createRequest(context, this);
        request.sendRequest();
    }

    /**
     * 按id获取push message
     */
    public PushMessage2 getMessageById(int id) {
        PushMessage2 result;
        // Falls back to the database when the id is not cached. The database result is returned as
        // is and is not added to the map.
        if (pushMessages == null || pushMessages.get(id) == null) {
            result = pushDatabase.queryById(id);
        } else {
            result = pushMessages.get(id);
        }
        return result;
    }

    public void saveMessage(PushMessage2 msg) {
        // Asynchronous; the caller returns before PushSaveTask runs.
        BackgroundThread.post(new PushSaveTask(this, msg));
    }

    public void updateShowTime(int id, long showTime) {
        // The cached copy changes only after the database reports code 0, so a failed write leaves
        // memory untouched.
        int resCode = pushDatabase.updateShowTime(id, showTime);
        if (resCode == 0) {
            getMessageById(id).setShowTime(showTime);
        }
    }

    /**
     * Returns the first message in ascending id order that passes every check below, or null when
     * none does or the map is empty.
     */
    public PushMessage2 findMessageForPosition(String position) {
        PushMessage2 target = null;

        if (pushMessages != null && pushMessages.size() > 0) {
            // now supplies the local hour, while the date checks compare epoch milliseconds from
            // currentTime.
            Time now = new Time();
            now.setToNow();
            for (int i = 0, size = pushMessages.size(); i < size; i++) {
                PushMessage2 message = pushMessages.valueAt(i);
                boolean positionMatch;
                boolean showedMatch;
                boolean endDateMatch;
                boolean beginDateMatch;
                boolean displayEndTimeMatch;
                boolean displayBeginTimeMatch;
                boolean showNowMath;
                long currentTime = System.currentTimeMillis();

                positionMatch = message.getPosition().equals(position);
                // Only messages whose screen-showed flag is still 0 qualify, so updateScreenShowed
                // with a nonzero value removes a message from later picks.
                showedMatch = message.getIsScreenShowed() == 0;
                displayEndTimeMatch = (message.getEndDisplayDate() >= now.hour);
                displayBeginTimeMatch = (message.getBeginDisplayDate() <= now.hour);
                endDateMatch = message.getEndDate() >= currentTime;
                beginDateMatch = message.getBeginDate() <= currentTime;
                // shouldShowNow adds the minute offset in the first window hour and, through
                // isNetworkReadyFor, the network and cached-image conditions.
                showNowMath = getInstance().shouldShowNow(message);

                Logger.d("PushMessage",
                        "queryPushMessage positionMatch : " + positionMatch + ", showedMatch : "
                                + showedMatch + ", displayEndTimeMatch : " + displayEndTimeMatch
                                + ", displayBeginTimeMatch : " + displayBeginTimeMatch
                                + ", endDateMatch : " + endDateMatch + ", beginDateMatch : "
                                + beginDateMatch + ", showNowMath : " + showNowMath);

                if (positionMatch && showedMatch && displayEndTimeMatch && displayBeginTimeMatch
                        && endDateMatch && beginDateMatch && showNowMath) {
                    // Type "6" messages are offered only while UpdateManager reports at least one
                    // app update.
                    if (message.getType().equals("6")) {
                        ConcurrentHashMap<String, AppUpdateBean> updates = UpdateManager
                                .getInstance().getUpdateApps();
                        if (updates == null || updates.size() == 0) {
                            continue;
                        }
                    }
                    // Type "12" messages are always skipped at this point.
                    if (message.getType().equals("12")) {
                        continue;
                    }
                    // Without a big picture, a type "4" message needs a target package that is
                    // non-empty, is not this app and passes the checks below. With a big picture,
                    // the thumbnail picture must already have a non-empty local path from
                    // getDownloadFilePath.
                    if (TextUtils.isEmpty(message.getBigPicUrl())) {
                        String pkgName = message.getTargetContent();
                        if (message.getType().equals("4") || message.getType().equals("12")) {
                            if (TextUtils.isEmpty(pkgName) || pkgName.equals(context.getPackageName())) {
                                continue;
                            }

                            // When AndroidUtils reports the package available, the message
                            // survives only if hasAppUpdate also holds, through this class's
                            // isPackageAvailable.
                            if (AndroidUtils.isPackageAvailable(context, pkgName)) {
                                if (!isPackageAvailable(context, pkgName)) {
                                    continue;
                                }
                            }

                            // A target for which isPackageUrl holds is skipped.
                            if (AndroidUtils.isPackageUrl(context, pkgName)) {
                                continue;
                            }
                        }
                    } else {
                        String imgPath = AndroidUtils.getDownloadFilePath(message.getPictureUrl());
                        if (TextUtils.isEmpty(imgPath)) {
                            continue;
                        }
                    }
                    // Breaking here makes the lowest qualifying id win.
                    target = message;
                    break;
                }
            }
        }
        return target;
    }

    public void updateScreenShowed(int id, int screenShowed) {
        // As with updateShowTime, memory follows only a database result of 0.
        int resCode = pushDatabase.updateScreenShowed(id, screenShowed);
        if (resCode == 0) {
            getMessageById(id).setIsScreenShowed(screenShowed);
        }
    }

    public void syncMessages() {
        BackgroundThread.post(new PushSyncTask(this));
    }

    /**
     * Each sender accessor locks on the manager. registerGcm, also synchronized, calls
     * nextSenderId, so its read-then-write of the index happens under that same lock.
     */
    public synchronized String[] getSenderIds() {
        return senderIds;
    }

    public synchronized void setSenderIds(String[] senderIds) {
        // Resetting to -1 makes the next nextSenderId call start from the first id of the new
        // array.
        this.senderIds = senderIds;
        this.setSenderIndex(-1);
    }

    public synchronized int getSenderIndex() {
        return senderIndex;
    }

    public synchronized void setSenderIndex(int mSenderIndex) {
        this.senderIndex = mSenderIndex;
    }

    public String nextSenderId() {
        String[] senderIds = getSenderIds();
        int index = getSenderIndex();

        // Round robin. With three ids, successive calls starting from index -1 return indices 0,
        // 1, 2, 0 and so on.
        if (index < senderIds.length - 1) {
            index++;
        } else {
            index = 0;
        }

        setSenderIndex(index);
        return senderIds[index];
    }

    /**
     * Posts RegisterResult codes on EventBus: 0 first, then 203 when not connected, 204 when the
     * network is not usable, or 201, 202 or -1 when a GCM check or the register call throws.
     * Success is reported later, after uploadRegistrationId.
     */
    public synchronized void registerGcm() {
        EventBus.post(new RegisterResult(0));
        if (!ConnectivityUtil.isConnected(NineAppsApplication.getAppContext())) {
            EventBus.post(new RegisterResult(203));
        } else if (!NetworkUtils.isNetworkAvailable(NineAppsApplication.getAppContext())) {
            EventBus.post(new RegisterResult(204));
        } else {
            try {
                GCMRegistrar.checkDevice(context);
                GCMRegistrar.checkManifest(context);
                // Each attempt advances the rotation, so a retry uses the next sender id. The
                // chosen id is saved in preferences before registering.
                String senderId = nextSenderId();
                AppPreferences.putString(context, "key_gcm_senderid", senderId);
                String[] senders = new String[]{
                        senderId,
                };
                GCMRegistrar.register(context, senders);
            } catch (UnsupportedOperationException e) {
                RegisterResult result = new RegisterResult(201);
                result.message = AndroidUtils.getExceptionMessage(e);
                EventBus.post(result);
            } catch (IllegalStateException e) {
                RegisterResult result = new RegisterResult(202);
                result.message = AndroidUtils.getExceptionMessage(e);
                EventBus.post(result);
            } catch (Exception e) {
                RegisterResult result = new RegisterResult(-1);
                result.message = AndroidUtils.getExceptionMessage(e);
                EventBus.post(result);
            }
        }
    }

    public void uploadRegistrationId() {
        // Uploads only when GCM already holds a non-empty id. Success marks the device registered
        // on the server and posts code 102; failure posts 401 and clears that flag.
        String regId = GCMRegistrar.getRegistrationId(NineAppsApplication
                .getAppContext());
        if (!TextUtils.isEmpty(regId)) {
            MessageUserRequest messageUserRequest = MessageUserRequest
                    .createUploadIdRequest(this);
            messageUserRequest.sendRequest();
        }
    }

    /**
     * Rebuilds alarms from the whole cache. Position "3" messages only get their images queued,
     * positions "1" and "4" get images plus scheduling, and any other position is ignored.
     */
    public void createPushAlarms() {
        Logger.d(TAG, "PushMessageManager -> createPushMsgAlarm");

        if (pushMessages == null) {
            Logger.d(TAG, "PushMessageManager -> createPushMsgAlarm -> sparse array is null");
            return;
        }

        long currentTime = System.currentTimeMillis();

        for (int i = 0, size = pushMessages.size(); i < size; i++) {
            PushMessage2 message = pushMessages.valueAt(i);
            // Entries with no type or position are skipped before any string comparison on them.
            if (message == null || TextUtils.isEmpty(message.getType()) || TextUtils.isEmpty(message.getPosition())) {
                Logger.d(TAG, "PushMessageManager -> createPushMsgAlarm -> empty type or position [ id : " + (message == null ? "null" : message.getId()) + " ]");
                continue;
            }

            //如果是闪屏
            if (message.getPosition().equals("3")) {
                //下载闪屏大小图
                Logger.d(TAG, "PushMessageManager -> createPushMsgAlarm -> download splash image [ id : " + message.getId() + " ]");
                downloadImages(message);
                continue;
            }

            //如果是通知类消息
            if (!(message.getPosition().equals("1") || message.getPosition().equals("4"))) {
                continue;
            }

            //下载图片
            Logger.d(TAG, "PushMessageManager -> createPushMsgAlarm -> download notification image [ id : " + message.getId() + " ]");
            // Images are queued even for messages that the frequency or date checks below then
            // skip.
            downloadImages(message);

            //获取存储数据中该消息的展示时间
            long showTime = message.getShowTime();

            //获取该消息的展示频次
            int displayTimes = message.getDisplayTimes();

            //如果只展示一次，且已经展示过
            if (displayTimes == 0 && showTime > 0) {
                Logger.d(TAG, "PushMessageManager -> createPushMsgAlarm -> show frequency unmatch [ id : " + message.getId() + " ]");
                continue;
            }

            //获取开始和结束展示的时间
            long beginDate = message.getBeginDate();
            long endDate = message.getEndDate();

            // The date range is inclusive on both ends, matching getDisplayableMessages.
            if (beginDate > currentTime || endDate < currentTime) {
                Logger.d(TAG, "PushMessageManager -> createPushMsgAlarm -> show date unmatch [ id : " + message.getId() + " ]");
                continue;
            }

            //获取开始和结束显示的时间（小时）
            int beginDisplayDate = message.getBeginDisplayDate();
            int endDisplayDate = message.getEndDisplayDate();

            //构造PushIntent
            Intent pushIntent = new Intent(context, AlarmReceiver.class);
            pushIntent.setAction("ACTION_SHOW_PUSHMESSAGE");
            // The PendingIntent built next uses the message id as request code with
            // FLAG_UPDATE_CURRENT. Rebuilding for the same id therefore refreshes the extras and
            // replaces that id's pending alarm instead of adding another.
            pushIntent.putExtra(PushMessage2.class.getSimpleName(), message);

            //构造PendingIntent
            PendingIntent pushPendingIntent = PendingIntent.getBroadcast(context, message.getId(), pushIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            //如果只展示一次
            if (displayTimes == 0) {
                // Reaching here with displayTimes 0 means the message was never shown. Values
                // other than 0, 1 and 7 match no branch and get images only.
                scheduleMessage(message, pushPendingIntent);

                //如果每天展示一次
            } else if (displayTimes == 1) {
                //没有展示过
                if (showTime == 0) {
                    scheduleMessage(message, pushPendingIntent);
                } else {
                    //已经展示过
                    Time showedTime = new Time();
                    showedTime.set(showTime);
                    // The last show is moved to beginDisplayDate o'clock of that same day before
                    // comparing. A daily message shown at 20:30 with begin 9 counts from 9:00 that
                    // day, so it is due again from 9:00 the next day.
                    showedTime.hour = beginDisplayDate;
                    showedTime.minute = 0;
                    long showedTimeMillis = showedTime.toMillis(true);
                    if (currentTime - showedTimeMillis >= AlarmManager.INTERVAL_DAY) {
                        scheduleMessage(message, pushPendingIntent);
                    } else {
                        Logger.d(TAG, "PushMessageManager -> isShowPushMsgInterval [ id : " + message.getId() + " ]");
                        // Not yet due: scheduleAlarm fits the next-due time into the hour window
                        // and the end date.
                        scheduleAlarm(showedTimeMillis + AlarmManager.INTERVAL_DAY, beginDisplayDate, endDisplayDate, beginDate, endDate, pushPendingIntent);
                    }
                }
            } else if (displayTimes == 7) {
                //每周展示一次
                if (showTime == 0) {
                    scheduleMessage(message, pushPendingIntent);
                } else {
                    //已经展示过
                    Time showedTime = new Time();
                    showedTime.set(showTime);
                    showedTime.hour = beginDisplayDate;
                    showedTime.minute = 0;
                    long showedTimeMillis = showedTime.toMillis(true);
                    // Same anchoring as the daily case, with a seven-day gap.
                    if (currentTime - showedTimeMillis >= AlarmManager.INTERVAL_DAY * 7) {
                        scheduleMessage(message, pushPendingIntent);
                    } else {
                        Logger.d(TAG, "PushMessageManager -> isShowPushMsgInterval [ id : " + message.getId() + " ]");
                        scheduleAlarm(showedTimeMillis + AlarmManager.INTERVAL_DAY * 7, beginDisplayDate, endDisplayDate, beginDate, endDate, pushPendingIntent);
                    }
                }
            }
        }
    }

    /**
     * Decides from the local hour whether to send the broadcast now or set one alarm. Before the
     * window it aims at the window start, inside the window it sends at once, and after the window
     * it aims at the next day's start. The before and inside branches also need isNetworkReadyFor,
     * and any alarm that would fall at or after endDate is not set.
     */
    public void scheduleMessage(PushMessage2 msg, PendingIntent pushPendingIntent) {
        Logger.d(TAG, "PushMessageManager -> isShowPushMsgNow [ id : " + msg.getId() + " ]");

        Time now = new Time();
        now.setToNow();
        int beginDisplayDate = msg.getBeginDisplayDate();
        int endDisplayDate = msg.getEndDisplayDate();
        long endDate = msg.getEndDate();
        int displayMinute = msg.getDisplayMinute();

        if (now.hour < beginDisplayDate && isNetworkReadyFor(context, msg)) {
            Logger.d(TAG, "PushMessageManager -> isShowPushMsgNow -> check message show ahead  [ id : " + msg.getId() + " ]");
            // One hour before the window, the minute offset decides. With begin 10 and
            // displayMinute 45, at 9:50 the broadcast is sent immediately; at 9:20 an alarm is set
            // for 10:45.
            if (beginDisplayDate - now.hour == 1) {
                if (now.minute >= normalizeMinute(displayMinute)) {
                    try {
                        pushPendingIntent.send();
                        Logger.d(TAG, "PushMessageManager -> isShowPushMsgNow -> pendingIntent send ahead [ id : " + msg.getId() + " ]");
                    } catch (PendingIntent.CanceledException e) {
                        e.printStackTrace();
                    }
                } else {
                    now.hour = beginDisplayDate;
                    now.minute = normalizeMinute(displayMinute);
                    long showTimeMillis = now.toMillis(true);
                    if (showTimeMillis < endDate) {
                        // Alarm type 0 is AlarmManager.RTC_WAKEUP, so the time is wall-clock
                        // milliseconds and the alarm wakes the device.
                        alarmManager.set(0, showTimeMillis, pushPendingIntent);
                    }
                }
            } else {
                // Two or more hours early, the alarm goes to the window start at minute 0,
                // ignoring displayMinute.
                now.hour = beginDisplayDate;
                now.minute = 0;
                long showTimeMillis = now.toMillis(true);
                if (showTimeMillis < endDate) {
                    alarmManager.set(0, showTimeMillis, pushPendingIntent);
                }
            }
        } else if (now.hour >= beginDisplayDate && now.hour <= endDisplayDate && isNetworkReadyFor(context, msg)) {
            Logger.d(TAG, "PushMessageManager -> isShowPushMsgNow -> check message show  [ id : " + msg.getId() + " ]");
            // In the first hour of the window it waits for displayMinute; before that minute
            // nothing is sent and no alarm is set. Later hours send immediately.
            if (now.hour == beginDisplayDate) {

                if (now.minute >= normalizeMinute(displayMinute)) {
                    try {
                        pushPendingIntent.send();
                    } catch (PendingIntent.CanceledException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                try {
                    pushPendingIntent.send();
                    Logger.d(TAG, "PushMessageManager -> isShowPushMsgNow -> pendingIntent send [ id : " + msg.getId() + " ]");
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
            }

        } else if (now.hour > endDisplayDate) {
            // Time.toMillis normalizes the overflowing monthDay, so on the last day of a month
            // this lands on the first day of the next month.
            now.monthDay += 1;
            now.hour = beginDisplayDate;
            now.minute = normalizeMinute(displayMinute);
            long showTimeMillis = now.toMillis(true);
            if (showTimeMillis < endDate) {
                alarmManager.set(0, showTimeMillis, pushPendingIntent);
            }
        }
    }

    /**
     * Mirrors the immediate-send branches of scheduleMessage without scheduling anything.
     */
    public boolean shouldShowNow(PushMessage2 msg) {
        boolean isShow = false;
        // A null message yields false.
        if (msg != null) {
            Logger.d(TAG, "PushMessageManager -> isShowPushMsgNow [ id : " + msg.getId() + " ]");
            Time now = new Time();
            now.setToNow();
            int beginDisplayDate = msg.getBeginDisplayDate();
            int endDisplayDate = msg.getEndDisplayDate();
            long endDate = msg.getEndDate();
            int displayMinute = msg.getDisplayMinute();
            if (now.hour < beginDisplayDate && isNetworkReadyFor(context, msg)) {
                if (beginDisplayDate - now.hour == 1) {
                    if (now.minute >= normalizeMinute(displayMinute)) {
                        isShow = true;
                    }
                }
            } else if (now.hour >= beginDisplayDate && now.hour <= endDisplayDate && isNetworkReadyFor(context, msg)) {
                if (now.hour == beginDisplayDate) {

                    if (now.minute >= normalizeMinute(displayMinute)) {
                        isShow = true;
                    }
                } else {
                    isShow = true;
                }
            }
        }
        return isShow;
    }

    /**
     * Returns false once the local hour is at or past endDisplayDate. With more than six hours
     * left, it needs a usable network and every non-empty image URL already downloaded to a local
     * path; with six or fewer hours left, it returns true without checking. Example: with end 20,
     * at 13:00 seven hours remain, so images must be ready, while at 14:00 it passes outright.
     */
    public static boolean isNetworkReadyFor(Context context, PushMessage2 msg) {
        if (msg == null) {
            return false;
        }
        Logger.d(TAG, "PushMessageManager -> checkNetworkBeforeShowPushMessage [ id : " + msg.getId() + " ]");
        Time now = new Time();
        now.setToNow();
        int endTime = msg.getEndDisplayDate();
        String imgUrl = msg.getPictureUrl();
        String bigImgUrl = msg.getBigPicUrl();
        if (endTime > now.hour) {
            if (endTime - now.hour > 6) {
                return NetworkUtils.isNetworkAvailable(context)
                        && (TextUtils.isEmpty(imgUrl) || !TextUtils.isEmpty(
                        AndroidUtils.getDownloadFilePath(imgUrl)))
                        && (TextUtils.isEmpty(bigImgUrl) || !TextUtils.isEmpty(
                        AndroidUtils.getDownloadFilePath(bigImgUrl)));
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Fits a proposed due time into the daily hour window. Earlier hours move to the window start
     * that day, hours inside keep the exact time, and later hours move to the next day's start.
     * The two moved times are set only if they fall before endDate. Example: due 20:30 with window
     * 9–18 becomes 9:00 the next day.
     */
    public void scheduleAlarm(long timeMillis, int beginDisplayDate, int endDisplayDate, long beginDate, long endDate, PendingIntent pushPendingIntent) {
        Time alarmTime = new Time();
        alarmTime.set(timeMillis);
        if (alarmTime.hour < beginDisplayDate) {
            alarmTime.hour = beginDisplayDate;
            alarmTime.minute = 0;
            long showTimeMillis = alarmTime.toMillis(true);
            if (showTimeMillis < endDate) {
                alarmManager.set(0, showTimeMillis, pushPendingIntent);
            }

        } else if (alarmTime.hour >= beginDisplayDate && alarmTime.hour <= endDisplayDate) {

            alarmManager.set(0, timeMillis, pushPendingIntent);

        } else if (alarmTime.hour > endDisplayDate) {
            alarmTime.monthDay += 1;
            alarmTime.hour = beginDisplayDate;
            alarmTime.minute = 0;
            long showTimeMillis = alarmTime.toMillis(true);
            if (showTimeMillis < endDate) {
                alarmManager.set(0, showTimeMillis, pushPendingIntent);
            }
        }
    }

    @Override
    public void onResponseSuccess(Object response, Object request, boolean loadFromCache) {

        Logger.d(TAG, "PushMessageManager -> onResponseSuccess -> response : " + response);

        if (request instanceof PushMessageRequest) {
            List<PushMessage2> serverList = null;
            List<PushMessage2> filterList = new ArrayList<PushMessage2>();

            if (response != null) {
                serverList = (List<PushMessage2>) response;
                for (PushMessage2 message : serverList) {
                    // A server message is skipped when the cache holds the same id with an
                    // updateTime at least as new, so only new or newer versions continue.
                    if (pushMessages.get(message.getId()) != null && pushMessages.get(message.getId()).getUpdateTime() >= message.getUpdateTime()) {
                        continue;
                    }

                    // Every message that gets this far is reported to statistics, with a different
                    // event string for position "3". It is also posted on EventBus as
                    // "pull_receive" before the tag check.
                    if (message.getPosition().equals("3")) {
                        StatisticsManager.getInstance().report(
                                "21000", "110_0_0_0", message.getId(),
                                message.getType(), message.getTitle());
                    } else {
                        StatisticsManager.getInstance().report(
                                "21000", "27_0_0_0_0", message.getId(),
                                message.getType(), message.getTitle());
                    }

                    EventBus.post("pull_receive", message);

                    // Type "9" messages are consumed here and never stored.
                    if (handleTagMessage(context, message)) {
                        continue;
                    }

                    filterList.add(message);
                }
            }

            Logger.d(TAG, "PushMessageManager -> onResponseSuccess -> filterList size : " + filterList.size());

            // With nothing new to store, syncMessages runs instead; otherwise
            // PushMessageInsertTask stores the list and rebuilds alarms.
            if (filterList.size() > 0) {
                BackgroundThread.post(new PushMessageInsertTask(this, filterList));
            } else {
                syncMessages();
            }

        } else if (request instanceof MessageUserRequest) {
            GCMRegistrar.setRegisteredOnServer(context, true);
            RegisterResult result = new RegisterResult(
                    102, GCMRegistrar.getRegistrationId(context));
            EventBus.post(result);

        } else if (request instanceof GetAppDetailRequest) {
            // 无需处理
        } else if (request instanceof GetSplashAppDetailsRequest) {
            // A null splash-detail response is ignored; otherwise AppDownloadHelper downloads the
            // returned app.
            if (response == null) {
                return;
            }
            AppDetails appDetails = (AppDetails) response;
            AppDownloadHelper.getInstance().download(appDetails, 0);
        }
    }

    @Override
    public void onResponseFailure(Exception e, Object request) {
        // A failed push fetch falls back to syncMessages, just as an empty response does.
        if (request instanceof PushMessageRequest) {
            syncMessages();
        } else if (request instanceof MessageUserRequest) {

            EventBus.post(new RegisterResult(
                    401,
                    AndroidUtils.getExceptionMessage(e)));

            GCMRegistrar.setRegisteredOnServer(NineAppsApplication.getAppContext(), false);
        }
    }

    /**
     * Called by PushMessageInsertTask for type "4" messages. Any GetAppDetailRequest result that
     * reaches onResponseSuccess is ignored there.
     */
    final void fetchAppDetails(PushMessage2 msg) {
        AppDetails appDetails = msg.convertToAppDetails();
        GetAppDetailRequest appDetailRequest = GetAppDetailRequest.createRequest(context,
                appDetails.getPackageName(), null, null);
        appDetailRequest.sendRequest();
    }

    /**
     * The result comes back through the GetSplashAppDetailsRequest branch of onResponseSuccess,
     * which starts the download.
     */
    public void requestSplashDetails(PushMessage2 msg) {
        GetSplashAppDetailsRequest getSplashAppDetailsRequest = GetSplashAppDetailsRequest.createRequest(context,
                AppDetails.getSouceDateByPageName(msg.getSplashContent()), msg.getSplashContent(), this, true);
        getSplashAppDetailsRequest.sendRequest();
    }

    /**
     * Returns true for every type "9" message, whether or not it changes anything, and false for
     * all others. For tag state "0" or "30", it swaps the channel to the other of those two
     * values. It does so only when each version filter is empty or contains this app's version
     * code or name as a substring; for example, a code filter "101,102" matches installed code
     * 101.
     */
    public static boolean handleTagMessage(Context context, PushMessage2 pushMessage2) {
        boolean isTagMsg = true;
        String pushType = pushMessage2.getType();
        if (pushType.equalsIgnoreCase("9")) {
            String tagState = pushMessage2.getTagState();
            if (tagState.equalsIgnoreCase("0") || tagState.equalsIgnoreCase("30")) {
                boolean codeMatchs = TextUtils.isEmpty(pushMessage2.getGpVersionCode()) || (pushMessage2.getGpVersionCode().contains(AndroidUtils.getVersionCode(
                        context) + ""));
                boolean nameMactchs = TextUtils.isEmpty(pushMessage2.getGpVersionName()) || pushMessage2.getGpVersionName().contains(AndroidUtils.getVersionName(
                        NineAppsApplication.getAppContext()));
                if (codeMatchs && nameMactchs) {
                    if (tagState.equalsIgnoreCase("0")) {
                        ChannelUtil.setChannel(context, "30");
                    } else {
                        ChannelUtil.setChannel(context, "0");
                    }
                }
            }
        } else {
            isTagMsg = false;
        }
        return isTagMsg;
    }

    /**
     * Maps a negative offset to minutes past the hour: -15 becomes 45, while 0 to 59 pass through
     * unchanged.
     */
    private static int normalizeMinute(int minute) {
        return minute < 0 ? minute + 60 : minute;
    }

    /**
     * Queues both the picture and the big picture; empty URLs are dropped inside queueDownload.
     */
    private void downloadImages(PushMessage2 msg) {
        if (msg != null) {
            String thumbUrl = msg.getPictureUrl();
            String picUrl = msg.getBigPicUrl();
            queueDownload(thumbUrl, msg);
            queueDownload(picUrl, msg);
        }
    }

    /**
     * The URL doubles as the task's unique id, so a URL already known to DownloadManager is not
     * queued again. An existing task is resumed only when isStateSix or isStateThree holds;
     * otherwise it is left alone. New tasks are silent, use source type 6 and carry the message
     * id.
     */
    private void queueDownload(String url, PushMessage2 msg) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        DownloadTaskInfo hasDownloaded = DownloadManager.getInstance().getTaskInfo(url);
        if (hasDownloaded != null) {
            if (hasDownloaded.isStateSix()
                    || hasDownloaded.isStateThree()) {

                DownloadController.getInstance().getDownloadManager()
                        .resumeTask(hasDownloaded);
            }
        } else {
            DownloadTaskInfo downloadTaskInfo = new DownloadTaskInfo();
            downloadTaskInfo.setUniqueId(url);
            downloadTaskInfo.setDownloadUrl(url);
            downloadTaskInfo.setSourceType(6);
            downloadTaskInfo.setSilenceDownload(true);
            downloadTaskInfo.setIconPath(msg.getTitle());
            downloadTaskInfo.setMsgId(msg.getId());
            DownloadController.getInstance().getDownloadManager().saveTask(downloadTaskInfo);
        }
    }

    /**
     * Stricter than AndroidUtils.isPackageAvailable, because hasAppUpdate must also hold for the
     * package.
     */
    public static boolean isPackageAvailable(Context context, String pkgName) {
        return AndroidUtils.isPackageAvailable(context, pkgName) && AndroidUtils.hasAppUpdate(pkgName);
    }
}
