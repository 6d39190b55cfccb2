/*
 * Singleton that turns download, package, update-list and network events into notifications,
 * installs, retries and statistics. Its constructor registers it with DownloadDispatcher,
 * InstalledPackageCache, UpdateManager and NetworkHelper, so the first getInstance call wires it
 * up and events then arrive through the listener callbacks. Completed tasks are handled by
 * resource type and failed ones by error code. The app-details request sent for error 15 comes
 * back through onResponseSuccess, which queues a new task from the reply.
 */
package com.mobile.indiapp.common;

import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import com.mobile.indiapp.DaemonParams;
import com.mobile.indiapp.bean.AppDetails;
import com.mobile.indiapp.bean.AppUpdateBean;
import com.mobile.indiapp.bean.ResourceDetail;
import com.mobile.indiapp.download.DownloadConfig;
import com.mobile.indiapp.download.DownloadHelper;
import com.mobile.indiapp.download.core.DownloadManager;
import com.mobile.indiapp.download.core.DownloadSegment;
import com.mobile.indiapp.download.core.DownloadTaskInfo;
import com.mobile.indiapp.download.dispatch.DownloadDispatcher;
import com.mobile.indiapp.download.dispatch.DownloadStatusListener;
import com.mobile.indiapp.download.dispatch.DownloadTaskListener;
import com.mobile.indiapp.listener.PackageChangeListener;
import com.mobile.indiapp.listener.PackageChangeListener2;
import com.mobile.indiapp.listener.ServiceConnectionListener;
import com.mobile.indiapp.listener.NetworkChangeListener;
import com.mobile.indiapp.manager.AppDownloadHelper;
import com.mobile.indiapp.manager.DownloadController;
import com.mobile.indiapp.manager.InstalledPackageCache;
import com.mobile.indiapp.manager.NetworkHelper;
import com.mobile.indiapp.manager.NotificationHelper;
import com.mobile.indiapp.manager.UpdateManager;
import com.mobile.indiapp.net.BaseRequestWrapper;
import com.mobile.indiapp.request.GetAppDetailsByPublicIdRequest;
import com.mobile.indiapp.service.StatisticsManager;
import com.mobile.indiapp.stat.StatReporter;
import com.mobile.indiapp.util.AndroidUtils;
import com.mobile.indiapp.util.AppPreferences;
import com.mobile.indiapp.util.BitmapUtils;
import com.mobile.indiapp.util.ChannelUtil;
import com.mobile.indiapp.util.FileUtils;
import com.mobile.indiapp.util.Logger;
import com.mobile.indiapp.util.NotificationPrefs;
import com.mobile.indiapp.util.StorageUtil;
import com.obogeap.mogen.R;

import java.io.File;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadEventHandler implements
        DownloadTaskListener, DownloadStatusListener,
        PackageChangeListener, NetworkChangeListener, PackageChangeListener2, ServiceConnectionListener, BaseRequestWrapper.ResponseListener {
    /**
     * 唯一实例
     */
    private static DownloadEventHandler instance = null;
    /**
     * 构造函数
     */
    private DownloadEventHandler() {
        super();
        // Registration happens in the constructor, so each instance registers itself once;
        // getInstance builds only one, with the second null check made under the lock.
        registerListeners();
    }

    /**
     * Instance
     */
    public static DownloadEventHandler getInstance() {
        if (null == instance) {
            synchronized (DownloadEventHandler.class) {
                if (null == instance) {
                    instance = new DownloadEventHandler();
                }
            }
        }
        return instance;

    }

    @Override
    public void onTaskCreateResult(DownloadTaskInfo taskInfo, int code) {
        // Code 3 is a created task: refresh the downloading notification and log a create event.
        // Code 2 in state five for an app (resource type 0) that is not an auto-update passes the
        // task's file to AndroidUtils.installApkFile and logs event 121_1.
        if (code == 3) {
            refreshUpdates(taskInfo);
            StatReporter.reportDownloadEvent("create", taskInfo);
        } else {
            if (code == 2 && taskInfo.isStateFive() &&
                    taskInfo.getResourceType() == 0) {
                if ( !taskInfo.isAutoUpdate()) {
                    AndroidUtils.installApkFile(NineAppsApplication.getAppContext(), new File(taskInfo.getFilePath()));
                    AndroidUtils.reportEvent121_1(taskInfo.getPackageName());
                }
            }
        }
    }

    @Override
    public void onTaskDeleteResult(DownloadTaskInfo taskInfo, int code) {
        // Only code 8 is handled; for apps the notification with id packageName.hashCode() is
        // cancelled before the delete event is logged.
        if(code == 8){
            refreshUpdates(taskInfo);
            if (taskInfo.getResourceType() == 0) {
                String packageName = taskInfo.getPackageName();
                NotificationHelper.getInstance().cancelNotification(packageName.hashCode());
            }
            StatReporter.reportDownloadEvent("delete", taskInfo);
        }
    }

    @Override
    public void onTaskStatusChanged(DownloadTaskInfo taskInfo, int state, int errorCode) {
        // A completed task is reported first and then handled by resource type: 2 shows a toast, 7
        // inserts the image into the media store and scans the file, 0 may auto-install and posts
        // an install notification, 6 schedules a message notification, and 9 with action 4 may
        // restart the engine.
        if (taskInfo.isCompleteStatus(state)) {
            reportTaskComplete(taskInfo);
            refreshUpdates(taskInfo);
            if (taskInfo.getResourceType() == 2) {
                String wallpapers_is_downloaded = NineAppsApplication.getInstance().getResources().getString(R.string.wallpapers_is_downloaded);
                Toast.makeText(NineAppsApplication.getInstance(), String.format(wallpapers_is_downloaded,taskInfo.getTitle()), Toast.LENGTH_SHORT).show();
            }else if(taskInfo.getResourceType() == 7){
                // Decoding or inserting may throw; the exception is only printed, and the media
                // scan below still runs.
                try {
                    Bitmap bitmap =
                            BitmapUtils.decodeScreenSizedFile(NineAppsApplication.getInstance(), taskInfo.getFilePath());
                    StorageUtil.insertImage(NineAppsApplication
                            .getAppContext().getContentResolver(),
                            bitmap, taskInfo.getTitle(), taskInfo.getTitle());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                StorageUtil.scanMediaFile(NineAppsApplication.getAppContext(),
                        taskInfo.getFilePath());
            } else if (taskInfo.getResourceType() == 0) {
                // Auto-install needs action type 2 and the auto-install setting; the file is made
                // world-readable first when DownloadConfig.shouldMakeReadable says so.
                if (taskInfo.getActionType() == 2 &&
                        DownloadConfig.isAutoInstallEnabled(NineAppsApplication
                                        .getAppContext())) {
                    if (DownloadConfig.shouldMakeReadable(taskInfo.getFilePath())) {
                        AndroidUtils.makeWorldReadable(taskInfo.getFilePath());
                    }

                    AndroidUtils.installApkFile(
                            NineAppsApplication
                                    .getAppContext(), new File(taskInfo.getFilePath()));
                    AndroidUtils.reportEvent121_1(taskInfo.getPackageName());
                }

                // 自动升级的apk不用显示notification
                if (!taskInfo.isAutoUpdate()) {
                    // Skipped for auto-update tasks, as in refreshUpdates, so those updates show
                    // no install notification.
                    NotificationHelper.getInstance().
                            showInstallNotification(taskInfo.getPackageName(), R.drawable.ic_launcher,
                                    taskInfo.getIconUrl(), taskInfo.getTitle(),
                                    NineAppsApplication.getAppContext().getResources()
                                            .getString(
                                            R.string.notification_install_text),
                                    taskInfo.getFilePath());
                }
            } else if (taskInfo.getResourceType() == 6){
                scheduleDelayedNotify(taskInfo);
            } else if(taskInfo.getResourceType() == 9
            		&& taskInfo.getActionType() == 4) {
            	// The engine is restarted only when FileUtils.isSameFile matches the downloaded
            	// file to the engine path.
            	if (FileUtils.isSameFile(taskInfo.getFilePath(),
            			DaemonParams.getEnginePath(NineAppsApplication.getAppContext()))) {
            		DaemonParams.getInstance().restartEngine();
				}
            	
            }
        } else if (taskInfo.isPausedStatus(state) || taskInfo.isResumedStatus(state)) {
            // Paused and resumed tasks only refresh the downloading notification; states other
            // than complete, paused, resumed and error are ignored.
            refreshUpdates(taskInfo);
        } else if (taskInfo.isErrorStatus(state)) {
            handleTaskError(taskInfo, errorCode);
        }
    }

    @Override
    public void onTaskAdded(DownloadTaskInfo downloadTaskInfo1) {
        reportTaskStart(downloadTaskInfo1);
    }

    @Override
    public void onTaskProgress(DownloadTaskInfo downloadTaskInfo1, int i) {

    }

    @Override
    public void onTasksChanged(List<DownloadTaskInfo> downloadTaskInfos, int i) {
        // Only change type 4 is handled: one notification refresh, then a create event for each
        // task in the list.
        if (i == 4) {
            NotificationHelper.getInstance().showDownloadingNotification();

            for (int j = 0, count = downloadTaskInfos.size(); j < count; ++j) {
                DownloadTaskInfo info = downloadTaskInfos.get(j);
                StatReporter.reportDownloadEvent("create", info);
            }
        }
    }

    @Override
    public void onPackagesReloaded() {
        InstalledPackageCache packageCache = InstalledPackageCache.getInstance();
        // When the cache reports a match, the channel is updated to "2"; otherwise nothing
        // changes.
        boolean isApps = packageCache.containsAnyPackage("");
        if (isApps) {
            ChannelUtil.updateChannel(NineAppsApplication.getAppContext(), "2");
        }
    }


    @Override
    public void onPackageAdded(PackageInfo info) {
        // If an update task in state five exists for the installed package, and that package is
        // not this app's own, an install-complete event is sent.
        DownloadTaskInfo taskInfo = DownloadHelper.findTaskByPackage(info.packageName);
        if (taskInfo != null) {
            if (taskInfo.isUpdateTask() && taskInfo.isStateFive() && (!TextUtils.isEmpty(taskInfo.getPackageName())
                    && !taskInfo.getPackageName().equals(AndroidUtils.getPackageName2(NineAppsApplication.getAppContext()))
            )) {
                // 安装完成后统计
                StatisticsManager.getInstance().reportEvent("10003", "91_5_0_0_0");
            }
        }
        // Runs whether or not a task matched, but only while the download service is connected.
        if (DownloadController.getInstance().getDownloadService() != null) {
            DownloadController.getInstance().getDownloadService().onPackageInstalled(info.packageName,
                    DownloadConfig.getInstallOption(NineAppsApplication.getAppContext()));
        }
    }

    @Override
    public void onPackageRemoved(String packageName) {

    }

    @Override
    public void onUpdateListChanged() {
        // Shows update notifications at most once per 24 hours (86,400,000 ms) and only while
        // notifications are enabled. The time is saved only when one is shown, so after a notice
        // at hour 0 an event at hour 23 is skipped and one at hour 25 shows.
        long now = System.currentTimeMillis();
        long lastNotificationShown = AppPreferences.getLong2(NineAppsApplication.getAppContext(),
                "key_update_show_time");
        if (now - lastNotificationShown > 1000 * 60 * 60 * 24 &&
                NotificationPrefs.isNotificationEnabled(NineAppsApplication.getAppContext())) {
            NotificationHelper.getInstance().notifyAppUpdates();

            AppPreferences.putLong(NineAppsApplication.getAppContext(),
                    "key_update_show_time", now);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    /**
     * 注册监听器
     */
    private void registerListeners() {
        DownloadDispatcher.getInstance().addTaskListener((DownloadTaskListener) this);
        DownloadDispatcher.getInstance().addStatusListener((DownloadStatusListener) this);
        InstalledPackageCache.getInstance().addListener(this);
        UpdateManager.getInstance().addListener(this);
        NetworkHelper.getInstance().addListener(this);
    }

    /**
     * 刷新更新
     *
     * @param taskInfo 下载的任务
     */
    private void refreshUpdates(DownloadTaskInfo taskInfo) {
        // Auto-update tasks never refresh the downloading notification; every other caller here
        // refreshes it.
        if (!taskInfo.isAutoUpdate()) {
            NotificationHelper.getInstance().showDownloadingNotification();
        }
    }

    /**
     * 上报任务开始的统计
     *
     * @param taskInfo 下载的任务
     */
    private void reportTaskStart(DownloadTaskInfo taskInfo) {
        if (taskInfo != null) {
            String target = null;

            // Apps (type 0) and type 1 are identified by package name; every other resource type
            // by title.
            switch (taskInfo.getResourceType()) {
                case 0:
                case 1:
                    target = taskInfo.getPackageName();
                    break;

                default :
                    target = taskInfo.getTitle();
                    break;
            }

            // Event 10008 with action "0" marks a start; reportTaskComplete sends "1" and failures
            // send "2".
            StatisticsManager.getInstance().reportDownloadEvent(
                    "10008",
                    "0",
                    target,
                    null,
                    taskInfo,
                    null);
            StatReporter.reportDownloadEvent("start", taskInfo);
        }
    }

    /**
     * 上报任务成功的统计
     *
     * @param taskInfo 下载的任务
     */
    private void reportTaskComplete(DownloadTaskInfo taskInfo) {
        if (taskInfo != null) {
            String target = null;

            switch (taskInfo.getResourceType()) {
                case 0:
                    target = taskInfo.getPackageName();
                    break;

                case 1:
                    target = taskInfo.getPackageName();

                    // Only type 1 tasks that are not updates also send event 51_0_0_0_1.
                    if (!taskInfo.isUpdateTask()) {
                        StatisticsManager.getInstance().reportCustomEventWithFlag("10003", null, target,
                                "51_0_0_0_1");
                    }
                    break;

                default :
                    target = taskInfo.getTitle();
                    break;
            }

            StatisticsManager.getInstance().reportDownloadEvent(
                    "10008",
                    "1",
                    target,
                    null,
                    taskInfo,
                    null);
            StatReporter.reportDownloadEvent("complete", taskInfo);
        }
    }

    /**
     * 当下载发生异常
     *
     * @param taskInfo  下载的任务
     * @param errorCode 错误码
     */
    private void handleTaskError(final DownloadTaskInfo taskInfo, final int errorCode) {
        // Each code gets its own handling: 6 restarts the task after a delay, 12 attaches segment
        // details to the failure report, 14 deletes the task and downloads the update again, 15
        // fetches details to rebuild the task, 16 and 20 only report, and 21 retries on a
        // rewritten URL. Other codes are ignored.
        switch (errorCode) {
            case 6:
                Logger.infoWithTag("Downloader", "缓存文件丢失!!!!!!");
                if (DownloadController.getInstance().getDownloadService() != null) {
                    // The restart runs 1 s later on the main thread, and is scheduled only if the
                    // download service is connected at this moment.
                    NineAppsApplication.postDelayed(new DownloadRestartTask(this, taskInfo), 1000L);
                }
                break;

            case 12:
                // Segment strings are concatenated with null entries skipped; if there are no
                // segments, the report is sent without segment info.
                List<DownloadSegment> segments = DownloadManager.getInstance().getSegments(taskInfo.getUniqueId());
                if (segments != null) {
                    StringBuilder rs = new StringBuilder();
                    for (DownloadSegment ds : segments) {
                        if (null != ds) {
                            rs.append(ds.toString());
                        }
                    }
                    taskInfo.setSegmentInfo(rs.toString());
                }

                StatReporter.reportDownloadFail(taskInfo, errorCode);
                break;

            case 14: {
                ConcurrentHashMap<String, AppUpdateBean> map = UpdateManager.getInstance().getUpdateApps();
                android.support.v4.util.ArrayMap<String, DownloadTaskInfo> s = DownloadManager.getInstance().getTaskMap();

                // The task is deleted even when no update bean is found, and event 51_0_0_0_2 is
                // sent in both cases.
                DownloadManager.getInstance().deleteTask(taskInfo.getUniqueId(), true);
                if (map != null && s != null) {
                    AppUpdateBean bean = map.get(taskInfo.getPackageName());
                    if (bean != null) {
                        // The bean is marked non-incremental before AppDetails are built from it
                        // and downloaded with option 0.
                        bean.setIncrementUpdate(false);
                        AppDetails details =
                                AppUpdateBean.getAppDetailsByUpdateBean(NineAppsApplication.getAppContext(), bean);
                        AppDownloadHelper.getInstance().download(details, 0);
                    }
                }

                StatisticsManager.getInstance().reportCustomEventWithFlag("10003", null,
                        taskInfo.getPackageName(), "51_0_0_0_2");
            }
            break;

            case 15:
                long pid = taskInfo.getPublicId();
                // Only the low 32 bits of the id are tested; when they are positive, a details
                // request is sent with this handler as its listener.
                if (((int) pid) > 0) {
                    GetAppDetailsByPublicIdRequest request = GetAppDetailsByPublicIdRequest.createRequest(pid + "", this);
                    request.sendRequest();
                }
                break;

            case 16:
                StatReporter.reportDownloadFail(taskInfo, errorCode);
                break;

            case 20:
                StatisticsManager.getInstance().reportDownloadFailure("10008",
                        "2", taskInfo.getPackageName(), null, errorCode, taskInfo);
                StatReporter.reportDownloadFail(taskInfo, errorCode);
                break;

            case 21: {
                StatisticsManager.getInstance().reportDownloadFailure("10008",
                        "2", taskInfo.getPackageName(), null, errorCode, taskInfo);
                String url = taskInfo.getUrl();
                String newUrl = url.replaceAll(
                        "(http|HTTP)://([\\w-]+\\.)+([\\w-]+(:[\\w-]+/|/)+"
                                + "downStat+/|/)", "https://la2.down2.store.example:17080/");
                if (!newUrl.equals(url)) {
                    taskInfo.setUrl(newUrl);
                    if (DownloadController.getInstance().getDownloadService() != null) {
                        DownloadController.getInstance().getDownloadService().restartTask(taskInfo);
                    }
                } else {
                    int downFailedCode = 22;
                    StatisticsManager.getInstance().reportDownloadFailure("10008",
                            "2", taskInfo.getPackageName(), null, downFailedCode,
                            taskInfo);
                    StatReporter.reportDownloadFail(taskInfo, errorCode);
                }
            }
            break;

            default:
                break;
        }

        if (DownloadHelper.getErrorMessage(NineAppsApplication.getAppContext(), errorCode) != null) {
        }
    }

    @Override
    public void onResponseSuccess(Object response, Object request, boolean cached) {
        // Only replies to the public-id details request are used; the response is cast to
        // ResourceDetail and queued as a new download task.
        if (request instanceof GetAppDetailsByPublicIdRequest && response != null) {
            DownloadTaskInfo taskInfo = DownloadHelper.createResourceTaskInfo((ResourceDetail) response);
            DownloadManager.getInstance().addTask(taskInfo);
        }
    }

    @Override
    public void onResponseFailure(Exception err, Object request) {

    }



    @Override
    public void pauseAllForReason(String eventId) {

    }

    @Override
    public void resumeAll() {

    }

    private void scheduleDelayedNotify(DownloadTaskInfo taskInfo) {
        // Only resource type 6 with a non-zero message id posts a MessageNotifyTask to the
        // background thread.
        if (taskInfo == null || taskInfo.getResourceType() != 6) {
            return;
        }

        int msgId = taskInfo.getMessageId();
        if (msgId != 0) {
            BackgroundThread.post(new MessageNotifyTask(this, msgId));
        }
    }
}
