/*
 * Holds static values shared by the media helpers. context stays null until something assigns it,
 * and getEnviroment reads the env of AppConfig's current server on every call.
 */
package com.bellalia.common.media.utils;

import android.content.Context;

import com.bellalia.common.AppConfig;

/**
 * Application-wide state of the older media helpers: the context and the debug switch.
 */
public class MedicineApplication {
    public static Context context;
    /** Turns on LogUtils output. */
    public static boolean isDebug = false;

    /** Environment name of the current server ("www", "pre", "test", ...). */
    public static String getEnviroment() {
        return AppConfig.getCurIp().env;
    }
}
