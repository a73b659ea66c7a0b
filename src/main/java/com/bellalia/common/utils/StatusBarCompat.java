/*
 * Looks up the platform dimension resource status_bar_height by name at runtime; an id of 0 means
 * no such resource was found.
 */
package com.bellalia.common.utils;

import android.content.Context;

public class StatusBarCompat {
    /** Height of the status bar in pixels, 0 when the platform doesn't say. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
