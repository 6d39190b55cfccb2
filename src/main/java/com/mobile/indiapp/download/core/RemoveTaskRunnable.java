/*
 * Removes one task completely: its stored row and segments from the task store, then its entries
 * in the manager's maps.
 */
package com.mobile.indiapp.download.core;

final class RemoveTaskRunnable implements Runnable {
    final DownloadManager manager;
    final DownloadTaskInfo taskInfo;

    RemoveTaskRunnable(DownloadManager downloadManager, DownloadTaskInfo taskInfo) {
        manager = downloadManager;
        this.taskInfo = taskInfo;
    }

    @Override
    public void run() {
        manager.taskStore.deleteTask(taskInfo.getUniqueId());
        manager.taskStore.deleteSegments(taskInfo.getUniqueId());
        // Both in-memory maps are keyed by the same unique id used for the store deletes above.
        manager.taskMap.remove(taskInfo.getUniqueId());
        manager.segmentMap.remove(taskInfo.getUniqueId());
    }
}
