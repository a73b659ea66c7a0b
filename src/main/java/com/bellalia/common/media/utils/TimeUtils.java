/*
 * Formats the current time for log lines in the default locale. A fresh SimpleDateFormat per call
 * avoids sharing that non-thread-safe class.
 */
package com.bellalia.common.media.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    /** The current time as "yyyy-MM-dd HH:mm:ss.SSS", for log lines. */
    public static String getTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(new Date());
    }
}
