/*
 * Sends HTTP GET and POST requests on a background task and delivers each result to an
 * OnHttpListener as a Result. The public post, get and request overloads resolve the final URL,
 * either through AppConfig or as given when the map carries the beginhttp marker, and then call
 * requestBase. requestBase sets the client's user agent and, when offline, answers at once from
 * the cache or with a failure. Otherwise it queues work on AsyncTaskManager that sends the
 * request, wraps the body in a Result and, when asked, caches it. The parameter map also carries
 * flag keys that steer caching, logging and URL building.
 */
package com.bellalia.common.media.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Log;

import com.bellalia.common.R;
import com.bellalia.common.async.AsyncTaskManager;
import com.bellalia.common.async.NetCheckIntercept;
import com.bellalia.common.async.OnDataListener;
import com.bellalia.common.http.BaseAction;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.http.RequestParams;
import com.bellalia.common.http.SyncHttpClient;
import com.bellalia.common.media.config.AppConfig;
import com.bellalia.common.media.entity.Result;
import com.bellalia.common.media.utils.CacheUtils;
import com.bellalia.common.media.utils.LogUtils;
import com.bellalia.common.media.utils.NetUtil;
import com.bellalia.common.media.utils.ToastUtils;
import com.bellalia.common.utils.CacheManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

public class HttpManager<T> {

    /**
     * Only presence matters: any non-null value makes requestBase call getManager with local set
     * to true.
     */
    public static String NOTCHECK = "bigversion_notcheck";//当使用mapparams传递此参数时，超过NetCheck判断大版本，仍会请求接口

    /**
     * In this class only onSuccess(Result) and onFailure are called on the listener.
     */
    public interface OnHttpListener<T> {

        /**
         * 用于将结果分页返回给listview等
         */
        public void onSuccess(ArrayList<T> object);

        public void onSuccess(Result resultTemplate);

        /**
         * errorType is -1 when offline without the haveRefresh flag; after a failed background
         * task it receives the request code instead.
         */
        public void onFailure(Exception error, String msg, int errorType);
    }

    /**
     * Reassigned from AsyncTaskManager.getInstance on each requestBase call.
     */
    private AsyncTaskManager mAsyncTaskManager;
    /**
     * Set by getManager on every requestBase call before any task is queued, then read by the
     * background work.
     */
    protected SyncHttpClient httpManager;
    private Gson gson = new Gson();
    private Context context;
    /**
     * Presence of this key, with any value, enables writing successful results to the cache and
     * reading them back when offline.
     */
    public static final String haveRefresh = "haveRefreshCache_bellalia";// 有网络时刷新缓存
    /**
     * Response logging is skipped only when this key maps to this exact same string.
     */
    public static final String nolog = "nolog__bellalia";

    /**
     * Recognised only when the value equals the key itself; the request overloads remove the entry
     * before calling requestBase.
     */
    public static final String beginhttp = "beginhttp__";// map中 写入此参数，代表这是完整链接

    /**
     * Read only in the offline branch of requestBase, where it is compared by value.
     */
    public static final String isshowErrToastForActivity = "isshowErrToastForActivity_costomerErrHttpManager";
    public static final String isInterrputForActivity = "isisInterrputForActivityHttpManager";

    public static final String noShowParams = "noShowParams";

    /**
     * Fetches the client from SyncHttpClient.getInstance and sets its user agent from BaseAction,
     * so each request carries the current user agent.
     */
    public void getManager(Context context, boolean local) {
        if (!local)
            httpManager = SyncHttpClient.getInstance(context);
        else httpManager = SyncHttpClient.getInstance(context);

        String version = BaseAction.getUserAgent(context);
        httpManager.setUserAgent(version);
    }

    /**
     * Method code 1 selects POST in requestBase; this overload always parses the body as JSON.
     */
    public void post(Context context, String fullurl, Class<T> tClass, Map<String, String> map, OnHttpListener<Result> onHttpListener, boolean local, int net) {
        request(1, fullurl, context, tClass, map, onHttpListener, local, net, true);
    }

    public void post(Context context, String fullurl, Class<T> tClass, Map<String, String> map, OnHttpListener<Result> onHttpListener, boolean local, int net, boolean isString) {
        request(1, fullurl, context, tClass, map, onHttpListener, local, net, isString);
    }

    /**
     * Method code 0 falls into the GET branch of the background task.
     */
    public void get(Context context, String fullurl, Class<T> tClass, Map<String, String> map, OnHttpListener<Result> onHttpListener, boolean local, int net, boolean isString) {
        request(0, fullurl, context, tClass, map, onHttpListener, local, net, isString);
    }

    /**
     * A non-empty jsonParams routes the POST through postRestful instead of a form post.
     */
    public void post(Context context, String fullurl, Class<T> tClass, Map<String, String> map, OnHttpListener<Result> onHttpListener, boolean local, int net, String jsonParams) {
        request(1, fullurl, context, tClass, map, onHttpListener, local, net, true, jsonParams);
    }

    /**
     * Resolves the URL, then delegates, and leaves the context field unchanged. Example: with map
     * {beginhttp=beginhttp, id=3}, url is kept as given and only id=3 is sent on.
     */
    private void request(int method, String url, Context context, Class<T> tClass, Map<String, String> map, OnHttpListener<Result> onHttpListener, boolean local, int net, boolean isString) {
        String fullurl;

        if (map != null && map.get(beginhttp) != null && map.get(beginhttp).equals(beginhttp)) {//表示这是完整链接
            map.remove(beginhttp);
            fullurl = url;
        } else {
            fullurl = AppConfig.getUrl(url, net);
        }

        requestBase(method, fullurl, context, tClass, map, onHttpListener, local, net, isString);
    }

    /**
     * Builds the URL with the auth token through AppConfig.getUrl(url, net, token, true), and
     * always asks requestBase to parse the body as JSON.
     */
    public void request(int method, String url, Context context, Class<T> tClass, Map<String, String> map, OnHttpListener<Result> onHttpListener, boolean local, int net, String x_auth_token) {
        this.context = context;
        String fullurl;
        if (map != null && map.get(beginhttp) != null && map.get(beginhttp).equals(beginhttp)) {
            map.remove(beginhttp);
            fullurl = url;
        } else {
            fullurl = AppConfig.getUrl(url, net, x_auth_token, true);
        }
        Log.d("zxy :", "110 : HttpManager : request : fullurl = " + fullurl + ", net = " + net);
        requestBase(method, fullurl, context, tClass, map, onHttpListener, local, net, true);
    }


    /**
     * isResultString only reaches AppConfig.getUrl; requestBase still receives true, so the body
     * is parsed as JSON.
     */
    public void request(int method, String url, Context context, Class<T> tClass, Map<String, String> map, OnHttpListener<Result> onHttpListener, boolean local, int net, String x_auth_token, boolean isResultString) {
        this.context = context;
        String fullurl;
        if (map != null && map.get(beginhttp) != null && map.get(beginhttp).equals(beginhttp)) {
            map.remove(beginhttp);
            fullurl = url;
        } else {
            fullurl = AppConfig.getUrl(url, net, x_auth_token, isResultString);
        }
        requestBase(method, fullurl, context, tClass, map, onHttpListener, local, net, true);
    }


    /**
     * An empty jsonParams makes a method-1 call a form post rather than a restful one.
     */
    public void requestBase(int method, String fullurl, Context context, Class<T> tClass, Map<String, String> map, OnHttpListener<Result> onHttpListener, boolean local, int net, boolean isResultString) {
        requestBase(method, fullurl, context, tClass, map, onHttpListener, local, net, isResultString, "");
    }

    /**
     * requestBase always receives true here whatever isResultString is; jsonParams is passed on
     * for the restful POST path.
     */
    public void request(int method, String url, Context context, Class<T> tClass, Map<String, String> map, OnHttpListener<Result> onHttpListener, boolean local, int net, boolean isResultString, String jsonParams) {
        this.context = context;
        String fullurl;
        if (map != null && map.get(beginhttp) != null && map.get(beginhttp).equals(beginhttp)) {
            map.remove(beginhttp);
            fullurl = url;
        } else {
            fullurl = AppConfig.getUrl(url, net);
        }
        requestBase(method, fullurl, context, tClass, map, onHttpListener, local, net, true, jsonParams);
    }

    public void requestBase(final int method, final String fullurl, final Context context, final Class<T> tClass, final Map<String, String> map, final OnHttpListener<Result> onHttpListener, boolean local, int net, boolean isResultString, String jsonParams) {

        // A null context ends the call with no listener method run.
        if (context == null)
            return;

        // map must not be null, because it is read here before the later null checks.
        if (map.get(NOTCHECK) != null) {
            getManager(context, true);
        } else {
            getManager(context, false);
        }
        // 判断网络
        if (!NetUtil.checkNetworkEnable(context)) {//无网络环境
            // When offline with haveRefresh set, the listener gets the cached Result for this URL
            // via onSuccess. Without that flag it gets onFailure with errorType -1, which
            // showErrToast maps to the not-connected message.
            if (map != null && map.get(isshowErrToastForActivity) != null && map.get(isshowErrToastForActivity).equals(isshowErrToastForActivity)) {
                if (map.get(haveRefresh) != null) {
                    // The cache key comes from getFilenameForKey on fullurl alone, so requests to
                    // one URL with different parameters share one cache entry.
                    Result tTemplate = (Result) CacheManager.readObject(CacheUtils.getCacheKey(context, getFilenameForKey(fullurl)));//上次请求结果。
                    onHttpListener.onSuccess(tTemplate);
                } else {
                    onHttpListener.onFailure(null, "", -1);
                }
            } else {
                if (map.get(haveRefresh) != null) {
                    Result tTemplate = (Result) CacheManager.readObject(CacheUtils.getCacheKey(context, getFilenameForKey(fullurl)));
                    onHttpListener.onSuccess(tTemplate);
                } else {
                    onHttpListener.onFailure(null, "", -1);
                }
            }
            // Returning here means no background task is queued while offline.
            return;
        }

        mAsyncTaskManager = AsyncTaskManager.getInstance(context);
        // With no instance the request is dropped without a callback.
        if (mAsyncTaskManager == null) {
            return;
        }
        // Each call tags the task with a fresh random code from getRequestCode.
        mAsyncTaskManager.request(getRequestCode(), true, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode) throws HttpException {
                // getUrl is built only for the log line; the client receives fullurl and the
                // parameters separately.
                String getUrl = fullurl;
                RequestParams requestParams = new RequestParams();
                if (map != null) {
                    getUrl = getUrl + "?";
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        // Every remaining map entry is sent as a request parameter, including flag
                        // keys such as haveRefresh or nolog.
                        requestParams.put(entry.getKey(), entry.getValue());
                        getUrl = getUrl + entry.getKey() + "=" + entry.getValue() + "&";
                    }
                }
                LogUtils.burtLog(getUrl);
                // Connectivity is sampled before sending and later gates the cache write.
                boolean isConn = NetUtil.checkNetworkEnable(context);

                String json = "";
                // Method 1 sends a POST; any other value sends a GET.
                if (method == 1) {
                    if (TextUtils.isEmpty(jsonParams)) {//post
                        json = httpManager.post(context, fullurl, requestParams);
                    } else {//post restful
                        // With a null map the restful branch sends nothing, and json stays empty.
                        if (map != null) {
                            LogUtils.burtLog("jsonParams==" + jsonParams);
                            json = httpManager.postRestful(context, fullurl, requestParams, jsonParams);
                        }
                    }
                } else {
                    json = httpManager.get(context, fullurl, requestParams);
                }

                if (!TextUtils.equals(map.get(nolog), nolog)) {
                    LogUtils.burtLog(json);//打印请求结果
                }


                Result template = null;
                try {
                    // In JSON mode Gson maps the body onto tClass, which must be Result or a
                    // subclass for the cast to hold. allMsg keeps the raw body, and a code 0
                    // result with an empty message takes the raw body as its message.
                    if (isResultString) {
                        template = (Result) gson.fromJson(json, tClass);
                        template.allMsg = json;
                        if (template.resultCode == 0 && TextUtils.isEmpty(template.resultMsg)) {
                            template.resultMsg = json;
                        }
                    } else {
                        // In raw mode the body is returned unparsed in resultMsg.
                        template = new Result();
                        template.resultMsg = json;
                    }
                } catch (Exception e) {
                    template = new Result();
                    template.resultMsg = e.getMessage();
                    template.allMsg = json;
                    template.resultCode = 0;
                    return template;
                }
                // For this code the message is moved into logoutdes, and resultMsg is cleared.
                if (template != null && template.getResultCode() == 1030103) {
                    template.logoutdes = template.resultMsg;
                    template.resultMsg = "";
                }

                // 有网络时刷新缓存
                if (map.get(haveRefresh) != null && isConn && template != null && template.resultCode == 1) {
                    // Only a resultCode 1 response fetched while online is cached. The old entry
                    // is cleared first, then the new Result is written under the key derived from
                    // fullurl.
                    String fulurlKey = getFilenameForKey(fullurl);
                    LogUtils.burtLog("=========cache=========" + fulurlKey);
                    CacheManager.clearCache(CacheUtils.getCacheKey(context, fulurlKey));
                    CacheManager.writeObject(template, CacheUtils.getCacheKey(context, fulurlKey));//缓存
                    Result tTemplate = (Result) CacheManager.readObject(CacheUtils.getCacheKey(context, fulurlKey));//从内存读取出来
                }

                return template;
            }

            @Override
            public void onSuccess(int requestCode, Object data) {
                // data is whatever doInBackground returned, cast back to Result.
                if (onHttpListener != null) {
                    onHttpListener.onSuccess((Result) data);
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object data) {
                //代表无网环境
                boolean isConn = NetUtil.checkNetworkEnable(context);

                Exception emsg = new Exception();
                // If offline when the task fails, the cached Result for fullurl goes through
                // onSuccess even if haveRefresh was never set. If online, onFailure gets a bare
                // Exception, data's text and the request code as errorType.
                if (!isConn) {
                    Result tTemplate = (Result) CacheManager.readObject(CacheUtils.getCacheKey(context, getFilenameForKey(fullurl)));
                    onHttpListener.onSuccess(tTemplate);
                } else
                    onHttpListener.onFailure(emsg, data.toString(), requestCode);
            }

            @Override
            public boolean onIntercept(int requestCode, Object data) {
                try {
                    // A Result is intercepted when NetCheckIntercept accepts its code and message,
                    // or when its code is -100. Anything else, or any exception, gives false.
                    if (data != null && data instanceof Result) {
                        Result tTemplate = (Result) data;
                        return NetCheckIntercept.onIntercept("" + tTemplate.getResultCode(),
                                tTemplate.getResultMsg()) || tTemplate.resultCode == -100;
                    } else
                        return false;
                } catch (Exception e) {
                    return false;
                }
            }
        });

    }

    /**
     * Builds a cache file name from the hash codes of the key's two halves joined together, with
     * minus signs turned into underscores. Example: a 10-character URL splits at 5; halves hashing
     * to -12 and 34 give "-1234", which is returned as "_1234".
     */
    private String getFilenameForKey(String key) {
        int firstHalfLength = key.length() / 2;
        String localFilename = String.valueOf(key.substring(0,
                firstHalfLength).hashCode());
        localFilename += String.valueOf(key.substring(firstHalfLength).hashCode());
        return localFilename.replace("-", "_");
    }

    /**
     * 错误信息提示
     *
     * @param context
     * @param type
     */
    public void showErrToast(Context context, int type) {
        // Type -1 matches the errorType requestBase reports when offline without haveRefresh;
        // unknown types fall back to the data-exception text.
        if (type == 2) {
            ToastUtils.showToast(context, context.getString(R.string.http_timeout));
        } else if (type == -1) {
            ToastUtils.showToast(context, context.getString(R.string.network_not_connected));
        } else if (type == 3) {
            ToastUtils.showToast(context, context.getString(R.string.connect_error));
        } else if (type == 4) {
            ToastUtils.showToast(context, context.getString(R.string.error_response));
        } else {
            ToastUtils.showToast(context, context.getString(R.string.data_exception));
        }
    }

    public static String getVersion(Context context) {
        try {
            String version = "";
            // A null context gives an empty string rather than an exception.
            if (context == null) {
                return version;
            }
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
            return version;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getPackageName(Context context) {
        try {
            // Any lookup failure, a null context included, yields an empty string.
            String packageName = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).packageName;
            return packageName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static int getRequestCode() {
        int requestCode = 0;
        try {
            Random random = new Random();
            // nextInt gives a value from 0 to Integer.MAX_VALUE - 1, and for such non-negative x,
            // x % Integer.MIN_VALUE equals x, so the code stays in that range; for example, 42 %
            // Integer.MIN_VALUE is 42.
            requestCode = requestCode + (random.nextInt(Integer.MAX_VALUE) % Integer.MIN_VALUE);
        } catch (Exception e) {
        }
        return requestCode;
    }
}
