/*
 * Passes a task and a result code to the dispatcher's notifyCreateResult when run. The code is
 * captured at construction.
 */
package com.mobile.indiapp.download.core;

final class NotifyTaskStateRunnable implements Runnable {
    final DownloadManager manager;
    final DownloadTaskInfo taskInfo;
    final int code;

    NotifyTaskStateRunnable(DownloadManager downloadManager, DownloadTaskInfo taskInfo, int code) {
        manager = downloadManager;
        this.taskInfo = taskInfo;
        this.code = code;
    }

    @Override
    public void run() {
        // 创建结果
        manager.dispatcher.notifyCreateResult(taskInfo, code);
    }
}
