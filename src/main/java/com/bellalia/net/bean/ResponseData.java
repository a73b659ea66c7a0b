/*
 * Minimal envelope with only a code, a message and a typed payload.
 */
package com.bellalia.net.bean;

public class ResponseData<T>{
    public int resultCode;
    public String resultMsg;
    public T data;
}
