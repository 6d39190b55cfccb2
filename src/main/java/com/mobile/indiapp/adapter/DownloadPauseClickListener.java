package com.mobile.indiapp.adapter;

import android.view.View;

import com.mobile.indiapp.download.core.DownloadTaskInfo;
import com.mobile.indiapp.manager.DownloadController;

/**
 * Pauses the row's running download. The row is redrawn when the task's state changes.
 */
class DownloadPauseClickListener implements View.OnClickListener {

    final MediaListAdapter adapter;
    final DownloadTaskInfo info;

    DownloadPauseClickListener(MediaListAdapter adapter, DownloadTaskInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        // The button is not changed here; it follows the task's new state.
        DownloadController.getInstance().getTaskManager().pause(info);
    }
}
