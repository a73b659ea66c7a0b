/*
 * Holds one globally assigned RequestConfig; reLogin forwards to its singleLogin and does nothing
 * while none is set.
 */
package com.bellalia.common.async;

public class RequestCoigImp {
    public static RequestConfig requestCoig;

    public static void reLogin(int resultCode, String resultMsg) {
        if (null != requestCoig) {
            requestCoig.singleLogin(resultCode, resultMsg);
        }
    }

    /**
     * 获取RequestCoig
     */
    public static RequestConfig getRequestCoig() {
        return requestCoig;
    }
}
