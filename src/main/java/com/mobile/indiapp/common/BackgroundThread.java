package com.mobile.indiapp.common;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

public class BackgroundThread extends HandlerThread {
    private static BackgroundThread instance;
    private static Handler handler;

    private BackgroundThread() {
        super("BackgroundThread", Process.THREAD_PRIORITY_BACKGROUND);
    }

    private static void ensureStarted() {
        if (instance == null) {
            synchronized (BackgroundThread.class) {
                if (instance == null) {
                    instance = new BackgroundThread();
                    instance.start();
                    handler = new Handler(instance.getLooper());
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
