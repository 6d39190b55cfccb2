/*
 * Stores a new size for one segment of a task, which is located by the task id plus the segment's
 * own id.
 */
package com.mobile.indiapp.download.core;

final class SegmentSizeUpdateRunnable implements Runnable {
    final DownloadManager manager;
    final String taskId;
    final DownloadSegment segment;
    final int segSize;

    SegmentSizeUpdateRunnable(DownloadManager downloadManager, String taskId, DownloadSegment segment, int segSize) {
        manager = downloadManager;
        this.taskId = taskId;
        this.segment = segment;
        this.segSize = segSize;
    }

    @Override
    public void run() {
        // Only the segment's id is read here. The size comes from segSize, not from the segment
        // object.
        manager.taskStore.updateSegmentSize(taskId, segment.getSegId(), segSize);
    }
}
