/*
 * Inserts a batch of download segments into the manager's task store when run.
 */
package com.mobile.indiapp.download.core;

import java.util.List;

final class PutSegmentsRunnable implements Runnable {
    final DownloadManager manager;
    final List<DownloadSegment> segments;

    PutSegmentsRunnable(DownloadManager downloadManager, List<DownloadSegment> segments) {
        manager = downloadManager;
        this.segments = segments;
    }

    @Override
    public void run() {
        // The list is held by reference, so any changes made to it before this runs are what get
        // stored.
        manager.taskStore.insertSegments(segments);
    }
}
