/*
 * Keeps a count badge in step with the download dispatcher. The view registers as a task listener
 * while attached to a window and unregisters on detach. Each added task or status change recounts
 * the active tasks from DownloadHelper. Progress callbacks are ignored because they do not change
 * the count.
 */
package com.mobile.indiapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.mobile.indiapp.download.DownloadHelper;
import com.mobile.indiapp.download.core.DownloadTaskInfo;
import com.mobile.indiapp.download.dispatch.DownloadDispatcher;
import com.mobile.indiapp.download.dispatch.DownloadTaskListener;

/**
 * Header badge with the number of download tasks; hidden when there are none or when the notice
 * is switched off (the download manager screen does that).
 */
public class DownloadTextView extends TextView implements DownloadTaskListener {

    private boolean countNotice = true;

    public DownloadTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDownloadCountNotice(boolean notice) {
        countNotice = notice;
        refreshCount();
    }

    private void refreshCount() {
        // With the notice off, the count is forced to 0, so the badge is hidden through the same
        // path as when there are no tasks.
        int count = countNotice ? DownloadHelper.countActiveTasks() : 0;
        if (count > 0) {
            setText(String.valueOf(count));
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The refresh after registering covers tasks that changed while the view was detached and
        // not listening.
        DownloadDispatcher.getInstance().addTaskListener(this);
        refreshCount();
    }

    @Override
    protected void onDetachedFromWindow() {
        DownloadDispatcher.getInstance().removeTaskListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onTaskAdded(DownloadTaskInfo taskInfo) {
        refreshCount();
    }

    @Override
    public void onTaskProgress(DownloadTaskInfo taskInfo, int downloadedSize) {
    }

    @Override
    public void onTaskStatusChanged(DownloadTaskInfo taskInfo, int state, int errorCode) {
        refreshCount();
    }
}
