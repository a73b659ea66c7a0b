/*
 * Plain holder that a JSON reader fills and callers query. Success has two sources, the boolean
 * field and resultCode "1", merged in isSuccess.
 */
package com.bellalia.common.http;

/**
 * Fields every server answer carries: resultCode, resultMsg, success, failure, error.
 */
public class BaseResponse {
    private String resultCode;
    private String resultMsg;
    private boolean success;
    private int failure;
    /**
     * Not part of toString; set by whoever loaded the answer.
     */
    private boolean fromLocalCache;
    /**
     * Public with no accessors, unlike the other fields.
     */
    public String error;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    /** The answer's success flag, or its resultCode 1 (what every DcNet caller counts as success). */
    public boolean isSuccess() {
        // resultCode "1" with success false still counts; so does success true with resultCode
        // "0".
        return success || "1".equals(resultCode);
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getFailure() {
        return failure;
    }

    public void setFailure(int failure) {
        this.failure = failure;
    }

    public boolean isFromLocalCache() {
        return fromLocalCache;
    }

    public void setFromLocalCache(boolean fromLocalCache) {
        this.fromLocalCache = fromLocalCache;
    }

    @Override
    public String toString() {
        return "BaseResponse{resultCode=" + resultCode + ", resultMsg=" + resultMsg + ", success=" + success
                + ", failure=" + failure + ", error=" + error + "}";
    }
}
