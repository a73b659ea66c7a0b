/*
 * Formats times for display: shared date patterns, a clock-style duration for players, a full
 * timestamp, and a duration spelled with Chinese hour, minute and second units. Negative durations
 * are clamped to zero, and the int overloads only widen to long.
 */
package com.calvotec.cms.ai.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formats and duration texts shared by the lists and players.
 */
public class TimeUtil {
    public static final SimpleDateFormat F_DATE_TIME_2 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    public static final SimpleDateFormat F_HOUR = new SimpleDateFormat("HH:mm", Locale.getDefault());

    /**
     * A play position or length in milliseconds as "mm:ss", or "H:mm:ss" from one hour on.
     */
    public static String millisConvertTime(long millis) {
        // Example: 3725000 ms is 3725 s, which is over an hour, so the result is "1:02:05". 65000
        // ms gives "01:05".
        long seconds = Math.max(millis, 0) / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            // Locale.US keeps the digits ASCII whatever the device locale is.
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static String millisConvertTime(int millis) {
        return millisConvertTime((long) millis);
    }

    /**
     * A point in time as "yyyy-MM-dd HH:mm:ss".
     */
    public static String millisConvertToYear(long millis) {
        // A new formatter is built on each call rather than reusing the shared constants.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * A duration in seconds as "45秒", "2分5秒" or "1小时2分5秒".
     */
    public static String secondConvertString(long seconds) {
        long s = Math.max(seconds, 0);
        StringBuilder sb = new StringBuilder();
        if (s >= 3600) {
            sb.append(s / 3600).append("小时");
        }
        if (s >= 60) {
            // Minutes appear once the total reaches a minute, even when zero: 3605 gives
            // "1小时0分5秒".
            sb.append(s % 3600 / 60).append("分");
        }
        return sb.append(s % 60).append("秒").toString();
    }

    public static String secondConvertString(int seconds) {
        return secondConvertString((long) seconds);
    }
}
