/*
 * Lets a watcher add itself to a single process-wide registry, which keeps a list of distinct
 * watchers.
 */
package com.mobile.indiapp.ipc;

import java.util.ArrayList;

/**
 * register() adds this watcher to the registry.
 */
public class ConfigWatcher {

    public void register() {
        WatcherRegistry.getInstance().register(this);
    }

    /**
     * Created lazily by getInstance with double-checked locking on the class.
     */
    private static class WatcherRegistry {

        private static WatcherRegistry instance = null;
        private ArrayList<ConfigWatcher> watchers = new ArrayList<ConfigWatcher>();
        private ConfigCallback callback = null;
        private volatile boolean ready = false;

        public static WatcherRegistry getInstance() {

            if (instance == null) {
                synchronized (WatcherRegistry.class) {
                    if (instance == null) {
                        instance = new WatcherRegistry();
                    }
                }
            }

            return instance;

        }

        /**
         * The list is locked during the check and the add. contains uses equals, so with default
         * identity equality a watcher is listed at most once.
         */
        public void register(ConfigWatcher watcher) {
            synchronized (watchers) {
                if (!watchers.contains(watcher)) {
                    watchers.add(watcher);
                }
            }
        }

        public void unregister(ConfigWatcher watcher) {
            synchronized (watchers) {
                if (watchers.contains(watcher)) {
                    watchers.remove(watcher);
                }
            }
        }

    }

}
