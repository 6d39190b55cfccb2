/*
 * Counterpart of DownloadPausedClickListener. A click pauses the task through the download
 * controller's task manager, shows the download image again, and hands the button to a resume
 * listener built from the same row listener and task.
 */
package com.mobile.indiapp.adapter;

import android.view.View;

import com.mobile.indiapp.download.core.DownloadTaskInfo;
import com.mobile.indiapp.manager.DownloadController;
import com.obogeap.mogen.R;

/**
 * The download was just started from this row: a click pauses it.
 */
class DownloadStartedClickListener implements View.OnClickListener {

    final MusicDownloadClickListener listener;
    final DownloadTaskInfo info;

    DownloadStartedClickListener(MusicDownloadClickListener listener, DownloadTaskInfo info) {
        this.listener = listener;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        DownloadController.getInstance().getTaskManager().pause(info);
        listener.holder.ivDownloadButton.setImageResource(R.drawable.button_music_download);
        // The next click on this button resumes the task.
        listener.holder.ivDownloadButton.setOnClickListener(new DownloadPausedClickListener(listener, info));
    }
}
