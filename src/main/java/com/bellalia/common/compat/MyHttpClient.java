/*
 * Lazily created singleton whose get, post and postJson each forward to
 * DcNetCompat.MyHttpClient_post with the method "GET", "POST" or "JSON", so results arrive through
 * the supplied GsonHttpResponseHandler.
 */
package com.bellalia.common.compat;

import android.content.Context;

/**
 * 项目定制的一个单例网络请求类
 *
 */
public class MyHttpClient {

    private static String TAG = MyHttpClient.class.getSimpleName();
    private static MyHttpClient httpClient;
    private Context mContext;

    private MyHttpClient() {
    }

    public static MyHttpClient getInstance(Context context) {
        return getInstance();
    }

    public static MyHttpClient getInstance() {
        if (httpClient == null) {
            synchronized (MyHttpClient.class) {
                // The second null check inside the lock stops a thread that waited on the lock
                // from creating another instance.
                if (httpClient == null) {
                    httpClient = new MyHttpClient();
                }
            }
        }
        return httpClient;
    }

    /**
     * 网络get请求方式
     */
    public void get(Context context, String url, MyRequestParams requestParams, GsonHttpResponseHandler requestHandler) {
        DcNetCompat.MyHttpClient_post(url, requestParams, null, "GET", requestHandler);
    }

    /**
     * post请求方式
     */
    public void post(Context context, MyRequestParams requestParams,
                     String url, GsonHttpResponseHandler requestHandler) {
        DcNetCompat.MyHttpClient_post(url, requestParams, null, "POST", requestHandler);
    }

    /**
     * post 的json数据
     */
    public void postJson(Context context, String jSONString, String url,
                         GsonHttpResponseHandler requestHandler) {
        // Sends no parameters, only the string as the JSON body, and passes the literal method
        // name "JSON" on to the RequestBean.
        DcNetCompat.MyHttpClient_post(url, null, jSONString, "JSON", requestHandler);
    }


}
