/*
 * Runs posted Runnables one at a time, in posting order, on a single lazily started HandlerThread
 * at background priority. Every entry point calls ensureStarted first, which creates and starts
 * the thread once and builds the shared Handler on its Looper before publishing the instance.
 */
package com.mobile.indiapp.common;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

public class BackgroundThread extends HandlerThread {
    private static volatile BackgroundThread instance;
    private static Handler handler;

    private BackgroundThread() {
        super("BackgroundThread", Process.THREAD_PRIORITY_BACKGROUND);
    }

    private static void ensureStarted() {
        if (instance == null) {
            synchronized (BackgroundThread.class) {
                if (instance == null) {
                    BackgroundThread thread = new BackgroundThread();
                    thread.start();
                    // getLooper waits until the started thread has prepared its Looper, so start()
                    // must come before it.
                    handler = new Handler(thread.getLooper());
                    // Assigned last so a thread that sees a non-null instance and skips the lock
                    // also sees the handler set above.
                    instance = thread;
                }
            }
        }
    }

    public static void post(Runnable r) {
        ensureStarted();
        handler.post(r);
    }

    public static void execute(Runnable r) {
        post(r);
    }

    public static void postDelayed(Runnable r, long delayInMillis) {
        ensureStarted();
        handler.postDelayed(r, delayInMillis);
    }
}
