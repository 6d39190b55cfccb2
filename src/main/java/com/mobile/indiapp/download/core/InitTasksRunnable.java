/*
 * Loads every stored task from the task store and merges it into the manager's task map.
 */
package com.mobile.indiapp.download.core;

import android.support.v4.util.ArrayMap;
import android.support.v4.util.SimpleArrayMap;

/**
 * Loads every stored task into the manager's task map.
 */
final class InitTasksRunnable implements Runnable {
    final DownloadManager manager;

    InitTasksRunnable(DownloadManager downloadManager) {
        manager = downloadManager;
    }

    @Override
    public void run() {
        ArrayMap<String, DownloadTaskInfo> tasks = manager.taskStore.loadAllTasks();
        // A null result from the store leaves the map untouched, and putAll replaces entries whose
        // keys already exist.
        if (tasks != null) {
            manager.taskMap.putAll((SimpleArrayMap<String, DownloadTaskInfo>) tasks);
        }
    }
}
