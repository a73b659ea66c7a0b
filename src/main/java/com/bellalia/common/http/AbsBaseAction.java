/*
 * Builds the User-Agent from the package name, the app's version name, the Android release, the
 * device model and a pad or mobile label from the screen size class.
 */
package com.bellalia.common.http;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import com.bellalia.common.utils.DeviceInfoUtil;

/**
 * The client description sent with requests (User-Agent).
 */
public class AbsBaseAction {

    /**
     * "<package>/<version> (Android <release>; <model>; <pad|mobile>)".
     */
    public static String getUserAgent(Context context) {
        return context.getPackageName() + "/" + DeviceInfoUtil.getVersionName(context)
                + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + "; " + (isPad(context) ? "pad" : "mobile") + ")";
    }

    /** A large or extra-large screen counts as a pad. */
    public static boolean isPad(Context context) {
        // The mask picks the size class out of screenLayout; LARGE and XLARGE meet the test, while
        // SMALL, NORMAL and undefined do not.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
