/*
 * Converts dp to pixels, rounded by the int overload and unrounded by the float one, and reads the
 * display width. At density 1.5, dip2px(ctx, 3) gives 5 and dip2px(ctx, 3f) gives 4.5.
 */
package com.bellalia.common.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtil {
    /** dp to whole pixels, rounded. */
    public static int dip2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** dp to pixels. */
    public static float dip2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /** Width of the activity's display in pixels. */
    public static int getDeviceWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }
}
