package com.eldatia.mobile_mall.utils;

/**
 * Date texts (yyyy-MM-dd HH:mm:ss, yyyy-MM-dd) and count-down texts: the same helpers as the
 * library layer's {@link com.torsanix.utils.ext.TimeUtils}, under the name the app's callers use.
 */
public final class TimeUtils extends com.torsanix.utils.ext.TimeUtils {

    private TimeUtils() {
    }
}
