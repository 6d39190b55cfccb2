/*
 * Runnable that stores a task's file size, bpSupport flag and serialized extras through taskStore.
 * It then calls notifyTaskAdded when the update reports 0 rows, and only logs for any other count.
 */
package com.mobile.indiapp.download.core;

import com.mobile.indiapp.util.Logger;

class StartDownloadTask implements Runnable {
    /**
     * Holds the file size passed to updateSizeAndSupport, not a per-segment size.
     */
    final int segmentSize;
    final boolean bpSupported;
    final DownloadTaskInfo task;
    final DownloadManager manager;

    StartDownloadTask(DownloadManager downloadManager, DownloadTaskInfo taskInfo,
                      int fileSize, boolean bpSupport) {
        manager = downloadManager;
        task = taskInfo;
        segmentSize = fileSize;
        bpSupported = bpSupport;
    }

    @Override
    public void run() {

        String uniqueId = task.getUniqueId();

        int rows = manager.taskStore.updateTaskSizeInfo(uniqueId, segmentSize,
                bpSupported, task.serializeExtras());
        if (rows == 0) {

            Logger.c("Downloader", "下载开始:" + task.getIconPath());
            manager.notifyTaskAdded(task);

        } else {

            Logger.c("Downloader", "下载开始发生写入数据错误:" + task.getIconPath());
        }
    }
}
