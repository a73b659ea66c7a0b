/*
 * Builds and sends HTTP requests for the CMS AI client through the shared OkHttp client, in three
 * forms: a plain call whose JSON envelope is parsed into XgResp, a server-sent-events stream, and
 * a multipart upload that reports byte progress. A caller configures one instance through its
 * constructors and chained setters, then starts it with call(), sse() or sendMultipartFormData().
 * makeReq() and makeUrl() turn the shared fields into a Request carrying the query string, the
 * language, user-agent and access-token headers. For call() and uploads, parsed replies pass the
 * SDK's registered interceptors before reaching the listener, and failures are also written to
 * ErrorLogger.
 */
package com.calvotec.cms.ai.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.BellaliaBaseApplication;
import com.bellalia.common.http.BaseAction;
import com.bellalia.common.utils.DcLog;
import com.calvotec.cms.ai.CmsSdk;
import com.calvotec.cms.ai.INetworkIntercept;
import com.calvotec.cms.ai.SimpleListener;
import com.calvotec.cms.ai.SimpleSseListener;
import com.calvotec.cms.ai.entity.XgResp;
import com.calvotec.cms.ai.lib.R;
import com.calvotec.cms.ai.log.ErrorLogger;
import com.calvotec.cms.ai.utils.AIChatData;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.sse.EventSource;
import okhttp3.sse.EventSourceListener;
import okhttp3.sse.EventSources;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Its fields are public and are only read when a request is built, so changes made after
 * construction but before call(), sse() or sendMultipartFormData() still take effect.
 */
public class CommonRequest {
    public static final String TAG = CommonRequest.class.getSimpleName();
    /**
     * Content type of the body that makeReq builds from the serialized jsonObject.
     */
    public static final MediaType MT_JSON = MediaType.get("application/json");
    /**
     * Query parameters that makeUrl appends to mUrl; when null, the URL is used as given.
     */
    public Map<String, String> params;
    public String mUrl;
    /**
     * Serialized with fastjson into the request body, which is attached only when method is POST;
     * it is also copied into error logs.
     */
    public Object jsonObject;
    /**
     * Receives the results of call() and sendMultipartFormData(); sse() reports to the listener
     * passed as its argument instead.
     */
    public SimpleListener lis;
    private Handler handler;
    /**
     * Extra request headers; makeReq also writes Accept-Language and User-Agent into this same
     * map, creating it when null.
     */
    private Map<String, String> headers;
    /**
     * Compared with POST in makeReq to decide whether a body is attached.
     */
    public String method;
    public static final String POST = "POST";
    public static final String GET = "GET";

    public CommonRequest(String url) {
        // The single-URL constructors default to POST.
        method = POST;
        handler = new Handler(Looper.getMainLooper());

        this.mUrl = url;
    }

    public CommonRequest(String url, SimpleListener lis) {
        this(url);
        this.lis = lis;
    }

    public CommonRequest(String m, String url, SimpleListener lis) {
        // Uses the given method as is; it is not checked against POST or GET.
        method = m;
        handler = new Handler(Looper.getMainLooper());

        this.mUrl = url;
        this.lis = lis;
    }

    /**
     * Sets method last, from the argument, with no default, so a null m stays null.
     */
    public CommonRequest(String m, String url, HashMap<String, String> params, Object json, SimpleListener lis) {
        handler = new Handler(Looper.getMainLooper());
        this.mUrl = url;
        this.params = params;
        this.jsonObject = json;
        this.lis = lis;
        this.method = m;
    }

    /**
     * Returns this so that setters can be chained before call() or sse().
     */
    public CommonRequest setJsonObject(Object jsonObject) {
        this.jsonObject = jsonObject;
        return this;
    }

    public CommonRequest setParams(Map<String, String> params) {
        this.params = params;
        return this;
    }

    /**
     * Builds the Accept-Language value from the default locale as language-country; for example en
     * with US gives "en-US". A locale with no country gives a trailing dash, such as "fr-".
     */
    public String getAcepptLanguage() {
        Locale defaultLocale = Locale.getDefault();
        String language = defaultLocale.getLanguage(); // 语言代码
        String country = defaultLocale.getCountry(); // 国家代码
        String script = defaultLocale.getScript(); // 脚本（如繁体中文）

        // Traditional script combined with country CN is sent as "zh-HK" rather than "zh-CN", so
        // the two scripts are told apart.
        if (!TextUtils.isEmpty(script) && "Hant".equalsIgnoreCase(script) && !TextUtils.isEmpty(country) && "CN".equalsIgnoreCase(country)) {
            return "zh-HK";
        }

        return language + "-" + country;
    }

    public CommonRequest setMethod(String method) {
        this.method = method;
        return this;
    }

    /**
     * Unlike the other setters it returns nothing, so it cannot be chained; the map is kept by
     * reference, and makeReq later adds entries to it.
     */
    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    /**
     * Turns the instance fields into an OkHttp Request: it serializes the body, builds the URL
     * through makeUrl, adds headers, and falls back to the stored token, logging each step with
     * the token masked.
     */
    private Request makeReq() {
        // The body is serialized for every method, because the debug log line below prints it even
        // when no body is sent.
        String json = JSON.toJSONString(jsonObject);

        RequestBody body = RequestBody.create(json, MT_JSON);

        String url = makeUrl();
        Request.Builder b = new Request.Builder();

        // The debug log opens with a masked access-token line, so the real token value never
        // appears in it.
        StringBuilder stringBuilder = new StringBuilder()
                .append("url:").append(url)
                .append("\n").append("header:").append("access-token:").append("***").append("\n");


        // Creates the map when the caller set none, so the two standard headers below always have
        // somewhere to go.
        if (headers == null) {
            headers = new HashMap<>();
        }

        // Both keys are written into the caller's map, so they replace any values the caller
        // stored under these exact keys.
        headers.put("Accept-Language", getAcepptLanguage());
        headers.put("User-Agent", BaseAction.getUserAgent(BellaliaBaseApplication.getApplicationInstance()));

        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                String value = entry.getValue();
                String key = entry.getKey();

                // An entry with an empty key or value is left off the request but is still written
                // to the debug log.
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    b.addHeader(key, value);
                }

                // The access-token value is masked in the log, whatever letter case its key uses.
                stringBuilder
                        .append(entry.getKey()).append(":")
                        .append("access-token".equalsIgnoreCase(entry.getKey()) ? "***" : entry.getValue())
                        .append("\n");
            }
        }

        Request.Builder url1 = b.url(url);
        //忽略请求头没有设置Token，但是token是需要，则添加Token
        if ((headers == null || !headers.containsKey("access-token")) && !TextUtils.isEmpty(AIChatData.getToken())) {
            url1.header("access-token", AIChatData.getToken());
        }

        // Only the exact string "POST" gets the JSON body; any other method is built with a null
        // body.
        Request req = method.equals(POST) ? url1.method(method, body).build() : url1.method(method, null).build();

        DcLog.d(TAG, stringBuilder.append("\n").append("method:").append(method).append("\n").append("body:").append(json).toString());


        return req;
    }

    // 发起普通请求，结果回调到lis
    public void call() {
        // Sends the request asynchronously; both callbacks run on OkHttp's worker thread, so
        // listeners that touch the UI must switch threads themselves.
        Request request = makeReq();

        OkHttpHelper.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure, such as DNS, connect, timeout or a cancelled call, arrives
                // here, and no HTTP status is available.
                e.printStackTrace();

                // 记录详细的网络错误信息
                String url = String.valueOf(call.request().url());
                String method = call.request().method();
                // The headers are logged with the access-token value replaced by "***" when it is
                // present.
                String headers = String.valueOf(call.request().header("access-token") == null ? call.request().headers() : call.request().headers().newBuilder().set("access-token", "***").build());
                String requestBody = String.valueOf(call.request().body());
                String errorMessage = e.getMessage();
                String stackTrace = Log.getStackTraceString(e);

                // 记录网络错误到日志
                ErrorLogger.INSTANCE.logError("NetworkRequest", "Request Failed\n" +
                        "URL: " + url + "\n" +
                        "Method: " + method + "\n" +
                        "Headers: " + headers + "\n" +
                        "Body: " + requestBody + "\n" +
                        "Response: " + errorMessage + "\n" +
                        "Stack Trace: " + stackTrace + "\n", e);

                // Code -1 marks a transport failure; notifyError turns the exception type into a
                // localized message.
                notifyError(-1, e);//网络请求失败

                String msg = "url:" + String.valueOf(request.url());
                DcLog.d(TAG, msg + "\n" + "Error:" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                StringBuilder stringBuilder
                        = new StringBuilder()
                        .append("url:").append(request.url());

                // Only 2xx statuses are parsed as an envelope; any other status goes to the else
                // branch, which reports the HTTP code itself.
                if (response.isSuccessful()) {
                    // string() reads the whole body into memory and closes it, so the body can
                    // only be read once.
                    String str = response.body().string();
                    stringBuilder.append("\nResponse:").append(str);

                    XgResp xgResp;
                    try {
                        // A body that is not JSON throws JSONException, and a body that parses to
                        // null is turned into one, so both are reported as error 1.
                        xgResp = JSON.parseObject(str, XgResp.class);
                        if (xgResp == null) {
                            throw new JSONException("empty response");
                        }
                    } catch (JSONException e) {
                        DcLog.d(TAG, stringBuilder.toString());
                        notifyError(1, e);
                        return;
                    }

                    DcLog.d(TAG, stringBuilder.toString());

                    // Interceptors see the raw body before the listener; if any of them claims the
                    // response, the listener is never called.
                    if (dispatchResponse(mUrl, xgResp.resultCode, str)) {
                        DcLog.d(TAG, "请求被拦击了....");
                        return;
                    }


                    // In this envelope, resultCode 1 means success, and data is passed on as a
                    // string; any other code goes to the listener as an error with errMsg().
                    if (xgResp.resultCode == 1) {
                        notifySuccess(xgResp.data);
                    } else {
                        notifyError(xgResp.resultCode, xgResp.errMsg());
                    }
                } else {
                    // For example, a 404 is reported as onError(404, "http err 404").
                    String errorMsg = "http err " + response.code();
                    stringBuilder.append("\n").append("Error:").append(errorMsg);
                    DcLog.d(TAG, stringBuilder.toString());
                    notifyError(response.code(), errorMsg);
                    Log.e(TAG, request.url() + " " + errorMsg);
                }
            }
        });
    }

    /**
     * Asks each registered interceptor in the set's iteration order and stops at the first that
     * returns true; an empty set lets every response through.
     */
    private boolean dispatchResponse(String url, int code, String str) {
        Set<INetworkIntercept> nis = CmsSdk.getNetworkInterceptSet();
        for (INetworkIntercept inc : nis) {
            if (inc.onIntercept(url, code, str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 实时流式返回
     *
     * @param lis sse回调
     * @return 创建的EventSource
     */
    public EventSource sse(SimpleSseListener lis) {
        // Inside the anonymous listener below, lis means this method's SimpleSseListener
        // parameter, not the SimpleListener field.
        Request request = makeReq();
        // The EventSource is returned so the caller can cancel the stream; events arrive on
        // OkHttp's threads.
        return EventSources.createFactory(OkHttpHelper.getInstance().getClient()).newEventSource(request, new EventSourceListener() {
            @Override
            public void onClosed(EventSource eventSource) {
                super.onClosed(eventSource);
                Log.w(TAG, "sse onClosed");
            }

            @Override
            public void onEvent(EventSource eventSource, String id, String type, String data) {
                super.onEvent(eventSource, id, type, data);
                Log.w(TAG, "type:" + type + "\tdata:" + data);
                // Any exception thrown while parsing or dispatching an event is caught at the end
                // of this method and reported as onError(1, ...), so one bad event does not end
                // the stream.
                try {
                    // The event type selects the handling: message carries text, error carries a
                    // failure, success ends the reply, and data or info carry status.
                    if ("message".equals(type)) {
                        JSONObject jo = JSON.parseObject(data);
                        // One message event can carry both content and reason; content is
                        // delivered first.
                        if (jo.containsKey("content")) {
                            String content = jo.getString("content");
                            lis.onMessage(content);
                        }
                        if (jo.containsKey("reason")) {
                            String reason = jo.getString("reason");
                            lis.onReason(reason);
                            
                            // 检测reason中是否包含错误信息，记录到日志
                            if (reason != null && (reason.contains("error") || reason.contains("fail") || reason.contains("exception"))) {
                                // A reason that contains "error", "fail" or "exception" is logged,
                                // but it still reaches onReason like any other reason.
                                String url = mUrl;
                                ErrorLogger.INSTANCE.logError("SSEReasonEvent", "SSE Reason Event\n" +
                                        "URL: " + url + "\n" +
                                        "Reason: " + reason + "\n" +
                                        "Full Data: " + data + "\n");
                            }
                        }
                    } else if ("error".equals(type)) {
                        // 记录SSE错误事件到日志
                        StringBuilder errorInfo = new StringBuilder();
                        errorInfo.append("SSE Error Event\n");
                        errorInfo.append("URL: ").append(mUrl).append("\n");
                        errorInfo.append("Error Data: ").append(data).append("\n");
                        
                        // An error event with both code and msg is passed on with its code;
                        // otherwise the raw data is passed with code 1.
                        JSONObject obj = JSON.parseObject(data);
                        if (obj.containsKey("code") && obj.containsKey("msg")) {
                            int code = obj.getInteger("code");
                            String msg = obj.getString("msg");
                            errorInfo.append("Error Code: ").append(code).append("\n");
                            errorInfo.append("Error Message: ").append(msg).append("\n");

                            // 为AI服务异常时传递特殊错误码-1
                            int errorCode = msg.contains("AI服务异常") ? -1 : code;
                            // A msg that contains the fixed service-error phrase is reported with
                            // code -1 whatever its code was; for example code 500 with that phrase
                            // gives onError(-1, msg).
                            lis.onError(errorCode, msg);
                        } else {
                            errorInfo.append("Unstructured Error\n");
                            lis.onError(1, data);
                        }
                        
                        // 记录错误事件到日志
                        ErrorLogger.INSTANCE.logError("SSEErrorEvent", errorInfo.toString());
                    } else if ("success".equals(type)) {
                        // A success event calls onSuccess with no arguments; content has already
                        // been delivered through onMessage.
                        lis.onSuccess();
                    } else if ("data".equals(type) || "info".equals(type)) {
                        // A data or info event without both code and msg is passed through raw as
                        // info.
                        JSONObject obj = JSON.parseObject(data);
                        if (obj.containsKey("code") && obj.containsKey("msg")) {
                            int code = obj.getInteger("code");
                            // Code 0 passes the whole raw JSON to onInfo, not just msg; any other
                            // code becomes an error, using the same -1 rule as error events.
                            if (code == 0) {
                                lis.onInfo(data);
                            } else {
                                String msg = obj.getString("msg");
                                
                                // 记录非成功的info事件到日志
                                String url = mUrl;
                                ErrorLogger.INSTANCE.logError("SSEInfoError", "SSE Info Event with Error Code\n" +
                                        "URL: " + url + "\n" +
                                        "Code: " + code + "\n" +
                                        "Message: " + msg + "\n" +
                                        "Full Data: " + data + "\n");

                                // 为AI服务异常时传递特殊错误码-1
                                int errorCode = msg.contains("AI服务异常") ? -1 : code;
                                lis.onError(errorCode, msg);
                            }

                        } else {
                            lis.onInfo(data);
                        }
                    }
                } catch (Exception e) {
                    // 记录详细的异常信息
                    String url = mUrl;
                    // This catch also handles a data string that does not parse as a JSON object,
                    // or a missing msg, which would otherwise throw.
                    String exceptionMessage = e.getMessage();
                    String stackTrace = Log.getStackTraceString(e);
                    
                    ErrorLogger.INSTANCE.logError("SSEEventException", "SSE Event Processing Exception\n" +
                            "URL: " + url + "\n" +
                            "Event Type: " + type + "\n" +
                            "Event Data: " + data + "\n" +
                            "Exception: " + exceptionMessage + "\n" +
                            "Stack Trace: " + stackTrace + "\n", e);
                    
                    Log.e(TAG, "Error processing SSE event", e);
                    // Reports code 1 with the exception message prefixed.
                    lis.onError(1, "Error processing event: " + e.getMessage());
                }
            }

            @Override
            public void onFailure(EventSource eventSource, Throwable t, Response response) {
                // OkHttp calls this on a connection failure or when the response cannot open a
                // stream; response may be null, and t may be null.
                super.onFailure(eventSource, t, response);
                
                // 记录详细的SSE连接失败信息
                StringBuilder errorDetails = new StringBuilder();
                errorDetails.append("SSE Connection Failed\n");
                errorDetails.append("URL: ").append(mUrl).append("\n");
                
                String str = null;
                if (response != null) {
                    errorDetails.append("Response Code: ").append(response.code()).append("\n");
                    errorDetails.append("Response Message: ").append(response.message()).append("\n");
                }
                
                // A 200 that still fails is read as an ordinary XgResp envelope, and its
                // resultCode and errMsg() are forwarded.
                if (response != null && response.code() == 200) {
                    try {
                        str = response.body().string();
                        XgResp resp = JSON.parseObject(str, XgResp.class);
                        if (resp != null) {
                            lis.onError(resp.resultCode, resp.errMsg());
                        } else {
                            String msg = response.message();
                            if (TextUtils.isEmpty(msg)) {
                                // When the body parses to null, the HTTP reason phrase is used
                                // instead, and an empty one gives an empty message.
                                lis.onError(1, "");
                            } else {
                                lis.onError(1, msg);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        errorDetails.append("Response Parse Error: ").append(e.getMessage()).append("\n");
                        errorDetails.append("Response Text: ").append(str).append("\n");
                        errorDetails.append("Stack Trace: ").append(Log.getStackTraceString(e)).append("\n");
                        
                        // 记录到日志
                        ErrorLogger.INSTANCE.logError("SSEResponseParse", errorDetails.toString(), e);
                        
                        // A body that cannot be read or parsed is reported as code 1 with the
                        // reason phrase.
                        lis.onError(1, response.message());
                    }
                } else if (response != null) {
                    // A non-200 response reports its reason phrase, or the status code as text
                    // when that is empty; for example a 502 with no message gives onError(1,
                    // "502").
                    String msg = TextUtils.isEmpty(response.message()) ? response.code() + "" : response.message();
                    lis.onError(1, msg);
                    try {
                        // The body is read only after the listener has been notified, and only so
                        // that it can go into the log below.
                        str = response.body().string();
                    } catch (Exception e) {
                        e.printStackTrace();
                        
                        // 记录到日志
                        String url = mUrl;
                        int responseCode = response.code();
                        String responseMessage = response.message();
                        String exceptionMessage = e.getMessage();
                        String stackTrace = Log.getStackTraceString(e);
                        
                        ErrorLogger.INSTANCE.logError("SSEResponseRead", "Failed to read response body\n" +
                                "URL: " + url + "\n" +
                                "Response Code: " + responseCode + "\n" +
                                "Response Message: " + responseMessage + "\n" +
                                "Exception: " + exceptionMessage + "\n" +
                                "Stack Trace: " + stackTrace + "\n", e);
                    }
                } else {
                    // With no response at all, such as a connect or DNS failure, the listener gets
                    // the generic message "error".
                    lis.onError(1, "error");
                }
                
                // The throwable's stack is added frame by frame, so the log entry still holds the
                // cause when t has no message.
                if (t != null) {
                    errorDetails.append("Exception: ").append(t.getMessage()).append("\n");
                    errorDetails.append("Stack Trace:\n");
                    for (StackTraceElement element : t.getStackTrace()) {
                        errorDetails.append("\t").append(element).append("\n");
                    }
                    errorDetails.append("Response String: ").append(str).append("\n");
                    
                    // 记录完整的错误信息到日志
                    ErrorLogger.INSTANCE.logError("SSEConnection", errorDetails.toString(), t);
                } else {
                    errorDetails.append("Response String: ").append(str).append("\n");
                    
                    // 记录到日志
                    ErrorLogger.INSTANCE.logError("SSEConnection", errorDetails.toString());
                }

                Log.w(TAG, String.format("sse onFailure :%s %s %s", t, response, str));
            }

            @Override
            public void onOpen(EventSource eventSource, Response response) {
                super.onOpen(eventSource, response);
                Log.w(TAG, "sse onOpen");
            }
        });
    }

    /**
     * Opens a stream on its own client and passes every event straight to the caller's listener,
     * with no parsing or error logging; nothing is returned, so the stream cannot be cancelled
     * from here.
     */
    public void sseOld(EventSourceListener lis) {
        Request request = makeReq();

        // A new client is built on each call, with a 10-second connect limit and 120-second read
        // and write limits, instead of the shared OkHttpHelper client.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS).build();

        EventSources.createFactory(client).newEventSource(request, lis);
    }

    private String makeUrl() {
        if (params == null) {
            return mUrl;
        }

        StringBuilder url = new StringBuilder();

        url.append(mUrl);
        if (mUrl.indexOf('&') <= 0 && mUrl.indexOf('?') <= 0) {
            url.append("?");
        } else {
            url.append("&");
        }

        for (Map.Entry<String, String> entry : params.entrySet()) {
            String value = "";
            try {
                // A null value becomes an empty string, so the pair reads "a="; keys are appended
                // without encoding.
                value = entry.getValue() != null ? URLEncoder.encode(entry.getValue(), "UTF-8") : "";
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            url.append(entry.getKey()).append("=").append(value).append("&");
        }
        // Removes the trailing "&", or the "?" when params is empty, which leaves mUrl unchanged.
        url.deleteCharAt(url.length() - 1);
        return url.toString();
    }

    /**
     * Does nothing but log when no listener is set, so a request can be fired without one.
     */
    private void notifySuccess(String data) {
        if (lis == null) {
            Log.w(TAG, "lis is null");
            return;
        }
        // A null or empty data string reaches the listener as "", never as null.
        final String str = TextUtils.isEmpty(data) ? "" : data;
        lis.onSuccess(str);
    }

    /**
     * @param resId 字符串资源ID
     * @return string
     */
    private String getString(int resId) {
        return BellaliaBaseApplication.getApplicationInstance().getString(resId);
    }

    /**
     * Turns an exception into a localized message, logs it with the exception attached, and then
     * forwards it through the string overload.
     */
    private void notifyError(int error, Exception e) {
        String msg;

        // The specific network exceptions are tested before IOException because they are its
        // subclasses; checking IOException first would hide them.
        if (e instanceof UnknownHostException) {
            msg = getString(R.string.unknown_host);
        } else if (e instanceof UnknownServiceException) {
            msg = getString(R.string.unknown_service);
        } else if (e instanceof SocketTimeoutException) {
            msg = getString(R.string.socket_timeout);
        } else if (e instanceof ConnectException) {
            msg = getString(R.string.connect_exception);
        } else if (e instanceof IOException) {
            msg = getString(R.string.io_exception);
        } else if (e instanceof JSONException) {
            msg = getString(R.string.json_exception);
        } else {
            // An exception type with no mapping passes its own message on as is, which may be
            // null.
            msg = e.getMessage();
        }
        
        // 记录网络错误到日志
        logNetworkError(error, msg, e);
        
        // The string overload logs again, this time without the exception, before it notifies the
        // listener.
        notifyError(error, msg);
    }

    private void notifyError(int error, String msg) {
        // 记录网络错误到日志
        logNetworkError(error, msg, null);
        
        // With no listener set, the error is only logged.
        if (lis != null) {
            lis.onError(error, msg);
        }
    }
    
    /**
     * 记录网络错误到日志
     *
     * @param errorCode 错误码
     * @param errorMessage 错误消息
     * @param exception 异常对象（可选）
     */
    private void logNetworkError(int errorCode, String errorMessage, Exception exception) {
        // Builds a record of the request from the instance fields rather than from the sent
        // Request, so params and the body are included and the headers are not.
        try {
            StringBuilder errorDetails = new StringBuilder();
            errorDetails.append("URL: ").append(mUrl).append("\n");
            errorDetails.append("Method: ").append(method).append("\n");
            
            // Params and the body are serialized again here; any failure while building the record
            // is caught below, so logging cannot break the error path.
            if (params != null && !params.isEmpty()) {
                errorDetails.append("Params: ").append(JSON.toJSONString(params)).append("\n");
            }
            
            if (jsonObject != null) {
                errorDetails.append("Request Body: ").append(JSON.toJSONString(jsonObject)).append("\n");
            }
            
            errorDetails.append("Error Code: ").append(errorCode).append("\n");
            errorDetails.append("Error Message: ").append(errorMessage).append("\n");
            
            if (exception != null) {
                ErrorLogger.INSTANCE.logError("NetworkRequest", errorDetails.toString(), exception);
            } else {
                ErrorLogger.INSTANCE.logError("NetworkRequest", errorDetails.toString());
            }
        } catch (Exception e) {
            // 防止日志记录本身导致的异常
            Log.e(TAG, "Failed to log network error", e);
        }
    }

    /**
     * 发送多部分表单数据（multipart/form-data）
     * 主要用于文件上传，支持进度回调
     *
     * @param formData 表单数据，键为参数名，值可以是File对象或字符串
     * @return 当前CommonRequest实例，用于链式调用
     */
    public CommonRequest sendMultipartFormData(Map<String, Object> formData) {
        // An empty or null map is reported as error 1, and no request is sent; this is returned
        // either way, so the call can still be chained.
        if (formData == null || formData.isEmpty()) {
            Log.w(TAG, "formData is empty or null");
            if (lis != null) {
                lis.onError(1, "Form data cannot be empty");
            }
            return this;
        }

        // 创建MultipartBody.Builder
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

        // 添加表单数据
        for (Map.Entry<String, Object> entry : formData.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            
            // Null values are skipped; if every value is null no part is added, and OkHttp's
            // builder refuses an empty multipart body by throwing.
            if (value == null) {
                continue;
            }
            
            // A ready-made RequestBody is added without a file name, so its part has no filename
            // attribute.
            if (value instanceof RequestBody) {
                // 自定义RequestBody
                builder.addFormDataPart(key, null, (RequestBody) value);
            } else if (value instanceof File) {
                // File类型，直接使用文件内容
                File file = (File) value;
                // A File is streamed from disk as octet-stream under its own name; a non-File
                // value is sent as the text of String.valueOf.
                builder.addFormDataPart(key, file.getName(),
                        RequestBody.create(file, MediaType.parse("application/octet-stream")));
            } else {
                // 其他类型，转换为字符串
                builder.addFormDataPart(key, String.valueOf(value));
            }
        }

        // 创建原始RequestBody
        MultipartBody originalBody = builder.build();
        
        // 包装为带进度回调的RequestBody
        ProgressRequestBody requestBody = new ProgressRequestBody(originalBody, 
                (key) -> {
                    // Each progress listener turns byte counts into a percentage tagged with the
                    // upload key; for example 512 of 2048 bytes gives 25.0.
                    return (bytesWritten, contentLength) -> {
                        // 计算进度百分比
                        double progress = (double) bytesWritten / contentLength * 100;
                        notifyProgress(key, progress);
                    };
                });

        // 构建请求URL
        String url = makeUrl();
        // Unlike makeReq, this path leaves the caller's headers map untouched and sets the
        // standard headers on the builder.
        Request.Builder requestBuilder = new Request.Builder();

        // 记录请求日志
        StringBuilder stringBuilder = new StringBuilder()
                .append("url:").append(url)
                .append("\n").append("header:").append("access-token:").append("***").append("\n");

        // 添加请求头
        if (headers != null) {
            // Same rule as makeReq: an entry with an empty key or value is logged but is not sent.
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                String value = entry.getValue();
                String key = entry.getKey();

                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    requestBuilder.addHeader(key, value);
                }

                stringBuilder
                        .append(entry.getKey()).append(":")
                        .append("access-token".equalsIgnoreCase(entry.getKey()) ? "***" : entry.getValue())
                        .append("\n");
            }
        }

        Request.Builder url1 = requestBuilder.url(url);
        
        // 忽略请求头没有设置Token，但是token是需要，则添加Token
        if ((headers == null || !headers.containsKey("access-token")) && !TextUtils.isEmpty(AIChatData.getToken())) {
            // The stored token is used only when the headers have no key spelled exactly
            // "access-token".
            url1.header("access-token", AIChatData.getToken());
        }

        // 添加必要的请求头
        url1.header("user-agent", BaseAction.getUserAgent(BellaliaBaseApplication.getApplicationInstance()));
        // header() replaces, and OkHttp matches header names regardless of case, so the user-agent
        // and Accept-Language set here win over any custom values.
        url1.header("Accept-Language", getAcepptLanguage());

        // 构建Request
        Request request = url1.method(POST, requestBody).build();

        // 记录请求信息
        DcLog.d(TAG, stringBuilder.append("\n").append("method: ").append(POST)
                .append("\n").append("body: multipart/form-data").toString());

        // 发送请求
        OkHttpHelper.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure is logged with the token masked, then reported as -1 with a
                // localized message.
                e.printStackTrace();
                
                // 记录请求失败的详细信息
                String url = String.valueOf(call.request().url());
                String method = call.request().method();
                // The access-token value is replaced by "***" before the headers are logged.
                String headers = String.valueOf(call.request().header("access-token") == null ? call.request().headers() : call.request().headers().newBuilder().set("access-token", "***").build());
                String errorMessage = e.getMessage();
                String stackTrace = Log.getStackTraceString(e);
                
                ErrorLogger.INSTANCE.logError("MultipartRequest", "Multipart Request Failed\n" +
                        "URL: " + url + "\n" +
                        "Method: " + method + "\n" +
                        "Headers: " + headers + "\n" +
                        "Error: " + errorMessage + "\n" +
                        "Stack Trace: " + stackTrace + "\n", e);
                
                notifyError(-1, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                StringBuilder stringBuilder = new StringBuilder()
                        .append("url:").append(request.url());
                
                // Any non-2xx status skips parsing and is reported with its HTTP code.
                if (response.isSuccessful()) {
                    String str = response.body().string();
                    stringBuilder.append("\nResponse:").append(str);
                    DcLog.d(TAG, stringBuilder.toString());
                    
                    try {
                        // Inside this try block, interceptors and listener dispatch run after the
                        // parse, so a JSONException thrown by either also ends up in the catch
                        // below.
                        XgResp xgResp = JSON.parseObject(str, XgResp.class);
                        if (xgResp == null) {
                            throw new JSONException("empty response");
                        }
                        
                        // As in call(), a body that will not parse is caught here and reported as
                        // code 1.
                        if (dispatchResponse(mUrl, xgResp.resultCode, str)) {
                            DcLog.d(TAG, "请求被拦截了....");
                            return;
                        }
                        
                        // Success follows the same convention as call(): resultCode 1 sends data
                        // to onSuccess, and any other code goes to onError.
                        if (xgResp.resultCode == 1) {
                            notifySuccess(xgResp.data);
                        } else {
                            notifyError(xgResp.resultCode, xgResp.errMsg());
                        }
                    } catch (JSONException e) {
                        // 记录JSON解析异常
                        String url = mUrl;
                        String exceptionMessage = e.getMessage();
                        
                        ErrorLogger.INSTANCE.logError("MultipartResponse", "JSON Parse Error in Multipart Response\n" +
                                "URL: " + url + "\n" +
                                "Response: " + str + "\n" +
                                "Exception: " + exceptionMessage + "\n", e);
                        
                        // notifyError maps JSONException to the localized JSON error message.
                        notifyError(1, e);
                    }
                } else {
                    // For example, a 413 status gives onError(413, "http err 413").
                    String errorMsg = "http err " + response.code();
                    stringBuilder.append("\n").append("Error:").append(errorMsg);
                    DcLog.d(TAG, stringBuilder.toString());
                    notifyError(response.code(), errorMsg);
                }
            }
        });

        return this;
    }

    /**
     * 通知上传进度
     *
     * @param key 进度标识
     * @param progress 进度百分比
     */
    private void notifyProgress(String key, double progress) {
        // Progress is dropped when no listener is set; otherwise it is called on OkHttp's writing
        // thread once per chunk.
        if (lis == null) {
            return;
        }
        lis.onProgress(key, progress);
    }

    /**
     * 带进度回调的RequestBody实现
     */
    private static class ProgressRequestBody extends RequestBody {
        /**
         * Wrapped body whose type, length and bytes are passed through unchanged; only the writing
         * is observed.
         */
        private final RequestBody requestBody;
        /**
         * Called once for each writeTo to make a listener bound to that write's key.
         */
        private final ProgressListenerFactory listenerFactory;

        /**
         * 构造函数
         *
         * @param requestBody 原始RequestBody
         * @param listenerFactory 进度监听器工厂
         */
        ProgressRequestBody(RequestBody requestBody, ProgressListenerFactory listenerFactory) {
            this.requestBody = requestBody;
            this.listenerFactory = listenerFactory;
        }

        @Override
        public MediaType contentType() {
            return requestBody.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return requestBody.contentLength();
        }

        /**
         * Routes the wrapped body through a counting sink; the final flush pushes bytes held in
         * the Okio buffer into the real sink before OkHttp reads the request as finished.
         */
        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // 为每个请求创建一个唯一的进度监听器
            String uploadKey = "upload_" + System.currentTimeMillis();
            // Each writeTo call gets a new millisecond-based key, so a body written twice reports
            // under two keys, and two writes in the same millisecond share one.
            ProgressListener listener = listenerFactory.create(uploadKey);
            
            // 创建计数Sink
            CountingSink countingSink = new CountingSink(sink, listener);
            
            // 尝试获取内容长度，如果失败则保持为0
            try {
                // A length of -1 from the wrapped body, or a failed lookup that leaves 0, both
                // make CountingSink report -1 as the total.
                countingSink.contentLength = contentLength();
            } catch (IOException e) {
                e.printStackTrace();
            }
            
            // 创建BufferedSink
            BufferedSink bufferedSink = Okio.buffer(countingSink);
            
            // 写入数据
            requestBody.writeTo(bufferedSink);
            
            // 刷新缓冲区，确保所有数据都被发送
            bufferedSink.flush();
        }

        /**
         * 计数Sink，用于跟踪已写入的字节数
         */
        private static class CountingSink extends ForwardingSink {
            /**
             * Receives the running count after each chunk.
             */
            private final ProgressListener listener;
            /**
             * Total size set by writeTo; a value of 0 or less means unknown.
             */
            private long contentLength = 0;
            /**
             * Running total of bytes that the delegate sink has accepted.
             */
            private long bytesWritten = 0;

            /**
             * Forwards every write to delegate and counts it on the way through.
             */
            CountingSink(Sink delegate, ProgressListener listener) {
                super(delegate);
                this.listener = listener;
            }

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                // Counts only after the delegate accepts the bytes, so a write that throws does
                // not advance the count.
                super.write(source, byteCount);
                bytesWritten += byteCount;
                
                // 如果contentLength未知（为0），则使用已写入的字节数作为参考
                // 告诉监听器我们不知道总大小，但提供已写入的字节数
                if (contentLength > 0) {
                    // For example, writing 1024 bytes twice against a known total of 4096 reports
                    // (1024, 4096) and then (2048, 4096).
                    listener.onProgressUpdate(bytesWritten, contentLength);
                } else {
                    // 当contentLength未知时，我们可以给监听器提供-1作为总大小
                    // 表示总大小未知，让监听器自行处理（如显示不确定进度）
                    listener.onProgressUpdate(bytesWritten, -1);
                }
            }
        }

        /**
         * 进度监听器接口
         */
        interface ProgressListener {
            /**
             * contentLength is the known total, or -1 when the size is unknown.
             */
            void onProgressUpdate(long bytesWritten, long contentLength);
        }

        /**
         * 进度监听器工厂接口
         */
        interface ProgressListenerFactory {
            /**
             * Makes a listener bound to one upload key; ProgressRequestBody calls it once for each
             * writeTo.
             */
            ProgressListener create(String key);
        }
    }

}
