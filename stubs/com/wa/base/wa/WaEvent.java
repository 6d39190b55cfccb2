/*
 * Stand-in for the WA statistics SDK's event builder (com.wa.base.wa.WaEvent): a category, an
 * action and key/value pairs, kept in insertion order.
 */
package com.wa.base.wa;

import java.util.LinkedHashMap;
import java.util.Map;

public class WaEvent {

    final LinkedHashMap<String, String> values = new LinkedHashMap<String, String>();

    public static WaEvent create() {
        return new WaEvent();
    }

    public WaEvent category(String category) {
        values.put("ev_ct", category);
        return this;
    }

    public WaEvent action(String action) {
        values.put("ev_ac", action);
        return this;
    }

    public WaEvent put(String key, String value) {
        values.put(key, value);
        return this;
    }

    public WaEvent putAll(Map<String, String> map) {
        values.putAll(map);
        return this;
    }
}
