/*
 * Static pass-throughs to android.util.Log at debug and error level, with no filtering or
 * formatting of their own.
 */
package com.quanebex.testai.tool;

import android.util.Log;

/**
 * The app module's log helper.
 */
public class Logger {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
