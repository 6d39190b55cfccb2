/*
 * Each control call builds an intent with one action and its extras and hands it to MusicService
 * through startService. The state queries read MusicService.currentPlayTag and playState, static
 * fields, so their answers reflect whatever the service last stored. Downloads build one
 * DownloadTaskInfo per song and start it on DownloadController's task manager.
 */
package com.mobile.indiapp.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mobile.indiapp.bean.MusicInfoBean;
import com.mobile.indiapp.download.DownloadHelper;
import com.mobile.indiapp.download.core.DownloadTaskInfo;
import com.mobile.indiapp.manager.DownloadController;
import com.mobile.indiapp.service.MusicService;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives MusicService through its intent actions and answers play-state questions from the
 * service's static state; also starts music downloads.
 */
public class MusicDownloader {

    /**
     * Every command reaches the service this way: startService delivers the intent to the running
     * service or starts it first, so the action string and extras are all the service receives.
     */
    private static void startService(Context context, String action, Intent intent) {
        intent.setAction(action);
        intent.setClass(context, MusicService.class);
        context.startService(intent);
    }

    public static void playList(Context context, List<MusicInfoBean> list, int startIndex) {
        // A null list or out-of-range start does nothing; an empty list is caught by the size
        // check, since 0 >= 0.
        if (list == null || startIndex < 0 || startIndex >= list.size()) {
            return;
        }
        Intent intent = new Intent();
        // playType 1 goes with a list; play sends 2 with a single path.
        intent.putExtra("playType", 1);
        // The tag of the song at startIndex becomes the playTag extra.
        intent.putExtra("playTag", list.get(startIndex).getPlayTag());
        // Copied into an ArrayList because putParcelableArrayListExtra takes that type; later adds
        // or removals on the caller's list don't reach the intent.
        intent.putParcelableArrayListExtra("musicInfolists", new ArrayList<MusicInfoBean>(list));
        intent.putExtra("startIndex", startIndex);
        startService(context, "com.mobile.indiapp.action.PLAY", intent);
    }

    /**
     * Plays one file or URL; the tag identifies it in the play-state callbacks.
     */
    public static void play(Context context, String playTag, String playPath) {
        Intent intent = new Intent();
        intent.putExtra("playType", 2);
        intent.putExtra("playTag", playTag);
        intent.putExtra("playPath", playPath);
        startService(context, "com.mobile.indiapp.action.PLAY", intent);
    }

    /**
     * Tapping the song that is playing: pauses it; the source tells the service who asked.
     */
    public static void pauseFromSource(Context context, String source) {
        Intent intent = new Intent();
        intent.putExtra("source", source);
        startService(context, "com.mobile.indiapp.action.PAUSE", intent);
    }

    /**
     * Unlike pauseFromSource, sends no source extra.
     */
    public static void pause(Context context) {
        startService(context, "com.mobile.indiapp.action.PAUSE", new Intent());
    }

    public static void resume(Context context) {
        startService(context, "com.mobile.indiapp.action.RESUME", new Intent());
    }

    public static void resumePlay(Context context) {
        resume(context);
    }

    public static void stop(Context context) {
        startService(context, "com.mobile.indiapp.action.STOP", new Intent());
    }

    /**
     * Stops only when the tag is the one the service is on, so asking to stop any other song does
     * nothing.
     */
    public static void stopPlaying(Context context, String playTag) {
        if (isCurrent(playTag)) {
            stop(context);
        }
    }

    private static boolean isCurrent(String playTag) {
        // A null or empty tag never counts as current, even if the service's tag is also empty.
        return !TextUtils.isEmpty(playTag) && playTag.equals(MusicService.currentPlayTag);
    }

    public static boolean isPlaying(String playTag) {
        // Each query pairs the tag test with one playState value: 2 here, 1 for isBuffering and
        // isPrepared, 3 for isPaused.
        return isCurrent(playTag) && MusicService.playState == 2;
    }

    public static boolean isBuffering(String playTag) {
        return isCurrent(playTag) && MusicService.playState == 1;
    }

    public static boolean isPrepared(String playTag) {
        // Same test as isBuffering, so the two always answer alike.
        return isCurrent(playTag) && MusicService.playState == 1;
    }

    public static boolean isPaused(String playTag) {
        return isCurrent(playTag) && MusicService.playState == 3;
    }

    public static boolean isPlayingSong(String playTag) {
        return isCurrent(playTag);
    }

    /**
     * The paused song keeps its tag in the service until another one plays.
     */
    public static boolean isLastSong(String playTag) {
        return isCurrent(playTag);
    }

    /**
     * Starts a download (resource type 4) for every song from startIndex on.
     */
    public static void downloadList(Context context, List<MusicInfoBean> list, int startIndex) {
        if (list == null) {
            return;
        }
        // A negative start is treated as 0, and a start past the end downloads nothing; for
        // example, startIndex -2 on three songs starts all three.
        for (int i = Math.max(startIndex, 0); i < list.size(); i++) {
            // When createTaskInfo returns null for a song, that song is skipped and the rest still
            // start.
            DownloadTaskInfo info = DownloadHelper.createTaskInfo(4, list.get(i), 0);
            if (info != null) {
                DownloadController.getInstance().getTaskManager().start(info);
            }
        }
    }

    /**
     * musicJson is one song as JSON; the title names it when the JSON has no name.
     */
    public static void download(Context context, String musicJson, String title) {
        if (TextUtils.isEmpty(musicJson)) {
            return;
        }
        // Malformed JSON makes Gson throw, and the exception reaches the caller.
        MusicInfoBean bean = new Gson().fromJson(musicJson, MusicInfoBean.class);
        // Gson yields null for JSON such as the literal null.
        if (bean == null) {
            return;
        }
        // title fills in only a missing or empty name; a name in the JSON wins.
        if (TextUtils.isEmpty(bean.getName())) {
            bean.setName(title);
        }
        List<MusicInfoBean> list = new ArrayList<MusicInfoBean>();
        list.add(bean);
        // Goes through the list path with start 0, so a single song gets the same null-task check.
        downloadList(context, list, 0);
    }
}
