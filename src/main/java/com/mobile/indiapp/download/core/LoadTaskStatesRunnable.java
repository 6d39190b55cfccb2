/*
 * Loads the stored download segments, one copy-on-write list per key, and merges them into the
 * manager's segment map.
 */
package com.mobile.indiapp.download.core;

import android.support.v4.util.ArrayMap;
import android.support.v4.util.SimpleArrayMap;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Loads every stored segment into the manager's segment map.
 */
final class LoadTaskStatesRunnable implements Runnable {
    final DownloadManager manager;

    LoadTaskStatesRunnable(DownloadManager downloadManager) {
        manager = downloadManager;
    }

    @Override
    public void run() {
        ArrayMap<String, CopyOnWriteArrayList<DownloadSegment>> segments = manager.taskStore.loadAllSegments();
        // A null result from the store changes nothing. For an existing key, putAll replaces the
        // whole list rather than merging it.
        if (segments != null) {
            manager.segmentMap.putAll((SimpleArrayMap<String, CopyOnWriteArrayList<DownloadSegment>>) segments);
        }
    }
}
