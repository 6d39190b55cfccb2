/*
 * When run, stores a task's local and temporary file paths in the manager's task store under the
 * task's unique id. Both paths are captured when the runnable is built.
 */
package com.mobile.indiapp.download.core;

final class FileInfoUpdateRunnable implements Runnable {
    final DownloadManager manager;
    final DownloadTaskInfo taskInfo;
    final String localPath;
    final String tempPath;

    FileInfoUpdateRunnable(DownloadManager downloadManager, DownloadTaskInfo taskInfo, String localPath, String tempPath) {
        manager = downloadManager;
        this.taskInfo = taskInfo;
        this.localPath = localPath;
        this.tempPath = tempPath;
    }

    @Override
    public void run() {
        manager.taskStore.updateTaskPaths(taskInfo.getUniqueId(), localPath, tempPath);
    }
}
