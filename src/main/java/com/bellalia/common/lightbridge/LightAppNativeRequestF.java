/*
 * Parses a bridge call string from a web page into a method, a callback id and parameters, keeping
 * the calling activity weakly through BaseLightModelF. Parsing runs in the constructor; getters
 * then expose the fields, and getString reads one parameter from the parsed JSON object.
 */
package com.bellalia.common.lightbridge;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class LightAppNativeRequestF extends BaseLightModelF {
    private JSONObject params;

    private String paramsStr;

    public LightAppNativeRequestF(Activity activity, String request) {
        // Method and callback id start null and are filled in by parse.
        super(activity, null, null);
        parse(request);
    }

    public void runOnUiThread(Runnable runnable) {
        // Does nothing once the activity has been released or garbage-collected.
        Activity activity = getActivity();
        if(activity!=null){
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
        // substring throws StringIndexOutOfBoundsException. Fewer than three ':'-separated parts
        // is rejected.
        String[] array = request.split(":");
        if (array.length < 3) {
            throw new IllegalArgumentException("输入参数无法识别");
        }
        this.method = array[1];
        this.callbackId = array[2];
        if (array.length > 3) {
            // Only the fourth part is read, after URL-decoding, so a raw ':' in the parameters
            // cuts them short there.
            String value = array[3];
            if (value == null || value.trim().length() == 0) {
                return;
            }
            try {
                value = URLDecoder.decode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalArgumentException("参数无法解码,编码错误");
            }
            if ("undefined".equals(value)) {
                return;
            }
            paramsStr = value;
            // Any non-empty decoded value other than undefined is handed to fastjson, with no
            // brace check first.
            params = JSON.parseObject(value);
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

    public String getParamsString(){
        // Never returns null: missing parameters give an empty string.
        return paramsStr==null?"":paramsStr;
    }

    public void setParams(JSONObject params) {
        this.params = params;
    }

    public Activity getActivity() {
        if(lightAppActivity!=null){
            return  lightAppActivity.get();
        }else{
            return  null;
        }
    }

    public String getString(String key){
        // Returns null when no parameters were parsed or the key is absent.
        if(params == null){
            return null;
        }
        return params.getString(key);
    }
}
