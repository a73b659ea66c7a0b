/*
 * Converts density-independent pixels to pixels by delegating to CommonUtils.dip2px.
 */
package com.calvotec.cms.ai.utils;

import android.content.Context;

import com.bellalia.common.utils.CommonUtils;

public class UIUtil {
    public static int dip2px(Context context, int dp) {
        return CommonUtils.dip2px(context, dp);
    }
}
