package com.uc.anr;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.uc.handler.AnrCallback;

/**
 * Starts ANR watching of the main thread: a LooperMonitor on the main Looper feeds an AnrWatchdog,
 * which hands a thread dump to the callback when a message runs longer than timeoutMs.
 */
public class AnrMonitor {

    private static boolean started;

    public static synchronized void start(final Context context, final long timeoutMs,
                                          final AnrCallback callback) {
        // Only the first call installs the monitor; later calls, with any timeout or callback, are
        // ignored.
        if (started) {
            return;
        }
        // Set before posting, so a second call made before the post runs is ignored too.
        started = true;
        // The watchdog posts its reports to the thread that creates it, so it is made on the main
        // thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AnrWatchdog watchdog = new AnrWatchdog(context, timeoutMs,
                        Looper.getMainLooper().getThread().getId());
                watchdog.setListener(callback);
                LooperMonitor monitor = new LooperMonitor();
                monitor.addListener(watchdog);
                // The main Looper keeps one message printer, so this replaces any printer already
                // set.
                Looper.getMainLooper().setMessageLogging(monitor);
            }
        });
    }
}
