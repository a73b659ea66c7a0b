/*
 * Generic result envelope holding a code, two messages and a typed data payload.
 */
package com.bellalia.common.json;

/**
 * 对象模版
 */
public class ResultTemplate<T> {
    public int resultCode;
    public String resultMsg;
    public String detailMsg;

    public T data;

    public ResultTemplate() {
    }

}
