/*
 * Static entry point: init forwards configuration to the DCHttpManager singleton, and each with
 * overload wraps a lifecycle owner in a new RequestLife from which requests are issued.
 */
package com.bellalia.net;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * 入口类
 */
public class DcNet {
    /**
     * Read by HttpRequestTask.getLocal; when false, every request sends zh_CN as Accept-Language.
     */
    static boolean isSupportLanguage = true;
    public static void setSupportLanguageEnable(boolean isSupportLanguage){
        DcNet.isSupportLanguage = isSupportLanguage;
    }
    public static void init(DCHttpConfiguration configuration) {
        DCHttpManager.getInstance().init(configuration);
    }

    public static void init() {
        DCHttpManager.getInstance().init();
    }

    public static RequestLife with(Fragment context) {
        return new RequestLife(context);
    }

    public static RequestLife with(Activity context) {
        return new RequestLife(context);
    }

    public static RequestLife with(Context context) {
        return new RequestLife(context);
    }

    public static RequestLife with(DcHttpContext context) {
        return new RequestLife(context);
    }
}
