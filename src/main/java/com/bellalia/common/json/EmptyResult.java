/*
 * Public fields with no accessors; callers parse data themselves when needed.
 */
package com.bellalia.common.json;

/**
 * A server answer read without a typed body: the data is kept as JSON text.
 */
public class EmptyResult {
    public int resultCode;
    public String resultMsg;
    public String detailMsg;
    public String data;
}
