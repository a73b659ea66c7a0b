/*
 * Supplies no-op onFinish and onPreRequest, leaving subclasses to implement only onSuccessful and
 * onFailure.
 */
package com.bellalia.net.response;

import com.bellalia.net.bean.ResponseBean;

/**
 * 部分Response回调方法为可选方法，不需要全部实现
 */
public abstract class SimpleResponseCallback<T> extends ResponseCallBack<T> {

    @Override
    public void onFinish() {
    }

    @Override
    public void onPreRequest() {
    }

    @Override
    public ResponseBean<T> onWorkThreadHandle(int resultCode, String resultMsg, ResponseBean<T> bean) {
        // Returns the bean unchanged and ignores the code and message.
        return bean;
    }
}
