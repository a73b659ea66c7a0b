/*
 * Collects a bridge call's result and sends it back to the page. Setters or fail() fill in
 * success, resultCode, resultMsg and data. encode() turns them into JSON object text, and
 * loadResult() posts a javascript: URL that passes the callback id and that text to
 * JSBridge.handleMessageFromDC, then releases the activity reference. The WebView used by
 * loadResult and reload is the current one of a LightAppActivity, or otherwise the one given to
 * the constructor.
 */
package com.bellalia.common.lightbridge;

import android.app.Activity;
import android.webkit.WebView;

import com.bellalia.common.BellaLiaApplication;
import com.bellalia.common.R;
import com.bellalia.common.utils.DcLog;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LightAppNativeResponse extends BaseLightModel implements Serializable {
    /**
     * Sent as the success field; it starts at 1.
     */
    private int success = 1;

    private int resultCode;

    private String resultMsg;

    private Object data;

    private WebView mWebView;

    public boolean needLoadResult;

    public LightAppNativeResponse(Activity activity, WebView webView, String callbackId, String method) {
        super(activity, callbackId, method);
        this.mWebView = webView;
    }

    public LightAppNativeResponse(LightAppActivity activity, String callbackId, String method) {
        super(activity, callbackId, method);
    }

    public void fail(String resultMsg) {
        this.success = 1;
        this.resultCode = 1;
        this.resultMsg = resultMsg;
    }

    /**
     * org.json's put removes a key whose value is null, so a null resultMsg is left out and null
     * data adds no data key. For example, success 1, resultCode 0 and data "{\"a\":1}" encode to
     * {"success":1,"resultCode":0,"data":{"a":1}}.
     */
    public String encode() {
        JSONObject response = new JSONObject();
        try {
            response.put ("success", success);
            response.put ("resultCode", resultCode);
            response.put ("resultMsg",resultMsg);
            if(data instanceof String ){
                response.put("data", parseDataStr((String) data));
            }else if(data!=null){
                response.put ("data", data);
            }
        } catch (Exception e) {
            fail(BellaLiaApplication.getUniqueInstance().getString(R.string.return_result_encoding_failed));
        }
        return response.toString();
    }

    /**
     * The callback id goes unquoted into JavaScript, so it passes only if made of letters, digits,
     * '_', '$' and '.'. An empty id fails, while a null id passes and prints as null; for example,
     * "cb109" passes but "cb(1)" does not.
     */
    private static boolean isCallbackReference(String id) {
        if (id == null) {
            return true;
        }
        if (id.isEmpty()) {
            return false;
        }
        for (int i = 0; i < id.length(); i++) {
            char c = id.charAt(i);
            if (!(Character.isLetterOrDigit(c) || c == '_' || c == '$' || c == '.')) {
                return false;
            }
        }
        return true;
    }

    private Object parseDataStr(String dataStr){
        try{
            // Text that looks like a JSON array or object is embedded as JSON rather than as a
            // quoted string: "[1,2]" becomes an array, while "ok" stays the string "ok".
            if(dataStr.startsWith("[")){
                return new JSONArray(dataStr);
            }
            if(dataStr.startsWith("{")){
                return new JSONObject(dataStr);
            }
        }catch (JSONException e){
            // 非JSON内容时按原字符串返回
        }
        return dataStr;
    }

    public int isSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void loadResult() {
        // needLoadResult is set even if nothing is sent. Sending is skipped when the activity is
        // gone or finishing, or when no WebView is found. Because release() clears the activity
        // reference, a second call on the same response returns early.
        this.needLoadResult = true;
        Activity ac = lightAppActivity.get();
        if(ac==null || ac.isFinishing()){
            return;
        }
        WebView webView;
        if(ac instanceof LightAppActivity){
            webView = ((LightAppActivity) ac).getWebview();
        }else{
            webView = mWebView;
        }
        if(webView == null){
            return;
        }
        // Posting runs the load on the WebView's thread; the id is checked there, and release()
        // runs whether or not it passes.
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (!isCallbackReference(callbackId)) {
                    LightAppNativeResponse.this.release();
                    return;
                }
                // For callbackId cb109, this gives
                // javascript:JSBridge.handleMessageFromDC(cb109,{...}), with the encoded result as
                // the second argument.
                String callback = String.format("javascript:JSBridge.handleMessageFromDC(%s,%s)", callbackId, encode());
                DcLog.d("DcBridge", "response result: " + callback);
                webView.loadUrl(callback);
                LightAppNativeResponse.this.release();
            }
        });
    }

    public void reload() {
        // Reloads the page in the same WebView that loadResult would use; does nothing once the
        // activity is gone or finishing.
        Activity ac = lightAppActivity.get();
        if(ac==null || ac.isFinishing()){
            return;
        }
        WebView webView;
        if(ac instanceof LightAppActivity){
            webView = ((LightAppActivity) ac).getWebview();
        }else{
            webView = mWebView;
        }
        if(webView == null){
            return;
        }
        webView.reload();
    }


}
