/*
 * Converts dp and sp to pixels using the display density. Adding 0.5f before the int cast rounds
 * the result, so 3dp at density 1.5 gives (int)(4.5 + 0.5) = 5.
 */
package com.bellalia.common.media.utils;

import android.content.Context;

public class DisplayUtil {
    /** dp to whole pixels, rounded. */
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** sp to whole pixels, rounded. */
    public static int sp2px(Context context, float spValue) {
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
