/*
 * Null-safe emptiness tests for collections and arrays: a null reference counts as empty, just
 * like one with no elements.
 */
package com.torsanix.utils.ext;

import java.util.Collection;

public class ListUtils {

    private ListUtils() {
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}
