package com.mobile.indiapp.ipc;

import java.util.concurrent.CountDownLatch;

/**
 * Loads the config store in the background when the provider starts; ensureLoaded() waits for
 * that load before a read or write.
 */
public class ConfigLoader {

    private static final CountDownLatch loaded = new CountDownLatch(1);
    private static boolean started;

    public static synchronized void init() {
        if (started) {
            return;
        }
        // Set under the class lock before the thread starts, so concurrent calls start only one
        // loader.
        started = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                ConfigStore.getInstance();
                loaded.countDown();
            }
        }, "ConfigLoader").start();
    }

    public static void ensureLoaded() {
        init();
        try {
            loaded.await();
        } catch (InterruptedException e) {
            // An interrupted wait returns before the load ends; the interrupt flag is restored for
            // the caller.
            Thread.currentThread().interrupt();
        }
    }
}
