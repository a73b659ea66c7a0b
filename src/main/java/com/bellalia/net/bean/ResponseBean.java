/*
 * Generic envelope for a parsed reply: status code, messages, typed payload and optional paging
 * data.
 */
package com.bellalia.net.bean;

public class ResponseBean<T>{
    //返回成功状态码
    public static final int SUCCESS = 1;

    //请求被拦截状态码
    public static final int INTERCEPTED = -100;

    /**
     * Starts at -1, which matches neither SUCCESS nor INTERCEPTED until a value is filled in.
     */
    public int resultCode = -1;
    public String resultMsg;
    public T data;

    public String detailMsg;
    public PageData page;

    /**
     * Returns resultMsg only for code 0, and detailMsg for all other codes, SUCCESS included.
     */
    public String getErrorMsg(){
        return resultCode == 0 ? resultMsg : detailMsg;
    }

    @Override
    public String toString() {
        return "ResponseBean{" +
                "resultCode=" + resultCode +
                ", resultMsg='" + resultMsg + '\'' +
                ", data=" + (data != null ? data.toString() : "data is null") +
                ", page=" + (page != null ? page.toString() : "page is null") +
                '}';
    }
}
