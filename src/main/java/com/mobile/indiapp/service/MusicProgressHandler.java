/*
 * Each message 1 reads the MusicService player's position and duration, posts a percentage through
 * EventBusManager and schedules the next message 1. Ticks stop once the player is null or paused,
 * and message 1 must be sent again to restart them.
 */
package com.mobile.indiapp.service;

import android.os.Message;

import com.mobile.indiapp.manager.EventBusManager;
import com.uc.handler.NamedHandler;

/**
 * Message 1: while the service plays, reports the play position (percent of the track) every
 * 500 ms.
 */
class MusicProgressHandler extends NamedHandler {

    final MusicService service;

    MusicProgressHandler(MusicService service, String name) {
        super(name);
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1) {
            return;
        }
        // Drops any pending message 1, so that repeated sends leave a single chain of ticks rather
        // than several.
        removeMessages(1);
        // Returns without rescheduling, so the ticking stops here.
        if (service.mediaPlayer == null || !service.mediaPlayer.isPlaying()) {
            return;
        }
        int position = service.mediaPlayer.getCurrentPosition();
        int duration = service.mediaPlayer.getDuration();
        // The 100L promotes the product to long: a position of 30,000,000 ms times 100 would pass
        // Integer.MAX_VALUE. Position 45,000 of 180,000 gives 25, and an unknown or zero duration
        // gives 0.
        int percent = duration > 0 ? (int) (position * 100L / duration) : 0;
        EventBusManager.getInstance().postMusicState(MusicService.currentPlayTag,
                MusicService.playState,
                percent,
                100,
                percent);
        sendEmptyMessageDelayed(1, 500);
    }
}
