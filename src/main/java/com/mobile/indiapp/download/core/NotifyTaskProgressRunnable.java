/*
 * Passes a task and a result code to the dispatcher's notifyDeleteResult when run. It carries no
 * progress value.
 */
package com.mobile.indiapp.download.core;

final class NotifyTaskProgressRunnable implements Runnable {
    final DownloadManager manager;
    final DownloadTaskInfo taskInfo;
    final int code;

    NotifyTaskProgressRunnable(DownloadManager downloadManager, DownloadTaskInfo taskInfo, int code) {
        manager = downloadManager;
        this.taskInfo = taskInfo;
        this.code = code;
    }

    @Override
    public void run() {
        // 删除结果
        manager.dispatcher.notifyDeleteResult(taskInfo, code);
    }
}
