/*
 * Pairs with DownloadStartedClickListener. Each click switches the task, then swaps the button's
 * image and click listener for the other, so the button alternates between pause and resume.
 */
package com.mobile.indiapp.adapter;

import android.view.View;

import com.mobile.indiapp.download.core.DownloadTaskInfo;
import com.mobile.indiapp.manager.DownloadController;
import com.obogeap.mogen.R;

/**
 * The download was paused from this row: a click resumes it.
 */
class DownloadPausedClickListener implements View.OnClickListener {

    final MusicDownloadClickListener listener;
    final DownloadTaskInfo info;

    DownloadPausedClickListener(MusicDownloadClickListener listener, DownloadTaskInfo info) {
        this.listener = listener;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        DownloadController.getInstance().getTaskManager().resume(info);
        listener.holder.ivDownloadButton.setImageResource(R.drawable.button_music_download_pause);
        // A new listener replaces this one, so the next click pauses the task.
        listener.holder.ivDownloadButton.setOnClickListener(new DownloadStartedClickListener(listener, info));
    }
}
