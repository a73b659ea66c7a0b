/*
 * Forwards to media.utils.DisplayUtil, so both give the same rounded pixels. utils.DisplayUtil has
 * its own int overload of dip2px with the same rounding.
 */
package com.bellalia.common.utils;

import android.content.Context;

/**
 * Another name of the dp/sp conversions in media.utils.DisplayUtil.
 */
public class DcDisplayUtil {
    public static int dip2px(Context context, float dpValue) {
        return com.bellalia.common.media.utils.DisplayUtil.dip2px(context, dpValue);
    }

    public static int sp2px(Context context, float spValue) {
        return com.bellalia.common.media.utils.DisplayUtil.sp2px(context, spValue);
    }
}
