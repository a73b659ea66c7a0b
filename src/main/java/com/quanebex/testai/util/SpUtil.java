/*
 * Gives access to the private "common" SharedPreferences file and its shared key names; userId
 * returns null when no user id has been stored.
 */
package com.quanebex.testai.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.quanebex.testai.MyApplication;

public class SpUtil {
    public final static String KEY_REPORT_REQUIRE = "reportRequire";
    /** 厂家的需求列表 */
    public final static String KEY_REPORT_REQUIRE_LIST = "reportRequireList";

    // key
    public final static String KEY_USER_ID = "userId";
    public final static String KEY_SESSION_DATA = "sessionData";

    /**
     * Each call looks the file up again through the application in MyApplication.mThis.
     */
    public static SharedPreferences spCommon() {
        SharedPreferences sp = MyApplication.mThis.getSharedPreferences("common", Context.MODE_PRIVATE);
        return sp;
    }

    public static String userId() {
        return spCommon().getString(KEY_USER_ID, null);
    }
}
