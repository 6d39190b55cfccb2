/*
 * Specializes MediaListAdapter for music. When a row's play button is tapped, it decides whether
 * to pause, resume or start the list from that row. It also logs statistics for play and download
 * taps and builds download tasks for songs.
 */
package com.mobile.indiapp.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.indiapp.bean.MusicInfoBean;
import com.mobile.indiapp.download.DownloadHelper;
import com.mobile.indiapp.download.core.DownloadTaskInfo;
import com.mobile.indiapp.service.MusicService;
import com.mobile.indiapp.service.StatisticsManager;
import com.mobile.indiapp.util.MusicDownloader;
import com.obogeap.mogen.R;

import java.util.List;

/**
 * 多媒体的适配器
 */
public class MusicListAdapter extends MediaListAdapter {

    private Context context;
    private String statCode;
    private String clickStatKey;
    private String playStatKey;

    public MusicListAdapter(Context context) {
        super(context);
        this.context = context;
        // 设置播放按钮的资源
        setPlayButtonResId(R.drawable.button_music_play);
    }

    public void setPlayStatKey(String playStatKey) {
        this.playStatKey = playStatKey;
    }

    public void setClickStatKey(String clickStatKey) {
        this.clickStatKey = clickStatKey;
    }

    /**
     * Adds nothing to the parent's unregister.
     */
    @Override
    public void unregister() {
        super.unregister();
    }

    @Override
    public void onPlayRequested(String name, MusicInfoBean bean, List<MusicInfoBean> data, PlayViewHolder holder) {
        // An empty click key falls back to the default key with code 10001; a key set by the
        // caller is logged with code 10011.
        if (TextUtils.isEmpty(clickStatKey)) {
            clickStatKey = "30_1_2_2_ID";
            statCode = "10001";
        } else {
            statCode = "10011";
        }
        // Play states 1 and 2 pause the current song. State 3 resumes only when
        // the same song was the last one played. Everything else starts the list from this row.
        if (MusicService.playState == 2
                || MusicService.playState == 1) {
            if (MusicDownloader.isPlayingSong(name)) {
                MusicDownloader.pauseFromSource(context, "ACTIVITY");
            } else {
                MusicDownloader.playList(context, data, holder.position);
                // The ID placeholder is replaced by the song id, so "30_1_2_2_ID" with id 57
                // becomes "30_1_2_2_57". Only starting a list is logged; pause and resume are not.
                StatisticsManager.getInstance().logEvent(statCode, clickStatKey.replace("ID", bean.getId() + ""), null, null);
            }
        } else if (MusicService.playState == 3) {
            if (MusicDownloader.isLastSong(name)) {
                MusicDownloader.resumePlay(context);
            } else {
                MusicDownloader.playList(context, data, holder.position);
                StatisticsManager.getInstance().logEvent(statCode, clickStatKey.replace("ID", bean.getId() + ""), null, null);
            }
        } else {
            MusicDownloader.playList(context, data, holder.position);
            StatisticsManager.getInstance().logEvent(statCode, clickStatKey.replace("ID", bean.getId() + ""), null, null);
        }
    }

    @Override
    public void onMusicClick(MusicInfoBean data) {
        String eventCode;
        // Uses the same key rule as onPlayRequested: an empty key means the default key and code
        // 10003, otherwise code 10017 is used.
        if (TextUtils.isEmpty(playStatKey)) {
            playStatKey = "30_1_2_1_ID";
            eventCode = "10003";
        } else {
            eventCode = "10017";
        }
        StatisticsManager.getInstance().logEventWithKey(eventCode, null, null, playStatKey.replace("ID", data.getId() + ""));
    }

    @Override
    public DownloadTaskInfo getDownloadTask(MusicInfoBean bean) {
        return DownloadHelper.createTaskInfo(4, bean, 0);
    }
}
