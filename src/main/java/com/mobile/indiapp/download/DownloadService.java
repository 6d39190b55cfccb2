/*
 * Bound Android service that hands download work to the DownloadManager singleton and pauses or
 * resumes every download as the network changes. Clients bind, take the service from LocalBinder
 * and call its methods, which mostly forward one to one to the manager. onCreate fetches the
 * singletons and registers with NetworkHelper, and onDestroy unregisters, so network callbacks
 * arrive only between the two. onStartCommand also accepts three test actions that create, delete
 * or start a default task.
 */
package com.mobile.indiapp.download;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.util.ArrayMap;

import com.mobile.indiapp.download.core.DownloadManager;
import com.mobile.indiapp.download.core.DownloadTaskInfo;
import com.mobile.indiapp.download.core.WriteBlockManager;
import com.mobile.indiapp.listener.NetworkChangeListener;
import com.mobile.indiapp.manager.NetworkHelper;
import com.mobile.indiapp.util.FileUtils;
import com.mobile.indiapp.util.Logger;

import java.util.List;

/**
 * 下载Service
 */
public class DownloadService extends Service implements NetworkChangeListener {

    /**
     * Returned for every bind; it gives in-process clients the service instance.
     */
    private final IBinder binder = new LocalBinder();

    // 下载管理
    private DownloadManager downloadManager;

    private WriteBlockManager taskRecorder;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.debug("DownloadService:onCreate()");
        // Every delegating method below uses downloadManager, so those methods need onCreate to
        // have run first.
        downloadManager = DownloadManager.getInstance();
        taskRecorder = WriteBlockManager.getInstance();
        NetworkHelper.getInstance().addListener(this);
    }
    @Override
    public void onDestroy() {
        NetworkHelper.getInstance().removeListener(this);
        Logger.debug("DownloadService:onDestroy()");
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.debug("DownloadService:onUnbind()");
        return super.onUnbind(intent);
    }

    /**
     * A null intent, which the system passes when it restarts a sticky service, is ignored. The
     * test download action builds a task whose key and URL come from the "downloadUrl" extra, and
     * whose name and package name are that URL's file name without extension. It takes the
     * resource type from "downloadResType" (default 0) and sets version 1 / "1.0.0". The delete
     * action removes a task by that same URL, which works because the URL is the key. The third
     * action starts createDefaultTask's task.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                if (action.equals("action_9appspro_test_download")) {
                    String url = intent.getStringExtra("downloadUrl");
                    String name = FileUtils.trimExtension(FileUtils.getFileNameFromUrl(url));
                    int resType = intent.getIntExtra("downloadResType", 0);
                    DownloadTaskInfo taskInfo = new DownloadTaskInfo();
                    taskInfo.setUniqueKey(url);
                    taskInfo.setDownloadUrl(url);
                    taskInfo.setName(name);
                    taskInfo.setResType(resType);
                    taskInfo.setVersionCode(1);
                    taskInfo.setVersionName("1.0.0");
                    taskInfo.setPackageName(name);
                    startTask(taskInfo);
                } else if (action.equals("action_9appspro_test_delete")) {
                    String url = intent.getStringExtra("downloadUrl");
                    deleteTask(url, true);
                } else if (action.equals("action_9appspro_test_download2")) {
                    DownloadTaskInfo task = DownloadHelper.createDefaultTask();
                    startTask(task);
                }
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    /**
     * 开始任务
     * 
     * @param task
     */
    public void startTask(DownloadTaskInfo task) {
        downloadManager.startTask(task);
    }
    /**
     * 停止某个任务
     * 
     * @param taskInfo
     */
    public void cancelTask(DownloadTaskInfo taskInfo) {
        downloadManager.cancelTask(taskInfo);
    }
    /**
     * 重新开始任务（执行删除操作）
     * 
     * @param taskInfo
     */
    public void restartTask(DownloadTaskInfo taskInfo) {
        downloadManager.restartTask(taskInfo, false);
    }
    /**
     * 移除某个任务
     * 
     * @param taskInfo
     */
    public void removeTask(DownloadTaskInfo taskInfo) {
        downloadManager.removeTask(taskInfo);
    }
    /**
     * Goes to the manager's deleteTask rather than removeTask, passing the delete-file flag
     * through.
     */
    public void removeTask(String uniqueId, boolean deleteFile) {
        downloadManager.deleteTask(uniqueId, deleteFile);
    }

    public void addTask(DownloadTaskInfo taskInfo) {
        downloadManager.saveTask(taskInfo);
    }

    /**
     * 应用安装完成，按设置删除安装包任务及文件
     */
    public void onPackageInstalled(String packageName, boolean deleteApk) {
        if (deleteApk) {
            for (DownloadTaskInfo taskInfo : downloadManager.getAllTasks().values()) {
                if (taskInfo.isStateFive() && (taskInfo.getResType() == 0 || taskInfo.getResType() == 1)
                        && packageName.equals(taskInfo.getPackageName())) {
                    downloadManager.deleteTask(taskInfo.getUniqueId(), true);
                    break;
                }
            }
        }
    }

    /**
     * 删除某个的任务
     * 
     * @param url
     * @param delRecord
     */
    public void deleteTask(String url, boolean delRecord) {
        downloadManager.deleteTask(url, delRecord);
    }

    /**
     * Deletes, by unique key, only the first task whose package name matches. Tasks with no
     * package name are skipped.
     */
    public void deleteTaskByPackage(String packageName, boolean delRecord) {
        ArrayMap<String, DownloadTaskInfo> downloadTaskMap = DownloadManager.getInstance().getAllTasks();
        if (downloadTaskMap != null) {
            for (String key : downloadTaskMap.keySet()) {
                DownloadTaskInfo downloadTaskInfo = downloadTaskMap.get(key);
                if (downloadTaskInfo.getPackageName() != null && downloadTaskInfo.getPackageName().equals(packageName)) {
                    downloadManager.deleteTask(downloadTaskInfo.getUniqueKey(), delRecord);
                    break;
                }
            }
        }
    }

    /**
     * 开始多个任务
     * 
     * @param tasks
     */
    public void startTasks(List<DownloadTaskInfo> tasks) {
        downloadManager.startTasks(tasks);
    }

    /**
     * 暂停所有的任务
     */
    public void pauseAll() {
        downloadManager.pauseAll();
    }

    /**
     * The reason is ignored; every task is paused exactly as pauseAll does.
     */
    @Override
    public void pauseAllForReason(String reason) {
        downloadManager.pauseAll();
    }

    /**
     * Network listener callback; resumes all tasks through the manager.
     */
    @Override
    public void resumeAll() {
        // 恢复下载
        downloadManager.resumeAll();
    }

    /**
     * Hands the running service to clients in the same process that bind to it.
     */
    public class LocalBinder extends Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }
    }

}
