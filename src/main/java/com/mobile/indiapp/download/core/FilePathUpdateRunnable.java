/*
 * When run, records a task's download URL in the manager's task store under the task's unique id.
 * The URL is the one captured when the runnable was built.
 */
package com.mobile.indiapp.download.core;

final class FilePathUpdateRunnable implements Runnable {
    final DownloadManager manager;
    final DownloadTaskInfo taskInfo;
    final String downloadUrl;

    FilePathUpdateRunnable(DownloadManager downloadManager, DownloadTaskInfo taskInfo, String downloadUrl) {
        manager = downloadManager;
        this.taskInfo = taskInfo;
        this.downloadUrl = downloadUrl;
    }

    @Override
    public void run() {
        manager.taskStore.updateDownloadUrl(taskInfo.getUniqueId(), downloadUrl);
    }
}
