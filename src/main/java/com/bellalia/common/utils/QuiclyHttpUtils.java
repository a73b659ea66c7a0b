/*
 * Collects request parameters in one map and hands them, with a response class and a callback, to
 * DcNetCompat.QuiclyHttpUtils_request. Settings such as request JSON, headers, method, cache flags
 * and a worker-thread callback live in that same map under reserved "quiclyhttputils_" keys, next
 * to ordinary fields added with put. Typical use is createMap, then chained setters that each
 * return this, then request. The static requestJson and request forms skip the builder.
 * readFromCache and generatorFile turn a URL plus params into a file path under the app cache dir
 * and parse it back.
 */
package com.bellalia.common.utils;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.bellalia.common.BellaLiaApplication;
import com.bellalia.common.R;
import com.bellalia.common.compat.DcNetCompat;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.json.JsonMananger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

@Deprecated
public class QuiclyHttpUtils {
    /**
     * The reserved keys share the params map with user fields; toRequestJson strips them before
     * serializing.
     */
    static
    private final String CACHE = "quiclyhttputils_cache";
    static
    private final String CACHE_FIRST = "quiclyhttputils_cache_first";
    static
    private final String CALLBACK_THREAD = "quiclyhttputils_callback_thread";
    static
    private final String REQUEST_JSON = "quiclyhttputils_request_json";
    static
    private final String REQUEST_HEADER = "quiclyhttputils_request_header";
    static
    private final String REQUEST_METHOD = "quiclyhttputils_request_method";
    static
    private final String CACHE_TIME = "quiclyhttputils_cache_time";

    /**
     * A null response is shown as the network_error string; otherwise the toast shows the server's
     * result message.
     */
    public static final void toast(Context context, BaseResponse response) {
        ToastUtil.showToast(context,
                response == null ? context.getString(R.string.network_error) : response.getResultMsg());
    }

    public static interface Callback<T extends BaseResponse> {
        void call(boolean isSuccess, T object, String rawJson);
    }

    private HashMap<String, Object> params;

    public void request(String url) {
        // Parses into BaseResponse and passes no callback.
        request(url, params, BaseResponse.class, null);
    }

    public <T extends BaseResponse> void request(String url, Class<T> t, Callback<T> callback) {
        request(url, params, t, callback);
    }

    static
    public <T extends BaseResponse> void requestJson(String url, String json, Class<T> t, Callback<T> callback) {
        requestJson(url, json, null, t, callback);
    }

    static
    public <T extends BaseResponse> void requestJson(String url, String json, Header[] headers, Class<T> t, Callback<T> callback) {
        HashMap<String, Object> params = new HashMap<>();
        // An empty or null json becomes "{}", so the request-JSON key is always present. Headers
        // are stored only when given.
        params.put(REQUEST_JSON, TextUtils.isEmpty(json) ? "{}" : json);
        if (headers != null) {
            params.put(REQUEST_HEADER, headers);
        }
        request(url, params, t, callback);
    }

    static
    public <T extends BaseResponse> void request(String url, Map<String, ? extends Object> params, Class<T> t, final Callback<T> callback) {
        // Any exception thrown while starting the request is logged and swallowed, so callers
        // never see it.
        try {
            DcNetCompat.QuiclyHttpUtils_request(url, params, t, callback);
        } catch (Exception e) {
            Log.e("QuiclyHttpUtils", "request: ", e);
        }
    }

    private static <T extends BaseResponse> T readFromCache(File cacheFile, Class<T> t, StringBuilder raw) {
        // Parses the file text into t. On a parse failure the file is marked for deletion at JVM
        // exit and null is returned.
        String txt = FileUtils.readFile(cacheFile);
        Log.w("QuiclyHttpUtils", "QuiclyHttpUtils read cache:" + cacheFile.getAbsolutePath());
        Log.d("QuiclyHttpUtils", "QuiclyHttpUtils read cache:" + txt);
        if (!TextUtils.isEmpty(txt)) {
            T response = null;
            try {
                response = JSON.parseObject(txt, t);
            } catch (Exception e) {
                cacheFile.deleteOnExit();
            }
            if (response != null) {
                // On success the response is flagged as coming from local cache. raw is cleared
                // first, so it ends up holding only this file's text.
                response.setFromLocalCache(true);
                raw.delete(0, raw.length());
                raw.append(txt);
            }
            return response;
        }
        return null;
    }

    public static final String getVersionName(Context context) {
        return CommonUtils.getVersionName(context);
    }

    private static final File generatorFile(String url, Map<String, ? extends Object> params) {
        Application context = BellaLiaApplication.getUniqueInstance();
        // Cache files sit in a directory named after the version name, so entries written under
        // another version are not found.
        File dir = new File(context.getCacheDir(), getVersionName(context));
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // For example, url "a/b" with params {x=1, y=2} gives "a/b?x=1&y=2". "&" is added only
        // once the builder is longer than url plus "?", and pairs with a null key or value are
        // skipped. Pair order follows HashMap iteration. The string becomes a path, so slashes in
        // it create subdirectories, which mkdirs on the parent makes.
        StringBuilder sb = new StringBuilder(url);
        sb.append("?");
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        for (Map.Entry<String, ? extends Object> entry : params.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            if (sb.length() > url.length() + 1) {
                sb.append("&");
            }

            sb.append(entry.getKey());
            sb.append("=");
            sb.append(entry.getValue());
        }

        File file = new File(dir, sb.toString());
        file.getParentFile().mkdirs();
        return file;
    }

    private QuiclyHttpUtils() {
        // Private, so instances come only from createMap.
        this.params = new HashMap<>();
    }

    static
    public final QuiclyHttpUtils createMap() {
        return createMap(null);
    }

    static
    public final QuiclyHttpUtils createMap(HashMap<String, ? extends Object> params) {
        QuiclyHttpUtils httpUtils = new QuiclyHttpUtils();
        // Entries are copied in, so later changes to the passed map are not seen.
        if (params != null) {
            httpUtils.params.putAll(params);
        }
        return httpUtils;
    }

    /**
     * 当断网时，用于之前的缓存数据
     *
     * @param cache
     * @return
     */
    public QuiclyHttpUtils setBackupCache(boolean cache) {
        // Stored as the string "true" or "false", not as a Boolean.
        params.put(CACHE, "" + cache);
        return this;
    }

    /**
     * 设置请求的json内容，非字符串对象会先转为json
     *
     * @param obj
     * @return
     */
    public QuiclyHttpUtils setRequestJson(Object obj) {
        // A null obj becomes "{}", a String is stored as given, and any other object is turned
        // into JSON by JsonMananger.beanToJson.
        if (obj == null) {
            params.put(REQUEST_JSON, "{}");
        } else if (obj instanceof String) {
            params.put(REQUEST_JSON, obj);
        } else {
            params.put(REQUEST_JSON, JsonMananger.beanToJson(obj));
        }

        return this;
    }

    public QuiclyHttpUtils setRequestHeader(Header[] headers) {
        params.put(REQUEST_HEADER, headers);
        return this;
    }

    /**
     * 将params数据转为JSON
     *
     * @return
     */
    public QuiclyHttpUtils toRequestJson() {
        // Only the user fields are kept. All reserved keys, including the callback-thread key,
        // are removed before serializing.
        Map<String, Object> req = new HashMap<>();
        // Works on a copy, so the builder keeps its reserved settings for the request itself.
        req.putAll(params);
        req.remove(REQUEST_JSON);
        req.remove(REQUEST_HEADER);
        req.remove(CACHE);
        req.remove(CACHE_FIRST);
        req.remove(CALLBACK_THREAD);
        req.remove(REQUEST_METHOD);
        req.remove(CACHE_TIME);
        // Replaces any earlier request JSON; for example, fields {a=1} plus a post() setting give
        // {"a":1}.
        return setRequestJson(JSON.toJSONString(req));
    }

    /**
     * 是否先从缓存读取,读取后再请求服务器;
     * 可在缓存读取后,按需进行页面更新
     *
     * @param cacheFirst
     * @return
     */
    public QuiclyHttpUtils setBackupCacheFirst(boolean cacheFirst) {
        params.put(CACHE_FIRST, "" + cacheFirst);
        return this;
    }

    /**
     * 设置在worker线程回调的callback
     *
     * @param callback_thread
     * @return
     */
    public <T extends BaseResponse> QuiclyHttpUtils setCallBackOnThread(Callback<T> callback_thread) {
        // The callback object itself is stored as a map value.
        params.put(CALLBACK_THREAD, callback_thread);
        return this;
    }

    public QuiclyHttpUtils put(String key, Object value) {
        // Null keys or values are dropped silently, without changing the map.
        if (key == null || value == null) {
            return this;
        }
        params.put(key, value);
        return this;
    }

    public QuiclyHttpUtils putAll(Map<? extends String, ? extends String> params) {
        // Unlike put, putAll does not filter out null keys or values inside the given map.
        if (params == null) {
            return this;
        }
        this.params.putAll(params);
        return this;
    }

    /**
     * 设置使用get方式
     */
    public QuiclyHttpUtils get() {
        // get and post write the same key, so the last call wins.
        params.put(REQUEST_METHOD, "get");
        return this;
    }

    /**
     * 设置使用post方式
     */
    public QuiclyHttpUtils post() {
        params.put(REQUEST_METHOD, "post");
        return this;
    }
}
