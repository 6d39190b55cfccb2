/*
 * Writes a task's new state to taskStore together with freshly serialized extras and, when the
 * write returns 0 and the target is state 4, finishes the download. It clears the segments,
 * renames the temp file to the final path, then checks the file by source type. Type 1 goes to
 * IncrementalUpdateTask, types 0 and 9 compare the file MD5 with the server MD5 and move to state
 * 6 with code 20 on a mismatch, and all other paths move to state 5.
 */
package com.mobile.indiapp.download.core;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.mobile.indiapp.common.NineAppsApplication;
import com.mobile.indiapp.util.AndroidUtils;
import com.mobile.indiapp.util.CipherUtil;
import com.mobile.indiapp.util.FileUtils;
import com.mobile.indiapp.util.Logger;
import com.mobile.indiapp.util.ThreadPools;

import java.util.concurrent.CopyOnWriteArrayList;

final class StateUpdateRunnable implements Runnable {

	final DownloadTaskInfo taskInfo;
	final int targetState;
	final DownloadManager downloader;
	final int errorCode;

	StateUpdateRunnable(DownloadManager paramDownloader, DownloadTaskInfo paramDownloadTaskInfo, int paramInt1, int paramInt2) {
		downloader = paramDownloader;
		taskInfo = paramDownloadTaskInfo;
		targetState = paramInt1;
		errorCode = paramInt2;
	}

	@Override
	public void run() {
		int status = downloader.taskStore.updateTaskState(taskInfo.getUniqueId(), targetState, errorCode, taskInfo.serializeExtras());
		if (status == 0) {
			if (targetState == 4) {
				CopyOnWriteArrayList<DownloadSegment> store = null;
				if (downloader.taskStore.deleteSegments(taskInfo.getUniqueId()) == 0) {
					// store is set only when the segment delete in taskStore succeeds, so segment
					// details are recorded on a mismatch only in that case.
					store = (CopyOnWriteArrayList<DownloadSegment>) downloader.segmentMap.remove(taskInfo.getUniqueId());
				}
				FileUtils.renameFile(taskInfo.getTempPath(), taskInfo.getFilePath());

				// 检查文件完整性
				if (taskInfo.getSourceType() == 1) {
					// Incremental tasks return here, so this method never sets state 5 for them.
					ThreadPools.executor.execute(new IncrementalUpdateTask(this));
					return;
				}

				if (taskInfo.getSourceType() == 0) {

					if (FileUtils.isFileExists(taskInfo.getFilePath())) {
						PackageInfo packageInfo = AndroidUtils.getApkPackageInfo(NineAppsApplication.getAppContext(), taskInfo.getFilePath());
						String fileMd5 = CipherUtil.getFileMd5(taskInfo.getFilePath());
						taskInfo.setFileMd5(fileMd5);
						boolean md5Mismatch;
						if (packageInfo != null) {
							taskInfo.setPackageName(packageInfo.packageName);
							taskInfo.setVersionName(packageInfo.versionName);
							taskInfo.setVersionCode(packageInfo.versionCode);
							md5Mismatch = !TextUtils.isEmpty(taskInfo.getServerMd5()) && !fileMd5.equals(taskInfo.getServerMd5());
						} else {
							// When the file does not parse as a package, its MD5 must equal the
							// server MD5, so an empty or missing server MD5 also counts as a
							// mismatch; a parsed package mismatches only against a non-empty
							// server MD5.
							md5Mismatch = !fileMd5.equals(taskInfo.getServerMd5());
						}
						if (md5Mismatch) {
							if (store != null) {
								StringBuilder segmengInfo = new StringBuilder();
								for (DownloadSegment segment : store) {
									segmengInfo.append(segment.toString());
								}
								taskInfo.setSegInfo(segmengInfo.toString());
							}
							downloader.updateState(taskInfo, 6, 20);
							Logger.error("Downloader", "下载APK包错误:uniqueId=" + taskInfo.getUniqueId() + "`packageName=" + taskInfo.getPackageName() + "`name=" + taskInfo.getIconPath() + "`downloadUrl=" + taskInfo.getDownloadUrl() + "`fileSize=" + taskInfo.getFileSize() + "`fileMd5=" + taskInfo.getFileMd5() + "`serverFileMd5=" + taskInfo.getServerMd5() + "`headerInfo=" + taskInfo.getHeaderInfo());

							return;
						}
					}

				} else if (taskInfo.getSourceType() == 9) {
					if (FileUtils.isFileExists(taskInfo.getFilePath())) {
						String fileMd5 = CipherUtil.getFileMd5(taskInfo.getFilePath());
						taskInfo.setFileMd5(fileMd5);
						if (!TextUtils.isEmpty(taskInfo.getServerMd5()) && !fileMd5.equals(taskInfo.getServerMd5())) {
							downloader.updateState(taskInfo, 6, 20);
							return;
						}
					}
				}

				// Reached when the checks pass, when the file is missing, or when the source type
				// is neither 0, 1 nor 9.
				downloader.updateState(taskInfo, 5, 0);

			} else if (targetState == 6) {

			}
		}
	}
}
