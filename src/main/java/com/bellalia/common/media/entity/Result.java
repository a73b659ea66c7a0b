/*
 * Older answer base with an int resultCode, unlike BaseResponse's string. Fields are public and
 * also have getters; nothing here sets them.
 */
package com.bellalia.common.media.entity;

import java.io.Serializable;

/**
 * Common fields of the answers of the older media requests.
 */
public class Result implements Serializable {
    public int resultCode;
    public String resultMsg;
    public String allMsg;
    public String logoutdes;

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public String getAllMsg() {
        return allMsg;
    }

    public String getLogoutdes() {
        return logoutdes;
    }
}
