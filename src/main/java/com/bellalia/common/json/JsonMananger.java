/*
 * Wraps fastjson to convert between JSON text and objects, logging through Android's Log. The
 * static block runs once, on first use of the class, and turns on JavaBean-compatible mode in
 * fastjson's TypeUtils for the whole process.
 */
package com.bellalia.common.json;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.util.TypeUtils;

import java.util.List;

/**
 * json序列化
 */
public class JsonMananger {
    private static final String tag = JsonMananger.class.getSimpleName();

    static {
        TypeUtils.compatibleWithJavaBean = true;
    }

    /**
     * json字符串转成实体类对象，解析失败时返回null
     */
    public static <T> T jsonToBean(String json, Class<T> cls) {
        T t = null;
        try {
            // Any parse exception is caught and logged, so the caller gets null for malformed
            // input as well as for a JSON null.
            t = JSON.parseObject(json, cls);
        } catch (Exception e) {
            Log.e("jsonToBean", "jsonToBean: ", e);
        }
        return t;
    }

    /**
     * json字符串转成list
     */
    public static <T> List<T> jsonToList(String json, Class<T> cls) {
        // Unlike jsonToBean, exceptions from fastjson reach the caller here.
        return JSON.parseArray(json, cls);
    }

    /**
     * 将对象准换成json字符串
     */
    public static String beanToJson(Object obj) {
        String string = JSON.toJSONString(obj);
        // Every serialized result is logged at error level.
        Log.e(tag, "beanToJson: " + string);
        return string;
    }
}
