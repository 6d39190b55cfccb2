/*
 * When run, tells the manager's dispatcher that the task moved to newState and passes errorCode
 * along. Both values are fixed when the runnable is created.
 */
package com.mobile.indiapp.download.core;

final class NotifyStateErrorRunnable implements Runnable {
    final DownloadManager manager;
    final DownloadTaskInfo taskInfo;
    final int newState;
    final int errorCode;

    NotifyStateErrorRunnable(DownloadManager downloadManager, DownloadTaskInfo taskInfo, int newState, int errorCode) {
        manager = downloadManager;
        this.taskInfo = taskInfo;
        this.newState = newState;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        manager.dispatcher.notifyTaskStatusChanged(taskInfo, newState, errorCode);
    }
}
