/*
 * Each public method is a thin entry point that calls commit with its own kind string.
 */
package com.mobile.indiapp.stat;

import com.wa.base.wa.StatCollector;
import com.wa.base.wa.StatEventBuilder;

/**
 * User action statistics (category, action, label), kept apart as plain, secondary and popular
 * events.
 */
public class EventLogger {

    public static void logEvent(String category, String action, String label) {
        commit("event", category, action, label);
    }

    public static void logSecondaryEvent(String category, String action, String label) {
        commit("secondary", category, action, label);
    }

    public static void logPopularEvent(String category, String action, String label) {
        commit("popular", category, action, label);
    }

    /**
     * Records category and action as event fields, and label and kind as extra values, then
     * commits under "forced" with an empty array.
     */
    private static void commit(String kind, String category, String action, String label) {
        StatCollector.commit("forced", StatEventBuilder.create().category(category).action(action)
                .put("label", label).put("kind", kind), new String[0]);
    }
}
