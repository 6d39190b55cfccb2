/*
 * Collects statistics events from across the app as text entries, batches them into encrypted
 * files on disk and starts background uploads of those files. Every public log*, report*, send*,
 * post*, record* and on* method ends in logEventMap or logEventFull, which builds one
 * backtick-separated key=value entry and puts it on a shared queue. The single instance is also
 * the worker thread: every 10 seconds it drains up to 50 entries into one JSON array, encrypts it,
 * writes it to a file named by the current millisecond, and then may start an upload task. The two
 * response callbacks clear the uploading flag, and a successful upload deletes the uploaded file.
 */
package com.mobile.indiapp.service;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.mobile.indiapp.common.AppConstants;
import com.mobile.indiapp.common.NineAppsApplication;
import com.mobile.indiapp.download.core.DownloadTaskInfo;
import com.mobile.indiapp.net.BaseRequestWrapper;
import com.mobile.indiapp.request.UploadAccessLogsRequest;
import com.mobile.indiapp.util.AndroidUtils;
import com.mobile.indiapp.util.CipherUtil;
import com.mobile.indiapp.util.FileUtils;
import com.mobile.indiapp.util.Logger;
import com.mobile.indiapp.util.NetworkUtils;
import com.mobile.indiapp.util.ThreadPools;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

/**
 * Queues statistics log entries, periodically writes them encrypted into files
 * and uploads those files in the background.
 */
public class StatisticsManager extends Thread implements BaseRequestWrapper.ResponseListener {
    /**
     * Lazily created by getInstance; creating it also starts the worker thread, so the first call
     * from anywhere begins the 10-second write and upload cycle.
     */
    private static StatisticsManager manager;
    /**
     * Shared between the calling threads that add entries and the worker thread that drains them;
     * with no capacity given, the queue is bounded only by Integer.MAX_VALUE, so put does not wait
     * for space in practice.
     */
    private LinkedBlockingQueue<String> logQueue = new LinkedBlockingQueue<String>();
    /**
     * Taken from the application when the instance is built and used to read the version name, to
     * locate the log directory and to check the network.
     */
    Context context = NineAppsApplication.getAppContext();
    /**
     * Private app directory holding one encrypted file per written batch; the files stay on disk
     * until a successful upload deletes them.
     */
    File logDir = null;
    /**
     * Read by the worker thread in uploadPendingLogs and cleared in the response callbacks;
     * volatile makes a cleared value visible to the worker on its next pass.
     */
    volatile boolean uploading;

    /**
     * logDir is set before start() so that run never sees a null directory when it writes its
     * first batch.
     */
    private StatisticsManager() {
        logDir = context.getDir("stat_log", Context.MODE_PRIVATE);
        start();
    }

    /**
     * The outer null check skips locking once the instance exists; the inner check inside the lock
     * keeps two racing first callers from creating and starting two worker threads.
     */
    public static StatisticsManager getInstance() {
        if (manager == null) {
            synchronized (StatisticsManager.class) {
                if (manager == null) {
                    manager = new StatisticsManager();
                }
            }
        }
        return manager;
    }

    /**
     * Adds page=detail to the extras, so the entry reads, for example,
     * `...`localid=<appId>`page=detail`....
     */
    public void logDetailPage(String logType, String fromPage, String appId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page", "detail");
        logEventMap(logType, fromPage, appId, params);
    }

    public void logEvent(String logType, String srcPage) {
        logEventMap(logType, srcPage, (String) null, (HashMap<String, String>) null);
    }

    public void logEventWithLocalId(String logType, String srcPage, String localId) {
        logEventMap(logType, srcPage, localId, (HashMap<String, String>) null);
    }

    public void logEventDefault(String logType, String fromPage, String notifyTitle) {
        logEventWithExtras(logType, fromPage, notifyTitle, null);
    }

    /**
     * When a map is passed, notifyTitle is written into the caller's own map, not into a copy. An
     * empty or null title adds no key, and a null map is replaced by a fresh one, so the entry
     * then carries only the common fields.
     */
    public void logEventWithExtras(String logType, String fromPage, String notifyTitle, HashMap<String, String> params) {
        HashMap<String, String> paramsMap = params;
        if (paramsMap == null) {
            paramsMap = new HashMap<String, String>();
        }
        if (!TextUtils.isEmpty(notifyTitle)) {
            paramsMap.put("notifyTitle", notifyTitle);
        }
        logEventMap(logType, fromPage, null, paramsMap);
    }

    public void logSearch(String logType, String fromPage, String appId,
                          String keyWord) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("keyword", keyWord);
        logEventMap(logType, fromPage, appId, params);
    }

    /**
     * msgId is turned into text, so 42 becomes msg_id=42; a null msgType or msgTitle is written as
     * the text null.
     */
    public void logMessage(String logType, String fromPage, int msgId, String msgType, String msgTitle) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("msg_id", String.valueOf(msgId));
        params.put("msg_type", msgType);
        params.put("msg_title", msgTitle);
        logEventMap(logType, fromPage, null, params);
    }

    /**
     * Builds an entry from the log type, source page, local id and extra
     * parameters and queues it.
     */
    public void logEventMap(String logType, String fromPage, String appId,
                            HashMap<String, String> params) {
        // Uses the shorter layout, in which f comes before localid and there is no ptype; the
        // entry is queued without waking the worker, so it waits for the next 10-second pass.
        String entry = buildLogEntry(context, logType, fromPage, appId, params);
        enqueue(entry);
    }

    /**
     * Each field is followed by a backtick and the entry also opens with one. For example, logType
     * click and fromPage home give `cid=...`logtype=click`f=home`curVersion=...`time=...`, while
     * empty or null logType, fromPage and appId are left out entirely.
     */
    public static String buildLogEntry(Context context, String logType, String fromPage, String appId,
                                       HashMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        sb.append("`");
        sb.append("cid=" + AppConstants.loggerEnabled).append("`");
        if (!TextUtils.isEmpty(logType)) {
            sb.append("logtype=" + logType).append("`");
        }
        if (!TextUtils.isEmpty(fromPage)) {
            sb.append("f=" + fromPage).append("`");
        }
        if (!TextUtils.isEmpty(appId)) {
            sb.append("localid=" + appId).append("`");
        }
        // Extras follow in HashMap iteration order, so their order within an entry is not fixed; a
        // null value is appended as the text null.
        if (params != null && params.size() > 0) {
            for (String key : params.keySet()) {
                String value = params.get(key);
                sb.append(key).append("=").append(value).append("`");
            }
        }
        // Version and time are always the last two fields, whatever extras come before them.
        sb.append("curVersion=" + AndroidUtils.getVersionName(context)).append("`");
        {
            long curtime = System.currentTimeMillis();
            CharSequence time = DateFormat.format("yyyy-MM-dd kk:mm:ss", curtime);
            // Holds both the formatted local time and the raw millisecond count, written as
            // time=<formatted>|<millis>.
            sb.append("time=" + time + "|" + curtime).append("`");
        }
        ignore(fromPage, logType);
        return sb.toString();
    }

    public void logEventSimple(String logType, String ptype, String localId, String fromPage) {
        logEventFull(logType, ptype, localId, fromPage, null);
    }

    public void logDownloadTask(String logType, String ptype, String localId, String fromPage, DownloadTaskInfo taskInfo, String custom) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Formatted to two decimals with the default locale, so a speed of 1.5 becomes 1.50.
        params.put("speed", String.format("%.2f", taskInfo.getSpeed()));
        params.put("resType", String.valueOf(taskInfo.getResType()));
        params.put("downloadSize", String.valueOf(taskInfo.getDownloadSize()));
        params.put("fileSize", String.valueOf(taskInfo.getFileSize()));
        params.put("maxSpeed", String.valueOf(taskInfo.getMaxSpeed()));
        params.put("downloadUrl", taskInfo.getDownloadUrl());
        // getDownloadUrl must not be null here, since contains is called on it; the flag is 1 when
        // the URL includes a fixed prefix and 0 otherwise. The custom argument is not used.
        params.put("hijack", taskInfo.getDownloadUrl().contains("https://la2.down2.example:17080/") ? "1" : "0");
        logEventFull(logType, ptype, localId, fromPage, params);
    }


    public void logDownloadError(String logType, String ptype, String localId, String fromPage, int errorCode, DownloadTaskInfo taskInfo) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("errorCode", String.valueOf(errorCode));
        params.put("resType", String.valueOf(taskInfo.getResType()));
        params.put("showName", taskInfo.getShowName());
        params.put("downloadUrl", taskInfo.getDownloadUrl());
        params.put("fileSize", String.valueOf(taskInfo.getFileSize()));
        // Optional text fields are swapped for an empty string, so they appear as fileMd5= rather
        // than fileMd5=null; showName and downloadUrl are not guarded and can show up as the text
        // null.
        params.put("fileMd5", taskInfo.getFileMd5() != null ? taskInfo.getFileMd5() : "");
        params.put("serverFileMd5", taskInfo.getServerFileMd5() != null ? taskInfo.getServerFileMd5() : "");
        params.put("downloadSize", String.valueOf(taskInfo.getDownloadSize()));
        params.put("segInfo", taskInfo.getSegInfo() != null ? taskInfo.getSegInfo() : "");
        params.put("headerInfo", taskInfo.getHeaderInfo() != null ? taskInfo.getHeaderInfo() : "");
        params.put("downloadVersion", taskInfo.getDownloadVersion() != null ? taskInfo.getDownloadVersion() : "");
        params.put("maxSpeed", String.valueOf(taskInfo.getMaxSpeed()));
        params.put("speed", String.format("%.2f", taskInfo.getSpeed()));
        params.put("preDownloadSize", String.valueOf(taskInfo.getPreDownloadSize()));
        params.put("originDownloadUrl", taskInfo.getOriginDownloadUrl() != null ? taskInfo.getOriginDownloadUrl() : "");
        logEventFull(logType, ptype, localId, fromPage, params);
    }

    // The names the callers use, each a delegate to the log* method above it maps to.
    public void logEvent(String logType, String fromPage, String notifyTitle) { logEventDefault(logType, fromPage, notifyTitle); }
    public void logEvent(String logType, String fromPage, String appId, HashMap<String, String> params) { logEventMap(logType, fromPage, appId, params); }
    // Callers also pass (logType, ptype, localId, fromPage) as four Strings; the last parameter is an
    // Object so that calls ending in (null, null) still pick the HashMap form above.
    public void logEvent(String logType, String ptype, String localId, Object fromPage) { logEventSimple(logType, ptype, localId, (String) fromPage); }
    /**
     * The cast throws ClassCastException for a fourth argument that is not a String; a call ending
     * in null picks the HashMap overload of reportEvent instead.
     */
    public void reportEvent(String logType, String ptype, String localId, Object fromPage) { logEventSimple(logType, ptype, localId, (String) fromPage); }
    public void logEventWithExtras(String logType, String ptype, String appId, String fromPage, HashMap<String, String> params) { logEventFull(logType, ptype, appId, fromPage, params); }
    /**
     * A two-String call reaches the two-argument logEvent, so the entry carries only logtype and f
     * besides the common fields.
     */
    public void report(String logType, String fromPage) { logEvent(logType, fromPage); }
    public void report(String logType, String fromPage, String localId) { logEventWithLocalId(logType, fromPage, localId); }
    public void report(String logType, String fromPage, String appId, HashMap<String, String> params) { logEventMap(logType, fromPage, appId, params); }
    public void report(String logType, String fromPage, int msgId, String msgType, String msgTitle) { logMessage(logType, fromPage, msgId, msgType, msgTitle); }
    public void report(String logType, String ptype, String appId, String fromPage, HashMap<String, String> params) { logEventFull(logType, ptype, appId, fromPage, params); }
    public void reportEvent(String logType, String fromPage) { logEvent(logType, fromPage); }
    public void reportEvent(String logType, String fromPage, String notifyTitle) { logEventDefault(logType, fromPage, notifyTitle); }
    public void reportEvent(String logType, String fromPage, String appId, HashMap<String, String> params) { logEventMap(logType, fromPage, appId, params); }
    public void reportEvent(String logType, String ptype, String appId, String fromPage, HashMap<String, String> params) { logEventFull(logType, ptype, appId, fromPage, params); }
    public void reportEventWithParams(String logType, String fromPage, String appId, HashMap<String, String> params) { logEventMap(logType, fromPage, appId, params); }
    public void reportEventWithTitle(String logType, String fromPage, String notifyTitle) { logEventDefault(logType, fromPage, notifyTitle); }
    public void reportEventWithDetails(String logType, String fromPage, int msgId, String msgType, String msgTitle) { logMessage(logType, fromPage, msgId, msgType, msgTitle); }
    public void reportCustomEvent(String logType, String fromPage, String localId) { logEventWithLocalId(logType, fromPage, localId); }
    public void reportCustomEventWithFlag(String logType, String ptype, String localId, String fromPage) { logEventSimple(logType, ptype, localId, fromPage); }
    public void reportDownloadEvent(String logType, String ptype, String localId, String fromPage) { logEventSimple(logType, ptype, localId, fromPage); }
    public void reportDownloadEvent(String logType, String ptype, String localId, String fromPage, DownloadTaskInfo taskInfo, String custom) { logDownloadTask(logType, ptype, localId, fromPage, taskInfo, custom); }
    public void reportDownloadFailure(String logType, String ptype, String localId, String fromPage, int errorCode, DownloadTaskInfo taskInfo) { logDownloadError(logType, ptype, localId, fromPage, errorCode, taskInfo); }
    public void reportStat(String logType, String ptype, String appId, String fromPage, HashMap<String, String> params) { logEventFull(logType, ptype, appId, fromPage, params); }
    public void reportWithExtra(String logType, String fromPage, String localId) { logEventWithLocalId(logType, fromPage, localId); }
    public void reportWithExtras(String logType, String fromPage, String appId, HashMap<String, String> params) { logEventMap(logType, fromPage, appId, params); }
    public void reportClick(String logType, String fromPage) { logEvent(logType, fromPage); }
    public void reportPageView(String logType, String fromPage) { logEvent(logType, fromPage); }
    public void sendStatistics(String logType, String fromPage, String localId) { logEventWithLocalId(logType, fromPage, localId); }
    public void sendEvent(String logType, String fromPage) { logEvent(logType, fromPage); }
    public void sendEvent(String logType, String fromPage, String appId, HashMap<String, String> params) { logEventMap(logType, fromPage, appId, params); }
    public void sendSimpleEvent(String logType, String fromPage) { logEvent(logType, fromPage); }
    public void sendLog(String logType, String fromPage) { logEvent(logType, fromPage); }
    public void postEvent(String logType, String fromPage, String localId) { logEventWithLocalId(logType, fromPage, localId); }
    public void postEventWithParams(String logType, String fromPage, String appId, HashMap<String, String> params) { logEventMap(logType, fromPage, appId, params); }
    public void recordEvent(String logType, String fromPage) { logEvent(logType, fromPage); }
    public void recordEventWithParams(String logType, String fromPage, String appId, HashMap<String, String> params) { logEventMap(logType, fromPage, appId, params); }
    public void onEvent(String logType, String fromPage, String appId, HashMap<String, String> params) { logEventMap(logType, fromPage, appId, params); }
    public void logClick(String logType, String fromPage) { logEvent(logType, fromPage); }
    public void logShortStat(String logType, String fromPage) { logEvent(logType, fromPage); }
    public void logSimpleEvent(String logType, String fromPage) { logEvent(logType, fromPage); }
    public void logSimpleEvent(String logType, String fromPage, String localId) { logEventWithLocalId(logType, fromPage, localId); }
    public void logSourceEvent(String logType, String fromPage, String localId) { logEventWithLocalId(logType, fromPage, localId); }
    public void logEventWithTitle(String logType, String fromPage, String notifyTitle) { logEventDefault(logType, fromPage, notifyTitle); }
    public void logEventWithKey(String logType, String ptype, String localId, String fromPage) { logEventSimple(logType, ptype, localId, fromPage); }
    public void logEventWithParams(String logType, String fromPage, String appId, HashMap<String, String> params) { logEventMap(logType, fromPage, appId, params); }
    /**
     * The argument order (localId, fromPage, notifyTitle) is kept as is when passed to logNotify.
     */
    public void logPackageEvent(String logType, String localId, String fromPage, String notifyTitle) { logNotify(logType, localId, fromPage, notifyTitle); }
    public void logPushEvent(String logType, String fromPage, int msgId, String msgType, String msgTitle) { logMessage(logType, fromPage, msgId, msgType, msgTitle); }
    public void logAction(String logType, String ptype, String appId, String fromPage, HashMap<String, String> params) { logEventFull(logType, ptype, appId, fromPage, params); }
    public void logStat(String logType, String ptype, String appId, String fromPage, HashMap<String, String> params) { logEventFull(logType, ptype, appId, fromPage, params); }

    /**
     * Unlike logEventWithExtras, notifyTitle is always put, so a null title is written as
     * notifyTitle=null.
     */
    public void logNotify(String logType, String localId, String fromPage, String notifyTitle) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("notifyTitle", notifyTitle);
        logEventFull(logType, null, localId, fromPage, params);
    }

    /**
     * Builds an entry from the log type, page type, local id, source page and
     * extra parameters and queues it.
     */
    public void logEventFull(String logType, String ptype, String appId, String fromPage, HashMap<String, String> params) {
        // Uses the fuller layout in the order logtype, ptype, localid, f; entries from logEventMap
        // and logEventFull can therefore carry the same keys in a different order.
        String entry = buildLogEntryFull(context, logType, ptype, appId, fromPage, params);
        enqueueLog(entry);
    }

    public static String buildLogEntryFull(Context context, String logType, String ptype, String appId, String fromPage,
                                           HashMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        sb.append("`");
        sb.append("cid=" + AppConstants.loggerEnabled).append("`");
        if (!TextUtils.isEmpty(logType)) {
            sb.append("logtype=" + logType).append("`");
        }
        if (!TextUtils.isEmpty(ptype)) {
            sb.append("ptype=" + ptype).append("`");
        }
        if (!TextUtils.isEmpty(appId)) {
            sb.append("localid=" + appId).append("`");
        }
        if (!TextUtils.isEmpty(fromPage)) {
            sb.append("f=" + fromPage).append("`");
        }
        if (params != null && params.size() > 0) {
            for (String key : params.keySet()) {
                String value = params.get(key);
                sb.append(key).append("=").append(value).append("`");
            }
        }
        // As in buildLogEntry, the version and the time=<formatted>|<millis> pair always close the
        // entry.
        sb.append("curVersion=" + AndroidUtils.getVersionName(context)).append("`");
        {
            long curtime = System.currentTimeMillis();
            CharSequence time = DateFormat.format("yyyy-MM-dd kk:mm:ss", curtime);
            sb.append("time=" + time + "|" + curtime).append("`");
        }
        ignore(fromPage, logType);
        return sb.toString();
    }


    private static void ignore(String fromPage, String logType) {
    }

    /**
     * Both this and enqueueLog pass false, so ordinary entries never interrupt the worker's sleep.
     */
    protected void enqueue(String entry) {
        enqueue(entry, false);
    }

    protected void enqueueLog(String entry) {
        offerLog(entry, false);
    }

    /**
     * If the calling thread is already interrupted, put throws before inserting, so that entry is
     * not queued and only the stack trace is printed.
     */
    protected void enqueue(String entry, boolean high_priority) {
        try {
            logQueue.put(entry);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (high_priority) {
            // Interrupting the worker ends its 10-second sleep early, so the entry is written on
            // this pass instead of the next.
            interrupt();
        }
    }
    protected void offerLog(String entry, boolean high_priority) {
        try {
            logQueue.put(entry);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (high_priority) {
            interrupt();
        }
    }

    @Override
    public void run() {
        // Background priority keeps file writing and encryption from competing with UI threads.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        while (true) {
            try {
                // An interrupt from a high-priority enqueue lands here; the exception is ignored
                // on purpose, and the loop goes on to drain the queue at once.
                TimeUnit.SECONDS.sleep(10);
            } catch (InterruptedException e) {
            }
            // A snapshot of the size: entries added while this batch is being written wait for a
            // later pass.
            int size = logQueue.size();
            if (size > 0) {
                // Write at most 50 queued entries into one encrypted log file
                JSONArray json = new JSONArray();
                // Caps a batch at 50 entries. With 120 queued, this pass writes 50, the next two
                // write 50 and 20, so a backlog clears over several 10-second passes.
                int limit = 50;
                if (size > limit) {
                    size = limit;
                }
                for (int i = 0; i < size; i++) {
                    String log = logQueue.poll();
                    if (log != null) {
                        json.put(log);
                    }
                }
                String postBody = null;
                long currentTimeMillis = System.currentTimeMillis();
                // The whole JSON array of entry strings is encrypted as a single string, so one
                // file holds one batch.
                postBody = CipherUtil.encrypt(json.toString());

                // The file name is the current millisecond count, so file names also order the
                // batches by the time they were written.
                File file = new File(logDir.getPath(), String.valueOf(currentTimeMillis));
                FileUtils.writeFile(file.getPath(), postBody, false);
                Logger.log("create log file:" + file.getPath());
            }
            // Called after every pass, even when nothing new was written, so files still on disk
            // get another chance to be uploaded.
            uploadPendingLogs();
        }
    }

    private void uploadPendingLogs() {
        // A new upload task starts only when none is marked as running and the network is reported
        // available; otherwise this pass does nothing and the next pass tries again.
        if (!uploading && NetworkUtils.isNetworkAvailable(context)) {
            ThreadPools.executor.execute(new UploadLogsTask(this));
        }
    }

    @Override
    public void onResponseSuccess(Object resultObj, Object request, boolean arg2) {
        // The result is taken as an Integer status code; the request carries the path of the file
        // it uploaded.
        if (resultObj != null && request instanceof UploadAccessLogsRequest) {
            int code = (Integer) resultObj;
            UploadAccessLogsRequest uplRequest = (UploadAccessLogsRequest) request;
            // Only a 200 deletes the file. Any other code clears the flag and leaves the file on
            // disk for a later upload.
            if (code == 200) {
                String path = uplRequest.getLogFilePath();
                FileUtils.deleteFile(path);
                Logger.log("delete log file:" + path);
                // The flag is cleared before uploadPendingLogs so that its check passes and the
                // next pending upload can start right away.
                uploading = false;
                uploadPendingLogs();
            }
            uploading = false;
        }
    }

    @Override
    public void onResponseFailure(Exception exception, Object request) {
        if (request instanceof UploadAccessLogsRequest) {
            // A failed upload keeps its file and only clears the flag, so the next 10-second pass
            // may start a new upload.
            uploading = false;
        }
    }
}
