/*
 * Forwards each level to DcLog with the same tag and message, so both write the same logcat lines.
 */
package com.bellalia.common.utils;

/**
 * Older name of DcLog.
 */
public class Logger {
    public static void d(String tag, String msg) {
        DcLog.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        DcLog.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        DcLog.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        DcLog.e(tag, msg);
    }
}
