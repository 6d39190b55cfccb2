/*
 * Handles a tap on the video detail screen's free download button. It shows a long toast naming
 * the video, disables the button, builds a download task from the fragment's short detail and
 * starts it, then reports a statistics event.
 */
package com.mobile.indiapp.fragment;

import android.view.View;
import android.widget.Toast;

import com.mobile.indiapp.common.NineAppsApplication;
import com.mobile.indiapp.download.DownloadHelper;
import com.mobile.indiapp.download.core.DownloadTaskInfo;
import com.mobile.indiapp.manager.DownloadController;
import com.mobile.indiapp.service.StatisticsManager;
import com.obogeap.mogen.R;

class DownloadVideoClickListener implements View.OnClickListener {
    final VideoDetailFragment fragment;

    DownloadVideoClickListener(VideoDetailFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String format = this.fragment.getResources().getString(R.string.is_downloading);
        Toast.makeText(NineAppsApplication.getAppContext(), String.format(format, this.fragment.shortDetail.getTitle()), Toast.LENGTH_LONG)
                .show();
        // The button is disabled at once so a repeated tap does not start the same task again.
        // VideoDetailFragment.updateDownloadButton sets it again later from the task's state.
        this.fragment.freeDownloadButton.setEnabled(false);
        DownloadTaskInfo taskInfo = DownloadHelper.createTaskInfo(5, this.fragment.shortDetail, 0);
        DownloadController.getInstance().getDownloader().startDownload(taskInfo);
        StatisticsManager.getInstance().reportDownloadEvent("10003", null, null, this.fragment.clickStatId);
    }
}
