/*
 * When run, hands one task and the downloaded byte count captured at construction to the
 * dispatcher's notifyTaskProgress. ProgressUpdateRunnable, by contrast, writes the count to the
 * store.
 */
package com.mobile.indiapp.download.core;

final class NotifyProgressUpdatedRunnable implements Runnable {
    final DownloadManager manager;
    final DownloadTaskInfo taskInfo;
    final int downloadedBytes;

    NotifyProgressUpdatedRunnable(DownloadManager downloadManager, DownloadTaskInfo taskInfo, int downloadedBytes) {
        manager = downloadManager;
        this.taskInfo = taskInfo;
        this.downloadedBytes = downloadedBytes;
    }

    @Override
    public void run() {
        manager.dispatcher.notifyTaskProgress(taskInfo, downloadedBytes);
    }
}
