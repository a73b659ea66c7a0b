/*
 * Keeps shared chat state in static members. curSession reads the stored session string from the
 * named SPUtils preference store and parses it into a TestSession with fastjson on every call, so
 * each call returns a new object. The token is held only in memory and starts as an empty string.
 */
package com.calvotec.cms.ai.utils;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPUtils;
import com.calvotec.cms.ai.entity.TestSession;

public class AIChatData {
    public static final String KEY_SESSION_DATA = "sessionData";
    public static final String KEY_REPORT_REQUIRE = "reportRequire";
    public static final String KEY_REPORT_REQUIRE_LIST = "reportRequireList";
    public static final String KEY_USER_ID = "userId";

    private static String token = "";


    public static TestSession curSession() {
        String catchSession = SPUtils.getInstance("ai_sharepre.xml").getString(KEY_SESSION_DATA);
        TestSession session = JSON.parseObject(catchSession,TestSession.class);
        return session;
    }


    public static String getToken() {
        return token;
    }

    public static void saveToken(String token){
        AIChatData.token = token;
    }
}
