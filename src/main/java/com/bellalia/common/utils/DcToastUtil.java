/*
 * Forwards a text toast to ToastUtil.showToast with the same arguments.
 */
package com.bellalia.common.utils;

import android.content.Context;

/**
 * Another name of ToastUtil.
 */
public class DcToastUtil {
    public static void showToast(Context context, String msg) {
        ToastUtil.showToast(context, msg);
    }
}
