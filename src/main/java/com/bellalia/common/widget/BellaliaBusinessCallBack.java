package com.bellalia.common.widget;

import android.content.Context;

/**
 * Lets the host app supply user session data and app-level actions to common modules; T is the
 * host's user info type.
 */
public interface BellaliaBusinessCallBack<T> {

    /**
     * 获取用户信息
     */
    T getUserInfo();

    /**
     * 获取token
     */
    String getAppToken();

    /**
     * 获取userid
     */
    String getAppUserId();

    /**
     * 获取sessionId
     */
    String getAppSessionId();

    /**
     * 权限判断
     */
    boolean authCheck(Context context);

    /**
     * 退出登录
     */
    void LoginOutApp(Context context);

    /**
     * 点击聊天界面item的业务逻辑处理
     */
    <B> void clickImChatItem(Context context, String executeType, B content, int connectType);

    /**
     * 分享到微信
     *
     * @param context     环境Context
     * @param shareType   分享类型
     * @param wechatTitle 标题
     * @param description 描述
     * @param webpageUrl  网页地址
     * @param localPicUrl 图片地址
     */
    void sendWechat(Context context, String shareType, String wechatTitle, String description, String webpageUrl,
                    String localPicUrl);

    /**
     * 用药指导 - 点击内容中的文件
     *
     * @param <T>
     */
    interface MedicineCompany<T> {
        void openFileAction(Context context, T t);

    }
}
