/*
 * Forwards text and string-resource toasts to ToastUtil unchanged, so the media code and ToastUtil
 * show toasts the same way.
 */
package com.bellalia.common.media.utils;

import android.content.Context;

import com.bellalia.common.utils.ToastUtil;

/**
 * Short toasts; shown through ToastUtil.
 */
public class ToastUtils {
    public static void showToast(Context context, String msg) {
        ToastUtil.showToast(context, msg);
    }

    public static void showToast(Context context, int resId) {
        ToastUtil.showToast(context, resId);
    }
}
