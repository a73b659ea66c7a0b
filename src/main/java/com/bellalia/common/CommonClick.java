/*
 * Sends a named event to MobclickAgent only in the production environment, and returns whether it
 * was sent.
 */
package com.bellalia.common;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class CommonClick {
    public static boolean onClick(Context context, String event) {
        if (AppConfig.isProEnv(context)) {
            MobclickAgent.onEvent(context, event);
            return true;
        }
        return false;
    }
}
