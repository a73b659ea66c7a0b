/*
 * Runs one HTTP request through OkHttp, either asynchronously with a callback or synchronously by
 * returning the body, and serves a cached body instead when one exists. initField must run first:
 * it copies url, method and params from the bean, adds the user token, stamps the request id and
 * language headers, and builds the headers that doRequest sends. Asynchronous runs move to a
 * worker thread and end in onJsonResponse, which parses the body, lets the callback post-process
 * it, then on the UI thread dispatches success, global result-code handling or a classified
 * failure.
 */
package com.bellalia.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.bellalia.dcnet.R;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.RequestParams;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.https.BaseRequestTask;
import com.bellalia.net.https.HttpTaskManager;
import com.bellalia.net.response.GlobalResponseHandle;
import com.bellalia.net.response.ResponseCallBack;
import com.bellalia.net.util.UrlUtils;
import com.bellalia.net.util.XRequestIDGenerator;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 描述:        请求实体
 */
public class HttpRequestTask<T> extends BaseRequestTask<T> implements Callback {

    public static final String DEFAULT_HTTP_TASK_KEY = "default_http_task_key";
    public static boolean showLog = true;
    /**
     * Replaced by each doRequest; isCancel and cancel act only on the latest call.
     */
    private Call call;
    /**
     * Built by initField after the token, request id and language are set; it stays null when the
     * params have no header builder.
     */
    private Headers headers;
    private RequestParams.Builder params;
    private String url;
    private String requestKey;
    private String method;

    /**
     * Built per task from the shared builder at construction, so later builder changes don't reach
     * existing tasks.
     */
    private OkHttpClient okHttpClient =
            DCHttpManager.getInstance().getOkHttpClientBuilder().build();

    protected HttpRequestTask(RequestLife context, RequestBean.Builder requestBean) {
        super(context, requestBean);
    }

    @Override
    public String getFullUrl() {
        // Computed once and kept in fullUrl, so params added later are not reflected;
        // getFullUrlNoCache recomputes on every call.
        if (TextUtils.isEmpty(fullUrl)) {
            fullUrl = UrlUtils.formatUrl(url, params.getParams(), params.isUrlEncoder());
        }
        return Constants.getUrl(fullUrl);
    }

    public String getFullUrlNoCache() {
        return Constants.getUrl(UrlUtils.formatUrl(url, params.getParams(), params.isUrlEncoder()));
    }

    public RequestBean.Builder getRequestBean() {
        return requestBean;
    }

    public RequestLife getRequestLife() {
        return reqLife;
    }

    /**
     * Throws when there is no request bean, then defaults method to POST and params to an empty
     * builder.
     */
    private void initField() {
        if (getRequestBean() == null) {
            throw new RuntimeException("url must not be null");
        }
        String access_token = DcUserDB.getToken();
        if (getRequestBean() != null) {
            requestBean = getRequestBean();
            this.url = getRequestBean().getUrl();
            this.method = getRequestBean().getMethod();
            this.params = getRequestBean().getHttpRequestParam();
        }
        if (method == null) {
            method = "POST";
        }
        if (params == null) {
            params = RequestParams.builder();
        }
        // The token goes in under both access_token and access-token, each only while that key is
        // still empty, so a value supplied by the caller wins and a second initField run adds
        // nothing.
        if (!TextUtils.isEmpty(access_token) && TextUtils
                .isEmpty((CharSequence) params.getParams().get("access_token"))) {
            params.putParam("access_token", access_token);
        }
        if (!TextUtils.isEmpty(access_token) && TextUtils
                .isEmpty((CharSequence) params.getParams().get("access-token"))) {
            params.putParam("access-token", access_token);
        }
        requestKey = params.getHttpTaskKey();
        if (TextUtils.isEmpty(requestKey)) {
            requestKey = DEFAULT_HTTP_TASK_KEY;
        }


        // Token, request id and language headers are applied only when a header builder exists;
        // each initField run generates a fresh XRequestID.
        if (params.headers != null) {
            if (!TextUtils.isEmpty(access_token) && TextUtils
                    .isEmpty(params.headers.get("access_token"))) {
                params.headers.set("access_token", access_token);
            }
            if (!TextUtils.isEmpty(access_token) && TextUtils
                    .isEmpty(params.headers.get("access-token"))) {
                params.headers.set("access-token", access_token);
            }
            params.headers.set("XRequestID", XRequestIDGenerator.get().generate());
            params.headers.set("Accept-Language",getLocal(appContext));
            headers = params.headers.build();
        }


        if (isCallbackAlive()) {
            this.callbackRef.onPreRequest();
        }
    }

    public String getUrl() {
        return url;
    }

    public boolean isCancel() {
        return call != null && call.isCanceled();
    }

    /**
     * The callback is set before initField so that onPreRequest reaches it; everything after that
     * runs on a worker thread from DCHttpManager.
     */
    public void asynExecute(ResponseCallBack<T> callback) {
        setCallBack(callback);
        if (isCallbackAlive()) {
            // 根据 callback 获取泛型的实际类，在deserialize中正确解析
            this.responseClass = callback.getResponseClass();
        }
        initField();
        DCHttpManager.getInstance().postToThread(new Runnable() {
            @Override
            public void run() {
                String readCacheJson = readCacheJson(false);
                // A cached body is delivered as a success without registering the task or touching
                // the network.
                if (TextUtils.isEmpty(readCacheJson)) {
                    // The task is registered before enqueueing, so the manager can cancel it;
                    // results come back through this object's onResponse and onFailure.
                    HttpTaskManager.getInstance().putRequestTime(getFullUrl());
                    HttpTaskManager.getInstance().addTask(HttpRequestTask.this);
                    Call call = doRequest();
                    if (call != null) {
                        call.enqueue(HttpRequestTask.this);
                    }
                } else {
                    onJsonResponse(true, null, readCacheJson);
                }
            }
        });
    }

    protected void logRequest(final String result) {
        if (!showLog) {
            return;
        }
        if (!TextUtils.isEmpty(url) && url.contains("buryingpoint")) {
            return;
        }
        String requestLog = "url=" + getFullUrlNoCache() + "\nheader -> " + this.headers + "\njson -> "
                + this.requestBean.params.getJsonStr();
        // 日志中隐藏 token
        String access_token = DcUserDB.getToken();
        // replace runs over the whole log line, so the token is masked in the url, the headers and
        // the JSON alike.
        if (!TextUtils.isEmpty(access_token)) {
            requestLog = requestLog.replace(access_token, "***");
        }
        Log.d(TAG, requestLog);
        Log.d(TAG, "result : " + result);
    }

    /**
     * Blocks the calling thread. A cached body returns without a request, and a non-empty network
     * body is cached first; any exception cancels the task and returns defaultError as a JSON
     * string instead of throwing.
     */
    public String synExecute() {
        initField();
        String readCacheJson = readCacheJson(false);
        if (!TextUtils.isEmpty(readCacheJson)) {
            logRequest(readCacheJson);
            return readCacheJson;
        }
        try {
            Call call = doRequest();
            String bodyJson;
            if (call != null) {
                ResponseBody body = call.execute().body();
                bodyJson = body.string();
                body.close();
                if (!TextUtils.isEmpty(bodyJson)) {
                    writeCacheJson(bodyJson);
                }
                logRequest(bodyJson);
                return bodyJson;
            }
        } catch (Exception e) {
            e.printStackTrace();
            HttpTaskManager.getInstance().cancelTask(this);
            ResponseBean<T> error = defaultError();
            return JSON.toJSONString(error);
        }
        return null;
    }

    /**
     * responseClass is set before parsing so that getResponseData deserializes into the adapter's
     * type.
     */
    public ResponseBean<T> synExecute(RequestBean.TypeAdapter<T> typeAdapter) {
        if (typeAdapter != null) {
            this.responseClass = typeAdapter.getResponseClass();
        }
        initField();
        String synJson = synExecute();
        return getResponseData(synJson);
    }

    // 构造request
    private Call doRequest() {
        // The host prefix is added first, so query formatting works on the absolute url. JSON and
        // PUT switch the params to application/json before the body is built, and STRING appends
        // params.formartUrl(url) to the url and then posts. An unlisted method, or POST or PUT
        // without a body, keeps OkHttp's default GET.
        String url = Constants.getUrl(this.url);
        final Request.Builder builder = new Request.Builder();
        switch (method) {
            case "GET":
                url = UrlUtils.formatUrl(url, params.getParams(), params.isUrlEncoder());
                builder.get();
                break;
            case "JSON":
                params.applicationJson();
                postRequestBody(builder);
                break;
            case "PUT":
                params.applicationJson();
                putRequestBody(builder);
                break;
            case "POST":
                postRequestBody(builder);
                break;
            case "STRING":
                url = url + params.formartUrl(url);
                postRequestBody(builder);
                break;
            case "DELETE":
                url = UrlUtils.formatUrl(url, params.getParams(), params.isUrlEncoder());
                builder.delete();
                break;
            case "HEAD":
                url = UrlUtils.formatUrl(url, params.getParams(), params.isUrlEncoder());
                builder.head();
                break;
        }
        if (params.cacheControl != null) {
            builder.cacheControl(params.cacheControl);
        }

        builder.url(url).tag(url).headers(headers);
        Request request = builder.build();
        call = okHttpClient.newCall(request);
        return call;
    }

    private void postRequestBody(Request.Builder builder) {
        RequestBody requestBody = params.getRequestBody();
        if (requestBody != null)
            builder.post(requestBody);
    }

    private void putRequestBody(Request.Builder builder) {
        RequestBody requestBody = params.getRequestBody();
        if (requestBody != null)
            builder.put(requestBody);
    }

    /**
     * Only a call already executed or enqueued is cancelled; one built but not yet started is left
     * alone.
     */
    public void cancel() {
        if (call != null && call.isExecuted()) {
            call.cancel();
        }
    }

    /**
     * Whatever readCacheJson(true) returns is parsed and passed with the exception to the failure
     * path.
     */
    @Override
    public void onFailure(Call call, IOException e) {
        String jsonStr = readCacheJson(true);
        onJsonResponse(false, e, jsonStr);
    }

    /**
     * Any response that arrives counts as success: the HTTP status is not checked, and the body is
     * read fully before the response is closed.
     */
    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String jsonStr = response.body().string();
        response.close();
        onJsonResponse(true, null, jsonStr);
    }

    /**
     * The handler takes over only when it exists, its filter lacks this task's unprefixed url, and
     * its codes include this one; with codes [1030102], a response coded 1030102 goes to
     * onResultHanlde instead of onSuccessful.
     */
    private boolean checkHandle(GlobalResponseHandle responseHandle, int resultCode) {
        return responseHandle != null
                && !responseHandle.getRequstFilter().contains(url)
                && responseHandle.getResultCode() != null
                && responseHandle.getResultCode().contains(resultCode);
    }

    private void onJsonResponse(final boolean success, final IOException e, final String jsonStr) {
        logRequest(jsonStr);
        // Logging happens first; if the owner is gone nothing is delivered, not even onFinish.
        if (!reqLife.alive()) {
            return;
        }
        ResponseBean<T> responseData = getResponseData(jsonStr);
        // The callback may replace the parsed bean on the worker thread; returning null keeps the
        // parsed bean.
        ResponseBean<T> handleData =
                callbackRef.onWorkThreadHandle(responseData.resultCode, jsonStr, responseData);
        final ResponseBean<T> data = handleData == null ? responseData : handleData;
        DCHttpManager.getInstance().postToUi(new Runnable() {
            @Override
            public void run() {
                // Result code -100 skips both success and failure handling and only calls
                // onFinish.
                if (data.resultCode == -100) {
                    callbackRef.onFinish();
                    return;
                }
                if (success) {
                    GlobalResponseHandle responseHandle =
                            DCHttpManager.getInstance().getResponseHanlde();
                    if (checkHandle(responseHandle, data.resultCode)) {
                        responseHandle.onResultHanlde(requestBean, data);
                    } else {
                        callbackRef.onSuccessful(jsonStr, data);
                    }
                } else {
                    // SocketTimeoutException extends InterruptedIOException, so it is tested
                    // first, and a plain InterruptedIOException counts as a timeout only when its
                    // message is exactly timeout. Unknown hosts map to HTTP_STATUS_ERROR, and
                    // every other case maps to UNKNOW_ERROR.
                    if (e instanceof SocketTimeoutException) {
                        callbackRef.onFailure(Constants.TIMEOUT_ERROR,
                                appContext.getString(R.string.network_time_out), jsonStr, data);
                    } else if (e instanceof InterruptedIOException && TextUtils
                            .equals(e.getMessage(), "timeout")) {
                        callbackRef.onFailure(Constants.TIMEOUT_ERROR,
                                appContext.getString(R.string.network_time_out), jsonStr, data);
                    } else if (e instanceof UnknownHostException) {
                        callbackRef.onFailure(Constants.HTTP_STATUS_ERROR,
                                appContext.getString(R.string.network_error_tips), jsonStr, data);
                    } else {
                        callbackRef.onFailure(Constants.UNKNOW_ERROR,
                                appContext.getString(R.string.network_anomaly_tips), jsonStr, data);
                    }
                }
                callbackRef.onFinish();
            }
        });
    }

    /**
     * With language support off the result is always zh_CN; otherwise a locale starting with en,
     * such as en_GB, gives en_US, and any other locale, such as fr_FR, gives zh_CN.
     */
    public static  String getLocal(Context context){
        if(!DcNet.isSupportLanguage){
            return "zh_CN";
        }
        String language = context.getResources().getConfiguration().locale.toString().startsWith("en") ? "en_US" : "zh_CN";
        return language;
    }
}
