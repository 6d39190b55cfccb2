/*
 * Adapts the shared media list to ringtones: it sets the ringtone play button, turns a play tap
 * into play, pause or resume calls on MusicDownloader, and sends statistics when log formats are
 * set. onPlayRequested first resolves what to play, preferring a file already on disk and falling
 * back to the item's download URL. It then reads the static MusicService.playState and checks
 * whether this path is the one playing or paused to choose the call. Downloads offered by the list
 * use a task of type 3, while the lookup of an existing local file builds a task of type 4.
 */
package com.mobile.indiapp.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.indiapp.bean.MusicInfoBean;
import com.mobile.indiapp.download.DownloadFileUtils;
import com.mobile.indiapp.download.DownloadHelper;
import com.mobile.indiapp.download.core.DownloadManager;
import com.mobile.indiapp.download.core.DownloadTaskInfo;
import com.mobile.indiapp.service.MusicService;
import com.mobile.indiapp.service.StatisticsManager;
import com.mobile.indiapp.util.MusicDownloader;
import com.obogeap.mogen.R;

import java.io.File;
import java.util.List;

public class RingtoneAdapter extends MediaListAdapter {

    private String playLogFormat;
    private String clickLogFormat;

    private Context context;

    private int activePosition = -1;
    private int pendingState = -1;

    public RingtoneAdapter(Context context) {
        super(context);
        this.context = context;
        setPlayButtonResId(R.drawable.button_ringtone_play);
    }

    public void setClickLogFormat(String clickLogFormat) {
        this.clickLogFormat = clickLogFormat;
    }

    public void setPlayLogFormat(String playLogFormat) {
        this.playLogFormat = playLogFormat;
    }

    @Override
    public void unregister() {
        super.unregister();
    }

    public void setActivePosition(int activePosition) {
        this.activePosition = activePosition;
    }

    public void setPendingState(int pendingState) {
        this.pendingState = pendingState;
    }

    @Override
    public void onPlayRequested(String path, MusicInfoBean item, List<MusicInfoBean> items,
                                PlayViewHolder holder) {

        String url = item.getDownloadUrl();
        // The item's publish id finds an existing download task; if that task has a file path it
        // is used directly.
        DownloadTaskInfo downloadTaskInfo = DownloadManager.getInstance().getTaskInfo(item.getPublishId());
        File file;
        if (downloadTaskInfo != null && !TextUtils.isEmpty(downloadTaskInfo.getFilePath())) {
            file = new File(downloadTaskInfo.getFilePath());
        } else {
            // With no usable task, a fresh type 4 task info is built only to compute where the
            // file would be stored; an empty result leaves file null and the download URL in use.
            DownloadTaskInfo taskInfo = DownloadHelper.createTaskInfo(4, item, 0);
            String filePath = DownloadFileUtils.getFilePath(taskInfo);
            if (!TextUtils.isEmpty(filePath)) {
                file = new File(filePath);
            } else {
                file = null;
            }
        }

        // prefer the local copy when it was already downloaded
        if (file != null && file.exists()) {
            url = file.getAbsolutePath();
        }

        // With playState 1 or 2, a tap on the path that is playing pauses it and a tap on any
        // other path starts it; with 3, a tap on the paused path resumes it and any other path
        // starts fresh; any other state always starts playback. Only fresh starts are logged, so
        // pause and resume send no play event. Example: state 3 with isPaused(path) true calls
        // resume and logs nothing.
        if (MusicService.playState == 2
                || MusicService.playState == 1) {
            if (MusicDownloader.isPlaying(path)) {
                MusicDownloader.pause(context);
            } else {
                logPlayClick(item.getId());
                MusicDownloader.play(context, path, url);
            }
        } else if (MusicService.playState == 3) {
            if (MusicDownloader.isPaused(path)) {
                MusicDownloader.resume(context);
            } else {
                logPlayClick(item.getId());
                MusicDownloader.play(context, path, url);
            }
        } else {
            logPlayClick(item.getId());
            MusicDownloader.play(context, path, url);
        }
    }

    @Override
    public void onMusicClick(MusicInfoBean musicInfoBean) {
        // A tap on the item body sends the clickLogFormat action through logExposure.
        logExposure(musicInfoBean.getId());
    }

    @Override
    public DownloadTaskInfo getDownloadTask(MusicInfoBean bean) {
        // Ringtone downloads from this list are created with type 3 and 0 as the third argument,
        // unlike the type 4 task used above only to locate a file.
        return DownloadHelper.createTaskInfo(3, bean, 0);
    }

    /**
     * Sends event 10021 with each "ID" in the format replaced by the item id, e.g. format "a_ID"
     * and id 42 give "a_42"; nothing is sent when the format is null or empty.
     */
    private void logPlayClick(int id) {
        if (!TextUtils.isEmpty(playLogFormat)) {
            StatisticsManager.getInstance().logEvent("10021", playLogFormat.replace("ID", id+""), null, null);
        }
    }

    /**
     * Logs action 10018 from clickLogFormat with the same "ID" replacement; skipped when the
     * format is null or empty.
     */
    private void logExposure(int id) {
        if (!TextUtils.isEmpty(clickLogFormat)) {
            StatisticsManager.getInstance().logAction("10018", null, null,
                    clickLogFormat.replace("ID", id+""), null);
        }
    }
}
