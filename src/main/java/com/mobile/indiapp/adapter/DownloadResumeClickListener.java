package com.mobile.indiapp.adapter;

import android.view.View;

import com.mobile.indiapp.download.core.DownloadTaskInfo;
import com.mobile.indiapp.manager.DownloadController;

/**
 * Resumes the row's paused download. The row is redrawn when the task's state changes.
 */
class DownloadResumeClickListener implements View.OnClickListener {

    final MediaListAdapter adapter;
    final DownloadTaskInfo info;

    DownloadResumeClickListener(MediaListAdapter adapter, DownloadTaskInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        DownloadController.getInstance().getTaskManager().resume(info);
    }
}
