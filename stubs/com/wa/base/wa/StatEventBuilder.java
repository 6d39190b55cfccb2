/*
 * Stand-in for the WA statistics SDK's second event builder name (com.wa.base.wa.StatEventBuilder),
 * the same as WaEvent; it is committed through StatCollector.
 */
package com.wa.base.wa;

import java.util.Map;

public class StatEventBuilder extends WaEvent {

    public static StatEventBuilder create() {
        return new StatEventBuilder();
    }

    @Override
    public StatEventBuilder category(String category) {
        super.category(category);
        return this;
    }

    @Override
    public StatEventBuilder action(String action) {
        super.action(action);
        return this;
    }

    @Override
    public StatEventBuilder put(String key, String value) {
        super.put(key, value);
        return this;
    }

    @Override
    public StatEventBuilder putAll(Map<String, String> map) {
        super.putAll(map);
        return this;
    }
}
