/*
 * Holds the Handler and message code that DcNetCompat.MyHttpClient_post posts results to;
 * parseJson turns the parsed JSON into the message payload, by default its text.
 */
package com.bellalia.common.compat;

import android.content.Context;
import android.os.Handler;

import com.google.gson.JsonObject;

/**
 * 网络请求响应数据处理类
 *
 */
public class GsonHttpResponseHandler {

    public static final String LOG_TAG = "GsonHttpResponseHandler";

    public Handler handler;

    public int what;

    public GsonHttpResponseHandler(Handler handler, int what, Context context) {
        this.handler = handler;
        this.what = what;
    }

    /**
     * Json解析处理函数
     */
    protected Object parseJson(JsonObject response) {
        return response.toString();
    }

}
