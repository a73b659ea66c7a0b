/*
 * Adapts three request styles onto DcNet: a call that returns the raw response string, an async
 * call that parses into a BaseResponse subclass for QuiclyHttpUtils callbacks, and an async call
 * that posts results to an Android Handler. Each builds a RequestParams builder the same way:
 * optional JSON body, caller headers, then the access token and device tag as headers and again as
 * parameters, wrapped in a RequestBean with the URL and method. The async variants parse the body
 * in onWorkThreadHandle and keep the result in fields of their anonymous callback, which
 * onSuccessful and onFailure then read to build what the caller receives.
 */
package com.bellalia.common.compat;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.bellalia.common.BellaLiaApplication;
import com.bellalia.common.R;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.http.RequestParams;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.CacheControl;

import org.apache.http.Header;

public class DcNetCompat {

    /**
     * Control keys a caller may place in the filters map of QuiclyHttpUtils_request; each one read
     * there is removed again before the remaining entries become request parameters.
     */
    private static final String CACHE = "quiclyhttputils_cache";
    private static final String CACHE_FIRST = "quiclyhttputils_cache_first";
    private static final String CALLBACK_THREAD = "quiclyhttputils_callback_thread";
    private static final String REQUEST_JSON = "quiclyhttputils_request_json";
    private static final String REQUEST_HEADER = "quiclyhttputils_request_header";
    private static final String REQUEST_METHOD = "quiclyhttputils_request_method";
    private static final String CACHE_TIME = "quiclyhttputils_cache_time";


    /**
     * Returns whatever string doSynRequest yields, without parsing; requestMethod is passed to the
     * RequestBean unchanged.
     */
    public static String SyncHttpClient_sendRequest(String url, Header[] headers, RequestParams params, String entityString, String requestMethod){

        com.bellalia.net.bean.RequestParams.Builder reqBuilder = com.bellalia.net.bean.RequestParams.builder();
        if (headers != null) {
            for (Header header : headers) {
                reqBuilder.addHeader(header.getName(), header.getValue());
            }
        }
        reqBuilder.addHeader("access-token", JumpHelper.method.getToken());
        reqBuilder.addHeader("device", "android");

        if (!TextUtils.isEmpty(entityString)) {
            reqBuilder.applicationJson(entityString);
        }
        
        if (params != null) {
            Map<String, String> realParam = params.getUrlParams();
            for (Map.Entry<String, String> entry : realParam.entrySet()) {
                // Entries with an empty key or a null value are skipped rather than sent.
                if (!TextUtils.isEmpty(entry.getKey()) && entry.getValue() != null) {
                    reqBuilder.putParam(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }

        // Token and device are sent twice, as headers above and as parameters added after the
        // caller's entries.
        reqBuilder.putParam("access_token", JumpHelper.method.getToken());
        reqBuilder.putParam("device", "android");

        RequestBean.Builder requestBeanBuilder = RequestBean.builder()
                .setUrl(url)
                .setMethod(requestMethod)
                .setParams(reqBuilder);

        String responseString = DcNet.with(BellaLiaApplication.getUniqueInstance()).doSynRequest(requestBeanBuilder);
        return responseString;
    }


    public static <T extends BaseResponse> void QuiclyHttpUtils_request(final String reqUrl, Map<String, ?> filters, final Class<T> tClass, final QuiclyHttpUtils.Callback<T> callback) {

        // flag forces the network unless CACHE is the string "true"; flag1 forces the cache only
        // when CACHE_FIRST is "true". A missing key reads as "null", so with no filters the
        // request is FORCE_NETWORK, while CACHE "true" without CACHE_FIRST gives no cache control
        // at all.
        boolean flag = filters != null && TextUtils.equals(String.valueOf(filters.get(CACHE)), "true") ? false : true;
        boolean flag1 = filters != null && TextUtils.equals(String.valueOf(filters.get(CACHE_FIRST)), "true") ? true : false;
        String entityString = filters == null ? null : (String) filters.get(REQUEST_JSON);
        Header[] headers = filters == null ? null : (Header[]) filters.get(REQUEST_HEADER);
        // Any method other than "get" (case ignored), including a missing one, becomes POST.
        boolean flag2 = filters != null && "get".equalsIgnoreCase(String.valueOf(filters.get(REQUEST_METHOD)));
        final QuiclyHttpUtils.Callback threadCallback = filters == null ? null : (QuiclyHttpUtils.Callback) filters.get(CALLBACK_THREAD);
        // Removal comes after every control value has been read, so none of them is sent as a
        // parameter; it changes the caller's map, which must therefore support remove.
        if (filters != null) {
            filters.remove(CACHE);
            filters.remove(CACHE_FIRST);
            filters.remove(REQUEST_JSON);
            filters.remove(REQUEST_HEADER);
            filters.remove(REQUEST_METHOD);
            filters.remove(CALLBACK_THREAD);
        }

        com.bellalia.net.bean.RequestParams.Builder reqBuilder = com.bellalia.net.bean.RequestParams.builder();
        if (!TextUtils.isEmpty(entityString)) {
            reqBuilder.applicationJson(entityString);
        }
        // A non-null headers array, even an empty one, also triggers the no-argument
        // applicationJson() call.
        if (headers != null) {
            reqBuilder.applicationJson();
            for (Header header : headers) {
                reqBuilder.addHeader(header.getName(), header.getValue());
            }
        }
        reqBuilder.addHeader("access-token", JumpHelper.method.getToken());
        reqBuilder.addHeader("device", "android");

        if (filters != null) {
            for (Map.Entry<String, ?> entry : filters.entrySet()) {
                if (!TextUtils.isEmpty(entry.getKey()) && entry.getValue() != null) {
                    reqBuilder.putParam(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        reqBuilder.putParam("access_token", JumpHelper.method.getToken());
        reqBuilder.putParam("device", "android");

        RequestBean.Builder requestBeanBuilder = RequestBean.builder()
                .setUrl(reqUrl)
                .setCacheControl(flag ? CacheControl.FORCE_NETWORK : (flag1 ? CacheControl.FORCE_CACHE : null))
                .setMethod(flag2 ? "GET" : "POST")
                .setParams(reqBuilder);

        DcNet.with(BellaLiaApplication.getUniqueInstance()).doAsynRequest(requestBeanBuilder, new NormalResponseCallback<Object>() {

            // Parsed body stored by onWorkThreadHandle for the success and failure callbacks;
            // stays null if parsing threw or yielded null.
            T t = null;

            @Override
            public Type getResponseClass() {
                return Object.class;
            }

            @Override
            public void onSuccessful(String responseString, Object object) {
                if (callback != null) {
                    // Success needs both a parsed object and its isSuccess(); an unparsable body
                    // reaches the callback as false, null and the raw string.
                    callback.call(t != null && t.isSuccess(), t, responseString);
                }
            }

            @Override
            public void onFailure(int statusCode, String requestString, String error, ResponseBean<Object> bean) {
                if (callback != null) {
                    // Local copy, so a fallback object built here does not overwrite the stored
                    // field.
                    T t = this.t;
                    if (t == null) {
                        try {
                            // Needs an accessible no-argument constructor; if reflection fails, t
                            // stays null and the callback receives false, null and the error text.
                            t = tClass.newInstance();
                            t.setResultCode("-1");
                            t.setResultMsg(BellaLiaApplication.getUniqueInstance().getString(R.string.network_exception_tips));
                        } catch (InstantiationException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                    // A parsed body that carries no message takes requestString as its message.
                    if (t != null && TextUtils.isEmpty(t.getResultMsg())) {
                        t.setResultMsg(requestString);
                    }
                    callback.call(t != null && t.isSuccess(), t, error);
                }
            }

            @Override
            public ResponseBean onWorkThreadHandle(int statusCode, String responseString, ResponseBean<Object> reponseBean) {
                try {
                    // OrderedField keeps the JSON field order; any parse exception is caught, so
                    // this.t keeps its previous value and threadCallback is not invoked.
                    T t = JSON.parseObject(responseString, tClass, Feature.OrderedField);
                    this.t = t;
                    // threadCallback is called from inside this hook, whereas callback waits for
                    // onSuccessful or onFailure.
                    if (threadCallback != null) {
                        threadCallback.call(t != null && t.isSuccess(), t, responseString);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The response bean is passed back unchanged; parsing here only feeds the fields
                // above.
                return reponseBean;
            }
        });
    }


    /**
     * Delivers each outcome as a Message to responseHandler.handler with its what code: arg1 is 1
     * with the parseJson result in obj, or -1 with an error text in obj.
     */
    public static void MyHttpClient_post(String url, MyRequestParams requestParams, String jsonEntityStr, String requestMethod, final GsonHttpResponseHandler responseHandler){

        com.bellalia.net.bean.RequestParams.Builder reqBuilder = com.bellalia.net.bean.RequestParams.builder();
        if (!TextUtils.isEmpty(jsonEntityStr)) {
            reqBuilder.applicationJson(jsonEntityStr);
        }
        reqBuilder.addHeader("access-token", JumpHelper.method.getToken());
        reqBuilder.addHeader("device", "android");
        if (requestParams != null) {
            Map<String, String> realParam = requestParams.params();
            for (Map.Entry<String, String> entry : realParam.entrySet()) {
                if (!TextUtils.isEmpty(entry.getKey()) && entry.getValue() != null) {
                    reqBuilder.putParam(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        reqBuilder.putParam("access_token", JumpHelper.method.getToken());
        reqBuilder.putParam("device", "android");

        RequestBean.Builder requestBeanBuilder = RequestBean.builder()
                .setUrl(url)
                .setMethod(requestMethod)
                .setParams(reqBuilder);

        DcNet.with(BellaLiaApplication.getUniqueInstance()).doAsynRequest(requestBeanBuilder, new NormalResponseCallback<Object>() {

            private JsonObject response;
            private Object result;


            @Override
            public void onSuccessful(String responseString, Object object) {
                Message msg = Message.obtain(responseHandler.handler);
                msg.what = responseHandler.what;
                msg.arg1 = (result != null ? 1 : -1);
                // When parseJson returned null, obj is the resolution_error string with the
                // request URL appended.
                msg.obj = (result != null ? result : BellaLiaApplication.getUniqueInstance().getString(R.string.resolution_error) + url);
                msg.sendToTarget();
            }

            @Override
            public void onFailure(int statusCode, String responseString, String error, ResponseBean<Object> bean) {

                Message msg = Message.obtain(responseHandler.handler);
                msg.what = responseHandler.what;
                msg.arg1 = -1;
                // The error text prefers a resultMsg field from the parsed body and otherwise
                // falls back to the generic network message, also when nothing was parsed.
                if (response == null) {
                    msg.obj = BellaLiaApplication.getUniqueInstance().getString(R.string.network_exception_tips);
                } else if (response.has("resultMsg")) {
                    msg.obj = response.get("resultMsg").getAsString();
                } else {
                    msg.obj = BellaLiaApplication.getUniqueInstance().getString(R.string.network_exception_tips);
                }

                msg.sendToTarget();
            }

            @Override
            public ResponseBean<Object> onWorkThreadHandle(int statusCode, String responseString, ResponseBean<Object> responseBean) {
                // Fills both fields read by onSuccessful and onFailure; parseJson returns the JSON
                // text by default, and subclasses may return their own type.
                response = new Gson().fromJson(responseString, JsonObject.class);
                result = responseHandler.parseJson(response);
                Log.d("DcNet", "onWorkThreadHandle : " + responseBean.toString());
                return super.onWorkThreadHandle(statusCode, responseString, responseBean);
            }
        });
    }

}
