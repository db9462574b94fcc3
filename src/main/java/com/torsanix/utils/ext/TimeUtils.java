package com.torsanix.utils.ext;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts and count-down texts.
 */
public class TimeUtils {

    private static final String PATTERN_FULL = "yyyy-MM-dd HH:mm:ss";
    private static final String PATTERN_YMD = "yyyy-MM-dd";

    protected TimeUtils() {
    }

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String milliseconds2String(long millis) {
        return format(new Date(millis), PATTERN_FULL);
    }

    public static String millisecondsToStringYMD(long millis) {
        return format(new Date(millis), PATTERN_YMD);
    }

    public static String date2String(Date date) {
        return format(date, PATTERN_FULL);
    }

    public static String getCurrentTimeInString() {
        return format(new Date(), PATTERN_FULL);
    }

    public static String getCurrentTimeYMD() {
        return format(new Date(), PATTERN_YMD);
    }

    /**
     * The start day of a range ending today: "week" 7 days ago, "month" 30 days ago,
     * "half_year" 6 months ago, "year" one year ago; any other key (e.g. "all") gives "".
     */
    public static String getAgoTimeYMD(String key) {
        Calendar calendar = Calendar.getInstance();
        if ("week".equals(key)) {
            calendar.add(Calendar.DAY_OF_MONTH, -7);
        } else if ("month".equals(key)) {
            calendar.add(Calendar.DAY_OF_MONTH, -30);
        } else if ("half_year".equals(key)) {
            calendar.add(Calendar.MONTH, -6);
        } else if ("year".equals(key)) {
            calendar.add(Calendar.YEAR, -1);
        } else {
            return "";
        }
        return format(calendar.getTime(), PATTERN_YMD);
    }

    /** A duration as HH:mm:ss; hours may pass 24, negative gives 00:00:00. */
    public static String format2hhmmss(long millis) {
        long seconds = Math.max(0, millis / 1000);
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60,
                seconds % 60);
    }

    /** A duration as days, hours and minutes, zero parts left out; "" when under a minute. */
    public static String formatTimeWithout10(long millis) {
        return formatParts(millis, false);
    }

    /** A duration as days, hours, minutes and seconds, zero parts left out; "" when none left. */
    public static String formatTimeWithout100(long millis) {
        return formatParts(millis, true);
    }

    private static String formatParts(long millis, boolean withSeconds) {
        long seconds = Math.max(0, millis / 1000);
        long days = seconds / 86400;
        long hours = seconds / 3600 % 24;
        long minutes = seconds / 60 % 60;
        StringBuilder sb = new StringBuilder();
        if (days > 0) {
            sb.append(days).append("天");
        }
        if (hours > 0) {
            sb.append(hours).append("小时");
        }
        if (minutes > 0) {
            sb.append(minutes).append("分");
        }
        if (withSeconds && seconds % 60 > 0) {
            sb.append(seconds % 60).append("秒");
        }
        return sb.toString();
    }
}
