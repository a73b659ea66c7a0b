/*
 * Parses a bridge call string from a web page into a method, a callback id and parameters, keeping
 * the calling activity weakly through BaseLightModel and optionally a WebView. Parsing runs in the
 * constructor; getters then expose the fields, getString reads a single parameter, and getWebview
 * prefers the WebView of a LightAppActivity over the one passed in.
 */
package com.bellalia.common.lightbridge;

import android.app.Activity;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class LightAppNativeRequest extends BaseLightModel {
    private JSONObject params;

    private String paramsStr;

    private WebView webView;

    public LightAppNativeRequest(LightAppActivity activity, String request) {
        // Method and callback id start null and are filled in by parse.
        super(activity, null, null);
        parse(request);
    }

    public LightAppNativeRequest(Activity activity, WebView webView, String request) {
        super(activity, null, null);
        this.webView = webView;
        parse(request);
    }

    /**
     * Does nothing once the activity has been released or garbage-collected.
     */
    public void runOnUiThread(Runnable runnable) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    public void parse(String request) {
        // A null or blank request leaves method, callbackId and params null.
        if (request == null || request.trim().length() == 0) {
            return;
        }
        // "Bellalia_SimpleBridge:getUserInfo:cb109:{}"
        request = request.substring(request.indexOf("Bellalia_SimpleBridge:"));
        // Everything before the prefix is dropped; if the prefix is absent, indexOf gives -1 and
        // substring throws StringIndexOutOfBoundsException. Splitting on ':' yields the prefix,
        // method, callback id and parameters, and fewer than three parts is rejected.
        String[] array = request.split(":");
        if (array.length < 3) {
            throw new IllegalArgumentException("输入参数无法识别");
        }
        this.method = array[1];
        this.callbackId = array[2];
        // With "Bellalia_SimpleBridge:getUserInfo:cb109:{}", method is getUserInfo, callbackId cb109
        // and params an empty JSON object.
        if (array.length > 3) {
            // Only the fourth part is read, so a raw ':' cuts the parameters short there;
            // URL-encoded colons arrive as %3A and survive. For example, %7B%22a%22%3A1%7D decodes
            // to {"a":1}.
            String value = array[3];
            if (value == null || value.trim().length() == 0) {
                return;
            }
            try {
                value = URLDecoder.decode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalArgumentException("参数无法解码,编码错误");
            }
            // The literal text undefined counts as no parameters.
            if ("undefined".equals(value)) {
                return;
            }
            paramsStr = value;

            // Only text wrapped in braces becomes params; other text, such as a bare number, is
            // available only through getParamsString.
            if (paramsStr.startsWith("{") && paramsStr.endsWith("}")) {
                params = JSON.parseObject(value);
            }
        }
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public JSONObject getParams() {
        return params;
    }

    public String getParamsString() {
        // Never returns null: missing parameters give an empty string.
        return paramsStr == null ? "" : paramsStr;
    }

    public void setParams(JSONObject params) {
        this.params = params;
    }

    public Activity getActivity() {
        if (lightAppActivity != null) {
            return lightAppActivity.get();
        } else {
            return null;
        }
    }

    public WebView getWebview() {
        // A LightAppActivity's current WebView wins over the one passed to the constructor; for
        // any other activity, or once the reference is cleared, the stored WebView is returned.
        if (lightAppActivity != null && lightAppActivity.get() instanceof LightAppActivity) {
            return ((LightAppActivity) lightAppActivity.get()).getWebview();
        } else {
            return webView;
        }
    }

    public String getString(String key) {
        if (params == null) {
            return null;
        }
        // Returns null when no parameter object was parsed or the key is absent.
        return params.getString(key);
    }
}
