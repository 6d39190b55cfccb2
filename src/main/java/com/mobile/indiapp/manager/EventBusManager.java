/*
 * Passes the music player's state to the registered DownloadStatusListener objects. Each
 * postMusicState call queues one Runnable with NineAppsApplication.post. That Runnable calls every
 * listener in registration order with the same five values. register and unregister only forward
 * to the base class.
 */
package com.mobile.indiapp.manager;

import com.mobile.indiapp.common.NineAppsApplication;
import com.mobile.indiapp.listener.DownloadStatusListener;
import com.mobile.indiapp.listener.ListenerManager;

/**
 * Passes the music player's state (from MusicService) to the registered lists, on the main
 * thread.
 */
public class EventBusManager extends ListenerManager<DownloadStatusListener> {

    private static EventBusManager instance;

    public static synchronized EventBusManager getInstance() {
        if (instance == null) {
            instance = new EventBusManager();
        }
        return instance;
    }

    public void register(DownloadStatusListener listener) {
        addListener(listener);
    }

    public void unregister(DownloadStatusListener listener) {
        removeListener(listener);
    }

    public void postMusicState(final String tag, final int state, final int progress,
                               final int totalProgress, final int percentage) {
        NineAppsApplication.post(new Runnable() {
            @Override
            public void run() {
                // Holding the list's lock for the whole loop makes a concurrent register or
                // unregister wait until each listener has been called.
                synchronized (listeners) {
                    for (DownloadStatusListener listener : listeners) {
                        listener.onPlayStatusChanged(tag, state, progress, totalProgress, percentage);
                    }
                }
            }
        });
    }
}
