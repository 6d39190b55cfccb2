/*
 * Deletes from the task store every stored segment of the task with the given unique id; the
 * in-memory segment map is left alone.
 */
package com.mobile.indiapp.download.core;

final class RemoveSegmentsRunnable implements Runnable {
    final DownloadManager manager;
    final String uniqueId;

    RemoveSegmentsRunnable(DownloadManager downloadManager, String uniqueId) {
        manager = downloadManager;
        this.uniqueId = uniqueId;
    }

    @Override
    public void run() {
        manager.taskStore.deleteSegments(uniqueId);
    }
}
