/*
 * Carries a share outcome code: 1 success, -1 failure, 2 cancel; other values are not rejected.
 */
package com.bellalia.common.bean;

public class ShareResult {

    public static final int SHARE_SUCCESS = 1;
    public static final int SHARE_FAILURE = -1;
    public static final int SHARE_CANCEL = 2;
    public int status;

    public ShareResult(int status) {
        this.status = status;
    }
}
