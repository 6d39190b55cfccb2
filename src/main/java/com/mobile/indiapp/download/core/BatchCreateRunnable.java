/*
 * Creates several download tasks in one worker run. Entries that are non-null, have a URL and are
 * unknown to the manager get fresh paths, a prepared temp file, zeroed progress and state 0, then
 * all go to taskStore in one insertTasks call.
 */
package com.mobile.indiapp.download.core;

import android.text.TextUtils;

import com.mobile.indiapp.common.NineAppsApplication;
import com.mobile.indiapp.download.DownloadFileUtils;
import com.mobile.indiapp.util.AndroidUtils;
import com.mobile.indiapp.util.FileUtils;
import com.mobile.indiapp.util.Logger;
import com.mobile.indiapp.util.StorageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class BatchCreateRunnable implements Runnable {
	final List taskInfos;
	final DownloadManager downloader;

	BatchCreateRunnable(DownloadManager paramDownloader, List paramList) {
		downloader = paramDownloader;
		taskInfos = paramList;
	}

	@Override
	public void run() {
		// SDcard 是否可用
		if (!StorageUtil.isExternalStorageMounted()) {
			// Without external storage nothing is created, and the whole input list, invalid
			// entries included, is reported with code 11.
			NineAppsApplication.logEvent(new NoSdcardToastForBatch(this));
			downloader.notifyTasksChanged(taskInfos, 11);
			return;
		}

		List<DownloadTaskInfo> tasks = new ArrayList<>();
		Map<String, DownloadTaskInfo> map = new HashMap<>();

		for (DownloadTaskInfo task : (List<DownloadTaskInfo>) taskInfos) {
			if (task == null) {
				Logger.error("Downloader", "downloadTaskInfo is null");
				continue;
			}

			if (TextUtils.isEmpty(task.getDownloadUrl())) {
				Logger.error("Downloader", "downloadUrl is null");
				continue;
			}
			// 已存在的任务跳过
			if (downloader.getTaskInfo(task.getUniqueId()) == null) {
				// SDcard 是否可用
				if (!StorageUtil.isExternalStorageMounted()) {
					// The mount is checked again for each new task; on failure this task gets
					// create result 1 and the method returns, so tasks gathered earlier are
					// neither inserted nor reported.
					NineAppsApplication.logEvent(new NoSdcardToastForBatchRetry(this));
					downloader.notifyCreateResult(task, 1);
					return;
				}

				task.setFilePath(DownloadFileUtils.getFilePath(task));
				task.setTempPath(DownloadFileUtils.getTempFilePath(task));
				FileUtils.prepareFile(task.getTempPath());
				task.setCreateTime(System.currentTimeMillis());
				task.setFileSize(0);
				task.setDownloadedSize(0);
				task.setBpSupport(false);
				task.setDownloadVersion(AndroidUtils.getVersionName(NineAppsApplication.getAppContext()));
				task.setState(0);
				task.setPercent(0);
				tasks.add(task);
				map.put(task.getUniqueId(), task);

			}
		}

		if (!tasks.isEmpty()) {
			int code = downloader.taskStore.insertTasks(tasks);
			if (code == 0) {
				// Only a 0 from insertTasks adds the tasks to taskMap, reports code 4 and enqueues
				// them; otherwise the same list is reported with code 11.
				downloader.taskMap.putAll(map);
				downloader.notifyTasksChanged(tasks, 4);
				for (DownloadTaskInfo taskInfo : tasks) {
					downloader.enqueueTask(taskInfo);
				}
			} else {
				downloader.notifyTasksChanged(tasks, 11);
			}
		}
	}
}
