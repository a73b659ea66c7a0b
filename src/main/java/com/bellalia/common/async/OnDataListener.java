/*
 * Callbacks keyed by taskType: doInBackground produces a result and may throw HttpException, and
 * the other methods receive that result.
 */
package com.bellalia.common.async;

import com.bellalia.common.http.HttpException;

public interface OnDataListener<T> {
    boolean onIntercept(int taskType, T result);

    void onSuccess(int taskType, T result);

    T doInBackground(int taskType) throws HttpException;

    void onFailure(int taskType, int errorNo, T result);
}
