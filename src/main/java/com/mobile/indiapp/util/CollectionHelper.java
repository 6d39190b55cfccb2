/*
 * Treats a null map the same as an empty one, so callers need no separate null check.
 */
package com.mobile.indiapp.util;

import java.util.Map;

public class CollectionHelper {

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
