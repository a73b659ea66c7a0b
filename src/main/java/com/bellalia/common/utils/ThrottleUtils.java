/*
 * Drops repeated clicks app-wide: isFastDoubleClick returns true within 800 ms of the last
 * accepted call, and all callers share one static timestamp.
 */
package com.bellalia.common.utils;

import android.util.Log;

public class ThrottleUtils {
    private static final long TIME = 800;
    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        Log.e("isFastDoubleClick", "" + lastClickTime);
        long time = System.currentTimeMillis();
        // If the clock went backwards, the timestamp resets and the click is accepted.
        if (lastClickTime > time) {
            lastClickTime = time;
            return false;
        }
        long timeD = time - lastClickTime;
        if (timeD < TIME) {
            // Rejected clicks leave the timestamp as it is, so the window always counts from the
            // last accepted click.
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
