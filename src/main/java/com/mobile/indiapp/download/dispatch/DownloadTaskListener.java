package com.mobile.indiapp.download.dispatch;

import com.mobile.indiapp.download.core.DownloadTaskInfo;

/**
 * 下载任务的进度与状态回调
 */
public interface DownloadTaskListener {

	// 任务开始下载（已拿到文件大小）
	void onTaskAdded(DownloadTaskInfo taskInfo);

	// 下载进度，downloadedSize为已下载字节数
	void onTaskProgress(DownloadTaskInfo taskInfo, int downloadedSize);

	// 状态变化，state为新状态，errorCode为错误码
	void onTaskStatusChanged(DownloadTaskInfo taskInfo, int state, int errorCode);
}
