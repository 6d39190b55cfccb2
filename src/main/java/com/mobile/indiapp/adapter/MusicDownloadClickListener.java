/*
 * Handles a tap on a music row's download button, then sets a new click listener so the next tap
 * on the same button is handled by a different class.
 */
package com.mobile.indiapp.adapter;

import android.view.View;

import com.mobile.indiapp.bean.MusicInfoBean;
import com.mobile.indiapp.download.core.DownloadTaskInfo;
import com.mobile.indiapp.manager.DownloadController;
import com.obogeap.mogen.R;

/**
 * 添加音乐的下载的监听
 */
class MusicDownloadClickListener implements View.OnClickListener {

    final MediaListAdapter adapter;
    final MediaListAdapter.PlayViewHolder holder;
    final MusicInfoBean bean;
    final DownloadTaskInfo downloadTask;

    MusicDownloadClickListener(MediaListAdapter adapter, MusicInfoBean bean, DownloadTaskInfo downloadTask, MediaListAdapter.PlayViewHolder holder) {
        this.adapter = adapter;
        this.bean = bean;
        this.downloadTask = downloadTask;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        DownloadTaskInfo info = adapter.getDownloadTask(bean);
        // A download starts when the adapter supplies a task info and no task was given at
        // construction. Otherwise the task given at construction is paused. Either way the button
        // image changes and the click is logged through onMusicClick.
        if (info != null && downloadTask == null) {
            DownloadController.getInstance().getTaskManager().start(info);
            holder.ivDownloadButton.setImageResource(R.drawable.button_music_download_pause);
            adapter.onMusicClick(bean);
            holder.ivDownloadButton.setOnClickListener(new DownloadStartedClickListener(this, info));
        } else {
            DownloadController.getInstance().getTaskManager().pause(downloadTask);
            holder.ivDownloadButton.setImageResource(R.drawable.button_music_download_pause);
            adapter.onMusicClick(bean);
            holder.ivDownloadButton.setOnClickListener(new DownloadPausedClickListener(this, info));
        }
    }
}
