/*
 * Null-safe map emptiness test: a null map counts as empty.
 */
package com.torsanix.utils.ext;

import java.util.Map;

public class MapUtils {

    private MapUtils() {
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
