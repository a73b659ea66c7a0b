/*
 * Wraps android.util.Log so that nothing is logged while DEBUG is false or when the message, or a
 * given tag, is null or empty; the one-argument overloads log under the fixed tag superFileLog.
 */
package com.bellalia.common.superfileview;

import android.text.TextUtils;
import android.util.Log;

public final class TLog {
    /**
     * Checked on every call, and nothing in this class changes it, so logging stays on unless this
     * value is edited.
     */
    private static boolean DEBUG = true;
    private static final String LOG_TAG = "superFileLog";

    private TLog() {

    }


    public static void e(final String msg) {
        // The message is already known to be non-empty here, so appending an empty string leaves
        // it unchanged.
        if (DEBUG && !TextUtils.isEmpty(msg))
            Log.e(LOG_TAG, msg + "");
    }

    public static void i(final String msg) {
        if (DEBUG && !TextUtils.isEmpty(msg))
            Log.i(LOG_TAG, msg);
    }

    public static void i(final String tag, final String msg) {
        if (DEBUG && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg))
            Log.i(tag, msg);
    }

    public static void d(final String tag, final String msg) {
        if (DEBUG && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg))
            Log.d(tag, msg);
    }

    public static void d(final String msg) {
        if (DEBUG && !TextUtils.isEmpty(msg))
            Log.d(LOG_TAG, msg);
    }

    public static void e(final String tag, final String msg) {
        if (DEBUG && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg))
            Log.e(tag, msg);
    }
}
