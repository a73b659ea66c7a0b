package com.calvotec.cms.ai;

/**
 * 新通信回调
 */
public class SimpleListenerV2<T> {

    /**
     * 成功
     * @param result T
     */
    public void finish(T result) {

    }


}
