/*
 * When run, asks the download service held by DownloadController to restart the stored task. If no
 * service exists yet, it does nothing. run reads only taskInfo.
 */
package com.mobile.indiapp.common;

import com.mobile.indiapp.download.core.DownloadTaskInfo;
import com.mobile.indiapp.manager.DownloadController;

/**
 * Restarts a download whose cache file was lost.
 */
class DownloadRestartTask implements Runnable {
    final DownloadEventHandler handler;
    final DownloadTaskInfo taskInfo;

    DownloadRestartTask(DownloadEventHandler handler, DownloadTaskInfo taskInfo) {
        this.handler = handler;
        this.taskInfo = taskInfo;
    }

    @Override
    public void run() {
        if (DownloadController.getInstance().getDownloadService() != null) {
            DownloadController.getInstance().getDownloadService().restartTask(taskInfo);
        }
    }
}
