/*
 * Base class whose callbacks are empty by default, so subclasses override only the ones they need.
 */
package com.bellalia.common.async;

public class SimpleResultListenerV2 {
    public static int RES_CODE_DATA_ERR = -2;

    /**
     * 返回成功信息
     */
    public void onSuccess(String result) {
    }

    public void onError(String error, int resultCode) {
        // A subclass that overrides only onError(String) still receives errors that come with a
        // result code.
        onError(error);
    }

    /**
     * 返回错误信息
     *
     * @param error
     */
    public void onError(String error) {

    }

    public void onDone() {

    }
}
