/*
 * Keeps shared SDK state in public static fields that initSdk fills; these fields stay null until
 * it runs.
 */
package com.bellalia.common;

import android.content.Context;

/**
 * Common的SDK初始化类
 */
public class AbsDCommonSdk {


    public static Context mContext;
    public static String NETWORK_ERR_MSG;
    public static String mAppId;

    public static String reqLabel;


    /**
     * This overload leaves mAppId unchanged, so a value from an earlier three-argument call
     * persists.
     */
    public static void initSdk(Context mContext, String reqLabel) {
        AbsDCommonSdk.mContext = mContext;
        AbsDCommonSdk.reqLabel = reqLabel;
    }

    public static void initSdk(Context mContext, String reqLabel, String appId) {
        AbsDCommonSdk.mContext = mContext;
        AbsDCommonSdk.reqLabel = reqLabel;
        AbsDCommonSdk.mAppId = appId;
    }


}
