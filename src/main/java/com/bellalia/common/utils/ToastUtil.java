/*
 * Both showToast overloads and show end in the String version, which drops a null context or an
 * empty message before anything is shown.
 */
package com.bellalia.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts, shown on the main thread from any thread.
 */
public class ToastUtil {
    /**
     * Handler on the main looper, used when a call comes from another thread, because a toast
     * needs a thread with a looper.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showToast(Context context, String msg) {
        if (context == null || TextUtils.isEmpty(msg)) return;
        // The application context is used so that a toast, pending or showing, does not hold on to
        // an activity.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(() -> Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show());
        }
    }

    public static void showToast(Context context, int resId) {
        if (context == null) return;
        // The id is resolved through getString, which throws for a missing resource, so no toast
        // is shown in that case.
        showToast(context, context.getString(resId));
    }

    public static void show(Context context, String msg) {
        showToast(context, msg);
    }
}
