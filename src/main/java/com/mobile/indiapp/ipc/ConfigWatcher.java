package com.mobile.indiapp.ipc;

import java.util.ArrayList;

/**
 * register() calls unregister on the registry, so it removes this watcher rather than adding it.
 */
public class ConfigWatcher {

    public void register() {
        WatcherRegistry.getInstance().unregister(this);
    }

    private static class WatcherRegistry {

        private static WatcherRegistry instance = null;
        private ArrayList<ConfigWatcher> watchers = new ArrayList<ConfigWatcher>();
        private ConfigCallback callback = null;
        private volatile boolean ready = false;

        /**
         * Double-checked creation; instance is not volatile.
         */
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
         * Guarded by the watchers list itself, so other code touching the list must lock on it
         * too.
         */
        public void unregister(ConfigWatcher watcher) {
            synchronized (watchers) {
                if (watchers.contains(watcher)) {
                    watchers.remove(watcher);
                }
            }
        }

    }

}
