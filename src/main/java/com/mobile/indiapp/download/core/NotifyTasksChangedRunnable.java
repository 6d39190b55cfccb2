/*
 * When run, passes a list of tasks and one operation code to the dispatcher's notifyTasksUpdated.
 * The same list reference is kept, so changes made to the list before run are what the dispatcher
 * sees.
 */
package com.mobile.indiapp.download.core;

import java.util.List;

final class NotifyTasksChangedRunnable implements Runnable {
    final DownloadManager manager;
    final List<DownloadTaskInfo> taskList;
    final int operation;

    NotifyTasksChangedRunnable(DownloadManager downloadManager, List<DownloadTaskInfo> taskList, int operation) {
        manager = downloadManager;
        this.taskList = taskList;
        this.operation = operation;
    }

    @Override
    public void run() {
        manager.dispatcher.notifyTasksUpdated(taskList, operation);
    }
}
