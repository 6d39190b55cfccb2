/*
 * Passes a list of segments to the task store's updateSegments when run; it is the batch-update
 * counterpart of the insert runnables here.
 */
package com.mobile.indiapp.download.core;

import java.util.List;

final class SaveSegmentsRunnable implements Runnable {
    final DownloadManager manager;
    final List<DownloadSegment> segments;

    SaveSegmentsRunnable(DownloadManager downloadManager, List<DownloadSegment> segments) {
        manager = downloadManager;
        this.segments = segments;
    }

    @Override
    public void run() {
        manager.taskStore.updateSegments(segments);
    }
}
