package com.bellalia.common;

import android.content.Context;

/**
 * Host app hooks for session data, sharing and navigation that the common module calls without
 * depending on the app.
 */
public interface BellaliaBusinessCallBack<T> {

    /**
     * Token of the logged-in user supplied by the host app.
     */
    String getAppToken();

    int getAssistantCount(Context activity);

    String getAppUserId();

    String getAppSessionId();

    T getUserInfo();

    void shareToAssistant(Context activity, String url, String textContent, int type);

    void updateAssistant();

    void shareWeChatText(Context activity, final String objectId);

    void updateApp(Context preferenceManager);

    /**
     * The shared flag is passed straight to the implementation, which decides its meaning.
     */
    void sendVideoToWechat(Context context, String title, String desc, String url, String videoPath, boolean shared);

    /**
     * Called so the host app can perform its own logout.
     */
    void LoginOutApp(Context mContext);

    boolean authCheck(Context con);

    /**
     * 跳转到聊天页面
     * @param mContext
     * @param displayName
     * @param bean
     * @param type
     * @param <B>
     */
    <B> void clickImChatItem(Context mContext, String displayName, B bean, int type);

    /**
     * 分享图片给微信好友
     * @param mContext
     * @param path
     * @param fileType
     */
    void sendImgToWechat(Context mContext,String path,String fileType);

    /**
     * 分享图文给微信好友
     * @param context
     * @param shareUrl
     * @param shareTitle
     * @param shareContent
     * @param path
     * @param template
     */
    void sendWechat(Context context, String shareUrl, String shareTitle, String shareContent, String path, String template, boolean findStart);
    /**
     * Same as the overload above without the findStart flag.
     */
    void sendWechat(Context context, String shareUrl, String shareTitle, String shareContent, String path, String template);

    /**
     * 分享文本给钉钉好友
     * @param mContext
     * @param message
     */
    void shareToDingDingText(Context mContext, final String message);

    /**
     * 分享图片给钉钉好友
     * @param mContext
     * @param drawableId
     */
    void shareToDingDingImage(final Context mContext, final String drawableId);

    /**
     * Separate hook set for file open and browsing statistics; browsingStart and one of the stop
     * methods are expected to come as a pair for the same fileId.
     */
    interface MedicineCompany<T>{
        /**
         * 文件打开统计
         * @param context
         * @param bean
         */
        void openFileAction(Context context,T bean);

        /**
         * 浏览文件开始统计
         * @param fileId
         * @param fileName
         */
        void browsingStart(String fileId,String fileName);

        /**
         * 浏览文件结束统计
         * @param fileId
         * @param fileName
         */
        void browsingStop(String fileId,String fileName);
        /**
         * 浏览文件结束统计并上报
         * @param fileId
         * @param fileName
         */
        void browsingStopAndReport(String fileId,String fileName);
    }
}
