package com.mobile.indiapp.util;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared thread pools: a cached pool for independent background work, and {@link TaskExecutor}
 * for work that must run one task at a time in submission order.
 */
public class ThreadPools {

    /**
     * Threads are created as needed and idle ones are reused, so tasks never wait in a queue for a
     * free thread.
     */
    public static final ExecutorService executor = Executors.newCachedThreadPool(new NamedFactory("pool"));

    /**
     * The same pool under a second name.
     */
    public static final ExecutorService EXECUTOR = executor;

    /**
     * Runs its tasks one after another on a single background thread.
     */
    public static class TaskExecutor implements Executor {

        /**
         * Each TaskExecutor has its own thread. Order holds only among tasks given to the same
         * instance.
         */
        private final ExecutorService serial = Executors.newSingleThreadExecutor(new NamedFactory("serial"));

        public TaskExecutor() {
        }

        @Override
        public void execute(Runnable command) {
            serial.execute(command);
        }
    }

    static class NamedFactory implements ThreadFactory {

        private final String prefix;

        private final AtomicInteger count = new AtomicInteger(1);

        NamedFactory(String prefix) {
            this.prefix = prefix;
        }

        @Override
        public Thread newThread(Runnable r) {
            // Threads are named by prefix and count, e.g. "pool-1", "pool-2".
            Thread thread = new Thread(r, prefix + "-" + count.getAndIncrement());
            // One step below normal priority, so background work yields to the UI thread.
            thread.setPriority(Thread.NORM_PRIORITY - 1);
            return thread;
        }
    }
}
