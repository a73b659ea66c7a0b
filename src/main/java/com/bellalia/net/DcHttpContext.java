package com.bellalia.net;

/**
 * 外部context 用来操作请求生命周期
 */
public interface DcHttpContext {
    /**
     * 任务绑定的key 用来手动关闭
     */
    public String getHttpTaskKey();

    /**
     * 外部绑定的环境
     */
    public Object getHttpContext();
}
