/*
 * Detects a display cutout from the window's root insets.
 */
package com.bellalia.common.utils;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

public class NotchScreenUtils {
    /** True when the activity's window has a display cutout (notch). */
    public static boolean hasNotchScreen(Activity activity) {
        // DisplayCutout exists only from API 28, so older devices always report no notch.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return false;
        View decor = activity.getWindow().getDecorView();
        WindowInsets insets = decor.getRootWindowInsets();
        // Root insets are null while the decor view is not attached, so a call made before the
        // window is shown returns false.
        if (insets == null) return false;
        DisplayCutout cutout = insets.getDisplayCutout();
        return cutout != null && !cutout.getBoundingRects().isEmpty();
    }
}
