/*
 * Builds a full APK from an already downloaded patch file by passing the task's package name, the
 * patch path and a new target path to AppUpdateBean.generateIncrementUpdateApk, then parses the
 * JSON string it returns into a PPIncrementalUpdate.Result. The outcome is reported through
 * StatReporter and handed to the owning runnable's downloader: state 5 with detail 0 on result
 * code 0, otherwise state 6 with detail 14. If the task reaches state 7 during the merge, nothing
 * is reported.
 */
package com.mobile.indiapp.download.core;

import android.content.pm.PackageInfo;
import android.os.SystemClock;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lib.common.tool.PPIncrementalUpdate;
import com.mobile.indiapp.bean.AppUpdateBean;
import com.mobile.indiapp.common.NineAppsApplication;
import com.mobile.indiapp.download.DownloadFileUtils;
import com.mobile.indiapp.stat.StatReporter;
import com.mobile.indiapp.util.AndroidUtils;
import com.mobile.indiapp.util.FileUtils;

import java.io.File;

/**
 * Runnable task that merges diff patches
 */

class IncrementalUpdateTask implements Runnable {

    /**
     * Owning runnable: its taskInfo is read and changed here, and its downloader receives the
     * final state.
     */
    final StateUpdateRunnable task;

    IncrementalUpdateTask(StateUpdateRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        long start = SystemClock.uptimeMillis();
        String newPath = DownloadFileUtils.getApkPath(task.taskInfo);
        String mergeResult = AppUpdateBean.generateIncrementUpdateApk(NineAppsApplication.getAppContext(),
                task.taskInfo.getPackageName(), task.taskInfo.getFilePath(),newPath);
        PPIncrementalUpdate.Result ret = null;
        Gson gson = new Gson();
        try {
            // Unparsable output is only logged and leaves ret null, which the failure branch below
            // handles.
            ret = gson.fromJson(mergeResult, PPIncrementalUpdate.Result.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // Measured across both the merge and the parse, and sent only with a success report.
        long costTime = SystemClock.uptimeMillis() - start;
        // state 7: the task was canceled
        if (task.taskInfo.getState() == 7) {
            return;
        }
        // Covers both unparsable output and a JSON null; the raw merge output goes into the
        // failure report.
        if (ret == null) {
            //修改下载失败
            StatReporter.reportMergeFail(task.taskInfo, ret, newPath, 
            		task.taskInfo.getFilePath(), 
            		AndroidUtils.getApkSourceDir(NineAppsApplication.getAppContext(), task.taskInfo.getPackageName()), 
            		mergeResult);
            task.downloader.updateState(task.taskInfo,6,14);
        } else if (ret.getCode() == 0) {
            // The patch file is deleted and filePath moves to the merged APK, so later steps only
            // see the merged file.
            new File(task.taskInfo.getFilePath()).delete();
            task.taskInfo.setFilePath(newPath);
            // Update package info
            if (FileUtils.isFileExists(task.taskInfo.getFilePath())) {
                PackageInfo packageInfo = AndroidUtils.getApkPackageInfo(NineAppsApplication
                        .getAppContext(), task.taskInfo.getFilePath());
                // If the merged APK cannot be parsed, the earlier package name and version stay in
                // taskInfo.
                if (packageInfo != null) {
                    task.taskInfo.setPackageName(packageInfo.packageName);
                    task.taskInfo.setVersionName(packageInfo.versionName);
                    task.taskInfo.setVersionCode(packageInfo.versionCode);
                }
            }
            StatReporter.reportMergeSuccess(task.taskInfo, costTime);
            task.downloader.updateState(task.taskInfo,5,0);
        } else if (task.taskInfo.getState() != 7) {
            StatReporter.reportMergeFail(task.taskInfo, ret, newPath, 
            		task.taskInfo.getFilePath(), 
            		AndroidUtils.getApkSourceDir(NineAppsApplication.getAppContext(), task.taskInfo.getPackageName()), 
            		mergeResult);
            task.downloader.updateState(task.taskInfo,6,14);
        }
    }
}
