// Stand-in for the iFlytek MSC SDK's SpeechUtility (not the vendor's code): the engine needs no set-up here,
// so creating the utility only hands back an instance (the app's key is not checked).
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
