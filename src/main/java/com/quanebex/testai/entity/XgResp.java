/*
 * Response with integer result code, message, and data carried as a plain string.
 */
package com.quanebex.testai.entity;

public class XgResp {
    public int resultCode;
    public String resultMsg;
    public String data;
}
