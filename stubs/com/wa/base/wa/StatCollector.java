/*
 * Stand-in for the WA statistics SDK's second entry name (com.wa.base.wa.StatCollector): commit()
 * is WaEntry.stat().
 */
package com.wa.base.wa;

public final class StatCollector {

    private StatCollector() {
    }

    public static void commit(String type, StatEventBuilder event, String[] extraParamNames) {
        WaEntry.stat(type, event, extraParamNames);
    }
}
