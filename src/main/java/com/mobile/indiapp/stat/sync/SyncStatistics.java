package com.mobile.indiapp.stat.sync;

import com.wa.base.wa.StatCollector;
import com.wa.base.wa.StatEventBuilder;

/**
 * Statistics of the keep-alive sync: each sync, the minutes the previous process lived, and the
 * sync account being added.
 */
public class SyncStatistics {

    public static void recordSync() {
        StatCollector.commit("forced", StatEventBuilder.create().category("sync").action("sync"),
                new String[0]);
    }

    /**
     * The minutes are sent as decimal text; there is no range check, so zero or negative values go
     * out as they are.
     */
    public static void recordSyncInterval(long aliveMinutes) {
        StatCollector.commit("forced", StatEventBuilder.create().category("sync").action("interval")
                .put("minutes", String.valueOf(aliveMinutes)), new String[0]);
    }

    public static void recordAccountAdded() {
        StatCollector.commit("forced", StatEventBuilder.create().category("sync").action("accountAdded"),
                new String[0]);
    }
}
