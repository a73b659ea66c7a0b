/*
 * Holds one static SharedPreferences handle that init opens in private mode and that callers can
 * wipe.
 */
package com.calvotec.cms.ai.xunfeiIst;

import android.content.Context;
import android.content.SharedPreferences;

public class XfIstSpUtils {

    public static final String KEY_TEST_AUDIO_IST = "testAudioIst";
    public static final String KEY_TEST_AUDIO_TRANSLATE = "testAudioTranslate";

    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getSharedPreferences("xunfei_config.xml", Context.MODE_PRIVATE);
    }

    /**
     * init must run first or sp is null; commit writes synchronously and returns whether the
     * cleared state was saved.
     */
    public static boolean cleanIstConfig() {
        return sp.edit().clear().commit();
    }
}
