/*
 * Two-way callback: onSuccess carries no data, and onError carries only an error string.
 */
package com.bellalia.common.async;

public interface SimpleResultListener {
    /**
     * 返回成功信息
     */
    public void onSuccess();

    /**
     * 返回错误信息
     *
     * @param error
     */
    public void onError(String error);
}
