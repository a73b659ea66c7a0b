/*
 * Reads and writes single string and long values in one private preferences file. Each call
 * fetches the file again through the context, and a get returns defValue for an absent key.
 */
package com.bellalia.common.media.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in the app's shared preferences file.
 */
public class SharedPreferenceUtil {
    private static final String NAME = "bellalia_common_sp";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply() saves to disk in the background and returns at once, yet a following get already
        // sees the new value.
        sp(context).edit().putString(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return sp(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }
}
