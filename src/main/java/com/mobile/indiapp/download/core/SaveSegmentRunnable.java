/*
 * Passes one download segment to the task store's insertSegment when run; it is the single-segment
 * form of the batch insert.
 */
package com.mobile.indiapp.download.core;

final class SaveSegmentRunnable implements Runnable {
    final DownloadManager manager;
    final DownloadSegment segment;

    SaveSegmentRunnable(DownloadManager downloadManager, DownloadSegment segment) {
        manager = downloadManager;
        this.segment = segment;
    }

    @Override
    public void run() {
        manager.taskStore.insertSegment(segment);
    }
}
