/*
 * Creates one download task on a worker thread. A null task only produces a log entry, an empty
 * URL reports code 1, and a unique id the manager already holds is either re-saved or reported
 * with code 2. Otherwise the task gets fresh paths and zeroed progress and is inserted into
 * taskStore; on a 0 result it is put into taskMap, reported with code 3 and enqueued.
 */
package com.mobile.indiapp.download.core;

import android.text.TextUtils;

import com.mobile.indiapp.common.NineAppsApplication;
import com.mobile.indiapp.download.DownloadFileUtils;
import com.mobile.indiapp.util.AndroidUtils;
import com.mobile.indiapp.util.FileUtils;
import com.mobile.indiapp.util.Logger;
import com.mobile.indiapp.util.StorageUtil;

final class CreateTaskRunnable implements Runnable {
	final DownloadTaskInfo taskInfo;
	final DownloadManager downloader;

	CreateTaskRunnable(DownloadManager paramDownloader, DownloadTaskInfo paramDownloadTaskInfo) {
		downloader = paramDownloader;
		taskInfo = paramDownloadTaskInfo;
	}

	@Override
	public void run() {

		Logger.debug("Downloader", "createDownloadTask");
		if (taskInfo == null) {
			Logger.error("Downloader", "downloadTaskInfo is null");
			return;
		}

		if (TextUtils.isEmpty(taskInfo.getDownloadUrl())) {
			downloader.notifyCreateResult(taskInfo, 1);
			Logger.error("Downloader", "downloadUrl is null");
			return;
		}
		DownloadTaskInfo detector = downloader.getTaskInfo(taskInfo.getUniqueId());
		if (detector != null) {
			// 任务已存在
			if (taskInfo.isSilenceDownload() != detector.isSilenceDownload() && !detector.isStateFive()) {
				// An existing task whose state is not 5 and whose silence_download flag differs
				// from the request goes through saveTaskInfo(detector, true, false), and the new
				// request goes through saveTask; every other duplicate reports code 2 with the
				// existing task, not the new one.
				downloader.saveTaskInfo(detector, true, false);
				downloader.saveTask(taskInfo);
			} else {
				downloader.notifyCreateResult(detector, 2);
				Logger.error("Downloader", taskInfo.getIconPath() + " is exist");
			}
			return;
		}

		// SDcard 是否可用
		if (!StorageUtil.isExternalStorageMounted()) {
			NineAppsApplication.logEvent(new NoSdcardToastForCreate(this));
			downloader.notifyCreateResult(taskInfo, 1);
			return;
		}

		taskInfo.setFilePath(DownloadFileUtils.getFilePath(taskInfo));
		taskInfo.setTempPath(DownloadFileUtils.getTempFilePath(taskInfo));
		FileUtils.prepareFile(taskInfo.getTempPath());

		taskInfo.setCreateTime(System.currentTimeMillis());
		taskInfo.setFileSize(0);
		taskInfo.setDownloadedSize(0);
		taskInfo.setBpSupport(false);
		taskInfo.setDownloadVersion(AndroidUtils.getVersionName(NineAppsApplication.getAppContext()));
		taskInfo.setState(0);
		taskInfo.setPercent(0);

		int code = downloader.taskStore.insertTask(taskInfo);
		if (code == 0) {
			downloader.taskMap.put(taskInfo.getUniqueId(), taskInfo);
			downloader.notifyCreateResult(taskInfo, 3);
			Logger.debug("Downloader", taskInfo.getIconPath() + " is create successful");
			downloader.enqueueTask(taskInfo);
		} else {
			// A failed insert leaves taskMap untouched and reports code 1.
			downloader.notifyCreateResult(taskInfo, 1);
			Logger.error("Downloader", taskInfo.getIconPath() + " is create fail");
		}

	}
}
