/*
 * Holds the same app key and callback address as the first entry of DdUtil.getProInfoList.
 */
package com.cms.AIVoice.ddauth;

public class DdConstants {
    // 钉钉APPID
    public static final String APP_ID = "YOUR_DING_APP_KEY_1";
    // 钉钉授权回调地址
    public static final String REDIRECT_URL = "https://web.example/ai-user/nologin/dingscan";
}
