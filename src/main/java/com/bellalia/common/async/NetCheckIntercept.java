/*
 * Reads each HTTP response passing through the OkHttp chain, parses its result fields, and lets a
 * few result codes trigger app-wide handling. Registered INetIntercept handlers are asked first,
 * and if none claims the code, an alert dialog activity is opened. When a response is handled, its
 * body is rewritten with resultCode -100. The openCheck flag, handler list and excluded paths are
 * static, so every instance and every direct caller of the static onIntercept methods share them.
 */
package com.bellalia.common.async;

import android.content.ContextWrapper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bellalia.common.AppManager;
import com.bellalia.common.CommonJson;
import com.bellalia.common.BellaLiaApplication;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.interfaces.INetIntercept;
import com.bellalia.common.ui.DialogAlertActivity;
import com.bellalia.common.utils.DcLog;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.dcuser.model.data.DcUserDB;

import bellalia.aspectjx.model.TokenInvolid;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class NetCheckIntercept implements Interceptor {
    /**
     * When false, every onIntercept overload returns false at once, skipping registered handlers
     * and dialogs.
     */
    public static boolean openCheck = true;
    private static List<String> excludeUrls = new ArrayList<>();
    private static List<INetIntercept> intercepts = new LinkedList<>();

    static {
        // Matched by suffix against the request's encoded path; responses to these requests are
        // never rewritten by intercept.
        excludeUrls.add("/im/msg/poll.action");
        excludeUrls.add("/health/user/logout");
        excludeUrls.add("/im/removeDeviceToken.action");
    }

    public static boolean onIntercept(Object result) {
        // Only BaseResponse results carry codes to check; anything else, null included, is not
        // intercepted.
        if (!(result instanceof BaseResponse))
            return false;

        BaseResponse response = (BaseResponse) result;
        return onIntercept(response.getResultCode(), response.getResultMsg());
    }

    /**
     * 检测是否需要进行拦截操作，其他的resultcode不进行拦截
     *
     * @param code    resultCode
     * @param message resultMsg
     * @return true：拦截了接口返回值；false：未拦截接口返回值
     */
    public static boolean onIntercept(String code, String message) {
        return onIntercept(code, message, "");
    }

    public static boolean onIntercept(String code, String message, String url) {
        if (!openCheck) {
            return false;
        }

        // Handlers run in the order they were added, and the first one returning true ends the
        // check without a dialog.
        for (INetIntercept intercept : intercepts) {
            if (intercept.onIntercept(code, message))
                return true;
        }

        int dialogCode = 0;
        // code + "" turns a null code into "null", which reaches default, so a missing code is not
        // intercepted.
        switch (code + "") {
            case "101":
                dialogCode = 4;
                break;
            case "1030103":
                dialogCode = 1;
                break;
            case "1030102":
                dialogCode = 0;
                break;
            case "1030101":
                dialogCode = 0;
                break;
            case "102":
                dialogCode = 3;
                break;
            default:
                return false;
        }

        // 没有登录
        if (TextUtils.isEmpty(DcUserDB.getUserId()) && "1".equals(dialogCode + "")) {
            return false;
        }
        if ("1030102".equals(code + "")) {
            EventBus.getDefault().post(new TokenInvolid("TokenInvolid"));
        }
        // With no current activity the application instance is used instead; the progress dialog
        // is dismissed only when the context is a BellaLiaBaseActivity.
        ContextWrapper activity = AppManager.getAppManager().currentActivity();
        if (activity == null) {
            activity = BellaLiaApplication.getUniqueInstance();
        }
        if (activity instanceof BellaLiaBaseActivity) {
            ProgressDialogUtil.dismiss(((BellaLiaBaseActivity) activity).mDialog);
        }
        DialogAlertActivity.openDialog(message, dialogCode, url);
        return true;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        String url = "";
        Request request = chain.request();
        Response response = chain.proceed(request);
        BaseResponse baseRes = new BaseResponse();

        // string() reads the body stream, which can be consumed only once, so both return paths
        // below build a new body from json.
        String json = response.body().string();

        // A parse failure leaves baseRes partly filled and url empty, and the checks below still
        // run on what was set.
        try {
            CommonJson jsonResult = new CommonJson(new JSONObject(json));
            baseRes.setResultCode(jsonResult.getString("resultCode"));
            baseRes.setResultMsg(jsonResult.getString("resultMsg"));
            baseRes.setSuccess(jsonResult.getBoolean("success"));
            baseRes.setFailure(jsonResult.getInt("failure"));
            baseRes.error = jsonResult.getString("error");


            // Only for codes 101 and 102 is the data field taken as the dialog URL, and only when
            // it starts with http.
            boolean needGetUrl = (!TextUtils.isEmpty(baseRes.getResultCode())) & ("101".equals(baseRes.getResultCode()) || ("102".equals(baseRes.getResultCode())));
            if (needGetUrl) {
                String result = jsonResult.getString("data");
                if (!TextUtils.isEmpty(result) && result.startsWith("http")) {
                    url = result;
                }
            }
        } catch (Exception e) {

        }

        /*
         * 是否需要拦截onIntercept返回true：拦截了接口返回值，并改成-100错误码。返回false：未拦截接口返回值
         */
        if (!exclude(request.url().encodedPath()) && onIntercept(baseRes.getResultCode(), baseRes.getResultMsg(), url)) {
            DcLog.w(NetCheckIntercept.class.getSimpleName(), "onIntercept request=" + request);
            DcLog.w(NetCheckIntercept.class.getSimpleName(), "onIntercept response=" + baseRes);
            // Callers parsing this body see -100 instead of the server's code, and the body is
            // re-serialized from baseRes rather than reusing the original text.
            baseRes.setResultCode("-100");
            json = JSON.toJSONString(baseRes);

            MediaType mediaType = response.body().contentType();
            return response.newBuilder().body(ResponseBody.create(mediaType, json)).build();
        }

        // Unhandled or excluded responses keep the original JSON text, rewrapped because the first
        // body was already read.
        MediaType mediaType = response.body().contentType();
        return response.newBuilder().body(ResponseBody.create(mediaType, json)).build();
    }

    /**
     * Example: encoded path /api/im/msg/poll.action ends with /im/msg/poll.action, so it is
     * excluded.
     */
    private static boolean exclude(String url) {
        for (String value : excludeUrls) {
            if (url.endsWith(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 添加拦截器。拦截器按顺序查询，未拦截则会继续转入下一个拦截器处理。当最终结果都无法处理是，则交由该拦截器默认处理方式进行处理
     * @param intercept 拦截器
     */
    public static void addIntercept(INetIntercept intercept) {
        // The list is static, so a handler stays registered for all requests until removeIntercept
        // is called with it.
        intercepts.add(intercept);
    }

    /**
     * 移除拦截器。拦截器按顺序查询，未拦截则会继续转入下一个拦截器处理。当最终结果都无法处理时，则交由该拦截器默认处理方式进行处理
     * @param intercept 拦截器
     * @return 是否删除成功
     */
    public static boolean removeIntercept(INetIntercept intercept) {
        // List removal uses equals and drops only the first matching entry.
        return intercepts.remove(intercept);
    }
}
