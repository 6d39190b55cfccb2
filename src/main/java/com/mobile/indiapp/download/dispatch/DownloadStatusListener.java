package com.mobile.indiapp.download.dispatch;

import com.mobile.indiapp.download.core.DownloadTaskInfo;

import java.util.List;

/**
 * 任务创建、删除与批量创建的结果回调
 */
public interface DownloadStatusListener {

	// 创建结果：1 失败，2 已存在，3 成功
	void onTaskCreateResult(DownloadTaskInfo taskInfo, int code);

	// 删除结果：6 删除中，7 无此任务，8 已删除
	void onTaskDeleteResult(DownloadTaskInfo taskInfo, int code);

	// 批量创建结果：4 成功，11 失败
	void onTasksChanged(List<DownloadTaskInfo> taskInfos, int code);
}
