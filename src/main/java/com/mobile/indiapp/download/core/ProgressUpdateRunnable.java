/*
 * When run, persists a task's downloaded byte count in the manager's task store, keyed by unique
 * id. NotifyProgressUpdatedRunnable, by contrast, only tells the dispatcher.
 */
package com.mobile.indiapp.download.core;

final class ProgressUpdateRunnable implements Runnable {
    final DownloadManager manager;
    final DownloadTaskInfo taskInfo;
    final int downloadedBytes;

    ProgressUpdateRunnable(DownloadManager downloadManager, DownloadTaskInfo taskInfo, int downloadedBytes) {
        manager = downloadManager;
        this.taskInfo = taskInfo;
        this.downloadedBytes = downloadedBytes;
    }

    @Override
    public void run() {
        manager.taskStore.updateDownloadSize(taskInfo.getUniqueId(), downloadedBytes);
    }
}
