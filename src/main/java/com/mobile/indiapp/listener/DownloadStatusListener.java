package com.mobile.indiapp.listener;

/**
 * Music play status, fed by EventBusManager from MusicService: tag is the played item's key.
 */
public interface DownloadStatusListener {

    /**
     * Called on the main thread while EventBusManager holds the listener list's lock.
     */
    void onPlayStatusChanged(String tag, int state, int progress, int totalProgress, int percentage);
}
