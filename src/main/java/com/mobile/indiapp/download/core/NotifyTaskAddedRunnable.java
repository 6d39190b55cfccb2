/*
 * When the runnable executes, reports the captured task to the manager's dispatcher through
 * notifyTaskAdded.
 */
package com.mobile.indiapp.download.core;

final class NotifyTaskAddedRunnable implements Runnable {
    final DownloadManager manager;
    final DownloadTaskInfo taskInfo;

    NotifyTaskAddedRunnable(DownloadManager downloadManager, DownloadTaskInfo taskInfo) {
        manager = downloadManager;
        this.taskInfo = taskInfo;
    }

    @Override
    public void run() {
        manager.dispatcher.notifyTaskAdded(taskInfo);
    }
}
