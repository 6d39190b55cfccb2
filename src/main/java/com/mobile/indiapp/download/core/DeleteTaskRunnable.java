/*
 * Deletes one download task. A running task (state 1 or 2) is stopped, its state is set to 7 and
 * its store row is removed. On success it leaves taskMap, its temp file is removed and its final
 * file only when deleteFile is true, segments are cleared and code 8 is reported; otherwise code 6
 * is reported.
 */
package com.mobile.indiapp.download.core;

import com.mobile.indiapp.util.Logger;

final class DeleteTaskRunnable implements Runnable {
	final DownloadManager downloader;
	final DownloadTaskInfo taskInfo;
	final boolean deleteFile;
	final boolean notifyListeners;

	DeleteTaskRunnable(DownloadManager paramDownloader, DownloadTaskInfo paramDownloadTaskInfo, boolean paramBoolean1, boolean paramBoolean2) {
		downloader = paramDownloader;
		taskInfo = paramDownloadTaskInfo;
		deleteFile = paramBoolean1;
		notifyListeners = paramBoolean2;
	}

	@Override
	public void run() {
		if (taskInfo != null) {
			Logger.debug("Downloader", "deleteDownloadTask:" + taskInfo.getIconPath() + " state:" + taskInfo.getState());
			if (taskInfo.isRunning()) {
				downloader.stopTaskById(taskInfo.getUniqueId(), true);
			}
			downloader.updateState(taskInfo, 7, 0);
			if (downloader.taskStore.deleteTask(taskInfo.getUniqueId()) == 0) {
				downloader.taskMap.remove(taskInfo.getUniqueId());
				taskInfo.deleteFiles(deleteFile);

				// 清除下载分片信息
				if (downloader.taskStore.deleteSegments(taskInfo.getUniqueId()) == 0) {
					// Reached only when the store delete of segments returns 0; code 8 is reported
					// either way.
					downloader.segmentMap.remove(taskInfo.getUniqueId());
				}
				Logger.log(new StringBuilder().append("DownloadTaskChangeTag.DELETE_DTASK_SUCCESS").toString());
				downloader.notifyDeleteResult(taskInfo, 8);
			} else {
				Logger.log("DownloadTaskChangeTag.DELETE_DTASK_FAILED");
				downloader.notifyDeleteResult(taskInfo, 6);
			}
			// When notifyListeners is true, saveTask runs after either outcome.
			if (notifyListeners) {
				downloader.saveTask(taskInfo);
			}
		} else {
			Logger.log("DownloadTaskChangeTag.DELETE_DTASK_NOT_EXIST");
			downloader.notifyDeleteResult(null, 7);
		}

	}
}
