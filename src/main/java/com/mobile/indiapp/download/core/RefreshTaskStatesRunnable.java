package com.mobile.indiapp.download.core;

/**
 * Tasks left queued or downloading by the last run are stored as paused.
 */
final class RefreshTaskStatesRunnable implements Runnable {
    final DownloadManager manager;

    RefreshTaskStatesRunnable(DownloadManager downloadManager) {
        manager = downloadManager;
    }

    @Override
    public void run() {
        // 上次退出时排队或下载中的任务改为暂停
        for (DownloadTaskInfo taskInfo : manager.taskMap.values()) {
            if (taskInfo.getState() == 1 || taskInfo.getState() == 2) {
                // The task object and its stored row both get state 3, with percent and extras
                // rewritten, so memory and store agree.
                taskInfo.setState(3);
                manager.taskStore.updateTaskState(taskInfo.getUniqueId(), 3,
                        taskInfo.getPercent(), taskInfo.serializeExtras());
            }
        }
    }
}
