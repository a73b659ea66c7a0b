/*
 * Response shape with an integer result code, a message, and a data part holding answer and detail
 * strings.
 */
package com.quanebex.testai.entity;

public class CmsGptResp {
    public int resultCode;
    public String resultMsg;
    public CmsGptData data;

    public static class CmsGptData {
        public String answer;
        public String detail;
    }
}
