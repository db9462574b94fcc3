/*
 * Formats a date or calendar with a pattern in the default locale.
 */
package com.torsanix.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    private DateUtils() {
    }

    public static String getDateString(String pattern, Date date) {
        // A new formatter per call, so calls from different threads share none.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String getCalendarString(String pattern, Calendar calendar) {
        return getDateString(pattern, calendar.getTime());
    }
}
