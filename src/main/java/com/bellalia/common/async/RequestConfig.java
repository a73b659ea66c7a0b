/*
 * Callback taking a result code and message; RequestCoigImp.reLogin forwards to it.
 */
package com.bellalia.common.async;

public interface RequestConfig {
    void singleLogin(int resultCode, String resultMsg);
}
