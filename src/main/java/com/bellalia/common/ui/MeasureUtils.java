/*
 * Reads screen width and height in pixels from the system-wide display metrics, which need no app
 * context.
 */
package com.bellalia.common.ui;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class MeasureUtils {

    public static DisplayMetrics getDisplayMetrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int getCurScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    public static int getCurScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

}
