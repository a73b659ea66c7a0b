/*
 * Provides an install id, cached in a static field after the first call, and the app's version
 * name. The id comes from ANDROID_ID; only when that is empty or cannot be read does it fall back
 * to a random UUID stored in the device_info preferences.
 */
package com.bellalia.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceInfoUtil {
    private static String deviceId;

    /**
     * A stable id of this install: the device's ANDROID_ID, else a random id kept in preferences.
     */
    public static synchronized String getDeviceId(Context context) {
        // Because the method is synchronized, two simultaneous first calls cannot each create and
        // store a different random id.
        if (!TextUtils.isEmpty(deviceId)) return deviceId;
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ignored) {
        }
        if (TextUtils.isEmpty(id)) {
            SharedPreferences sp = context.getSharedPreferences("device_info", Context.MODE_PRIVATE);
            id = sp.getString("device_id", null);
            if (TextUtils.isEmpty(id)) {
                // A UUID with its dashes removed, 32 hex digits. apply() keeps it for later
                // launches.
                id = UUID.randomUUID().toString().replace("-", "");
                sp.edit().putString("device_id", id).apply();
            }
        }
        deviceId = id;
        return deviceId;
    }

    /** The app's versionName, or "" when unknown. */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}
