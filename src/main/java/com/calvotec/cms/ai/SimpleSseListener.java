package com.calvotec.cms.ai;

/**
 * sse流式回调监听类
 */

public  class SimpleSseListener {

    /**
     * 返回流式结果回调，未结束
     * @param msg
     */
    public void onMessage(String msg) {

    }

    /**
     * 返回流式思考回调，未结束
     * @param reason
     */
    public void onReason(String reason) {

    }


    /**
     * 一些信息回调
     * @param info
     */
    public void onInfo(String info) {

    }

    /**
     * 返回错误信息
     * @param code
     * @param error
     */
    public void onError(int code, String error) {

    }

    /**
     * 返回流式结果，结束
     */
    public void onSuccess() {

    }
}
