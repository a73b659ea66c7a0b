/*
 * Wraps a server result code, two message strings and a data string.
 */
package com.calvotec.cms.ai.entity;

import android.text.TextUtils;

public class XgResp {
    public String detailMsg;
    public String resultMsg;
    public int resultCode;
    public String data;

    //优先显示detailMsg
    public String errMsg() {
        // An empty or null detailMsg falls back to resultMsg, which may itself be null.
        if (TextUtils.isEmpty(detailMsg)) {
            return resultMsg;
        } else {
            return detailMsg;
        }
    }
}
