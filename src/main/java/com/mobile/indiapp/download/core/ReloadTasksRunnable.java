/*
 * Loads every task and every segment from the task store and swaps them into the manager's two
 * shared maps.
 */
package com.mobile.indiapp.download.core;

import android.support.v4.util.ArrayMap;
import android.support.v4.util.SimpleArrayMap;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Replaces the in-memory tasks and segments with what the database holds.
 */
final class ReloadTasksRunnable implements Runnable {
    final DownloadManager manager;

    ReloadTasksRunnable(DownloadManager downloadManager) {
        manager = downloadManager;
    }

    @Override
    public void run() {
        ArrayMap<String, DownloadTaskInfo> tasks = manager.taskStore.loadAllTasks();
        // A null load leaves the in-memory tasks as they were. Any non-null result, even an empty
        // one, clears the map and refills it.
        if (tasks != null) {
            manager.taskMap.clear();
            manager.taskMap.putAll((SimpleArrayMap<String, DownloadTaskInfo>) tasks);
        }
        ArrayMap<String, CopyOnWriteArrayList<DownloadSegment>> segments = manager.taskStore.loadAllSegments();
        // Segments are reloaded independently of tasks, so a null segment load keeps the old
        // segments while the tasks are still replaced.
        if (segments != null) {
            manager.segmentMap.clear();
            manager.segmentMap.putAll((SimpleArrayMap<String, CopyOnWriteArrayList<DownloadSegment>>) segments);
        }
    }
}
