/*
 * Reads display and resource values on each call; nothing is cached.
 */
package com.calvotec.cms.ai.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.bellalia.common.utils.CommonUtils;

/**
 * Screen decorations: navigation bar and status bar sizes.
 */
public class DevicesUtils {

    /**
     * True when the navigation bar takes part of the screen: the real display is taller (or wider)
     * than the area the app gets.
     */
    public static boolean hasNavigationBar(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point real = new Point();
        display.getRealSize(real);
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // A 2400px-tall display whose app area is 2280px gives true. Comparing the widths as well
        // covers a bar at the side in landscape.
        return real.y > metrics.heightPixels || real.x > metrics.widthPixels;
    }

    public static int getNavigationBarHeight(Context context) {
        // Reads the system dimen by name, and gives 0 when the resource is missing. The value
        // comes back whether or not a bar is shown, so it is paired with hasNavigationBar.
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * The status bar height the window's content starts below: 0 when the activity is full screen.
     */
    public static int getStatusBarHeightLogic(Activity activity) {
        int flags = activity.getWindow().getAttributes().flags;
        // Only the window's FLAG_FULLSCREEN decides; any other way of hiding the status bar still
        // returns its full height.
        if ((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0) {
            return 0;
        }
        return CommonUtils.getStatusBarHeight(activity);
    }
}
