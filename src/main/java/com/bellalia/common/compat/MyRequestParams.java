/*
 * Collects request parameters as strings; set and put both store value.toString() and skip a null
 * key or value, and params returns the map itself for DcNetCompat to iterate.
 */
package com.bellalia.common.compat;

import android.content.Context;

import java.util.HashMap;

public class MyRequestParams {

    private HashMap<String, String> realParams = new HashMap<String, String>();

    public void set(String key, Object value){
        if(key != null && value != null){
            realParams.put(key, value.toString());
        }
    }
    public void put(String key, Object value){
        if(key != null && value != null){
            realParams.put(key, value.toString());
        }
    }

    public MyRequestParams(){
    }

    public MyRequestParams(Context context){
    }

    public HashMap<String, String> params() {
        return realParams;
    }

    /*
     * 返回请求参数字符串
     */
    public String getParamStr(){
        // Joins entries as key=value& in HashMap order, leaving a trailing "&": {a=1} gives
        // "a=1&", an empty map gives "".
        if(realParams == null) return "";
        StringBuilder sb = new StringBuilder();
        for(String key : realParams.keySet()){
            sb.append(key).append("=").append(realParams.get(key)).append("&");
        }
        return sb.toString();
    }
}
