/*
 * Callback base whose success, progress and error methods do nothing until overridden.
 */
package com.calvotec.cms.ai;

public class SimpleListener {
    public void onSuccess(String result) {
    }

    public void onProgress(String result, double progress) {

    }

    public void onError(int code, String error) {

    }
}
