/*
 * Generic holder pairing a result code and message with a typed data payload.
 */
package com.bellalia.common.media.net;

public class ResultTemplate<T> {
    public int resultCode;
    public T data;

    public String resultMsg;

}
