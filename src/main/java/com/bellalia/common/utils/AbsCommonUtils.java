/*
 * Static helpers that describe the device and the app: brand and model, a ROM build string, system
 * properties, the app version and a device id that depends on privacy consent. Each one catches
 * its own failures and returns a fallback value instead of throwing.
 */
package com.bellalia.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.bellalia.common.BellaliaBaseApplication;
import com.bellalia.router.simpleImpl.DApplicationLike;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class AbsCommonUtils {

    public static String getPhoneModel() {
        return Build.BRAND + "_" + Build.MODEL;
    }

    /**
     * On MIUI the full fingerprint is returned; otherwise the EMUI version if one is set, or else
     * Build.DISPLAY. The isEmpty check covers both a null result from a failed reflection call and
     * an empty one.
     */
    public static String getBuildDisplay() {
        if (isMIUIRom()) {
            return Build.FINGERPRINT;
        } else {
            String emuiVersion = getEMUIRom();
            if (!TextUtils.isEmpty(emuiVersion)) {
                return emuiVersion;
            }
            return Build.DISPLAY;
        }
    }

    public static Boolean isMIUIRom() {
        // Runs getprop in a shell process, so each call spawns a process; any non-empty value
        // counts as MIUI.
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    public static String getEMUIRom() {
        String name;
        try {
            // android.os.SystemProperties is not public API, so it is reached by reflection; get
            // is static, so the receiver passed to invoke is ignored.
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method getMethod = systemPropertiesClass.getDeclaredMethod("get", String.class);
            name = (String) getMethod.invoke(systemPropertiesClass, "ro.build.version.emui");
        } catch (Exception e) {
            name = null;
            e.printStackTrace();
        }
        return name;
    }

    public static String getSystemProperty(String name) {
        String line = null;
        BufferedReader input = null;
        try {
            // Only the first line of output is read, and null is returned if exec or the read
            // throws IOException.
            Process p = Runtime.getRuntime().exec("getprop " + name);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
        }
        return line;
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Returned when the package lookup fails.
        return "0.0";
    }

    public static String getDeviceId(Context context) {
        // "0" stays the result when consent is missing, when no context can be found, or when
        // DeviceInfoUtil throws.
        String mDeviceId = "0";
        if (context == null) {
            context = DApplicationLike.app;
        }
        try {
            if (isAgreePrivacyPolicy(context)) {
                mDeviceId = DeviceInfoUtil.getDeviceId(context);
            }
        } catch (Exception e) {
        }
        return mDeviceId;
    }

    public static boolean isAgreePrivacyPolicy(Context context) {
        try {
            // Consent is read from the application object, so a null context, or an application
            // that is not a BellaliaBaseApplication, gives false.
            if (context != null && context.getApplicationContext() instanceof BellaliaBaseApplication) {
                return ((BellaliaBaseApplication) context.getApplicationContext()).isAgreePrivacyPolicy();
            }
        } catch (Exception e) {
        }
        return false;
    }


}
