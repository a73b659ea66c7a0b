/*
 * Default BellaliaBusinessCallBack that reads token, user id and user object from DcUserDB and
 * turns every sharing, navigation, update and logout call into a no-op. The other queries return
 * fixed answers: assistant count 0, session id null and authCheck false. It implements the raw
 * interface type, so getUserInfo returns Object and the generic bean parameter becomes Object.
 */
package com.bellalia.common;

import android.content.Context;

import com.bellalia.dcuser.model.data.DcUserDB;

public class DefBellaliaCallBack implements BellaliaBusinessCallBack{

    @Override
    public String getAppToken() {
        // Nothing is cached in this class; each call asks DcUserDB again.
        return DcUserDB.getToken();
    }

    @Override
    public int getAssistantCount(Context activity) {
        return 0;
    }

    @Override
    public String getAppUserId() {
        return DcUserDB.getUserId();
    }

    @Override
    public String getAppSessionId() {
        // Always null, so callers must handle a missing session id.
        return null;
    }

    @Override
    public Object getUserInfo() {
        return DcUserDB.getUser();
    }

    @Override
    public void shareToAssistant(Context activity, String url, String textContent, int type) {

    }

    @Override
    public void updateAssistant() {

    }

    @Override
    public void shareWeChatText(Context activity, String objectId) {

    }

    @Override
    public void updateApp(Context preferenceManager) {

    }

    @Override
    public void sendVideoToWechat(Context context, String title, String desc, String url, String videoPath,boolean shared) {

    }

    @Override
    public void LoginOutApp(Context mContext) {
    }

    @Override
    public boolean authCheck(Context con) {
        // Returns false for every context passed in.
        return false;
    }

    @Override
    public void clickImChatItem(Context mContext, String displayName, Object bean, int type) {
    }

    @Override
    public void sendImgToWechat(Context mContext,String fileUrl,String fileName) {
    }

    @Override
    public void sendWechat(Context mContext,String shareUrl,String shareTitle,String shareContent,String qiniuPath,String fileUrl, boolean findStart) {

    }

    @Override
    public void sendWechat(Context mContext, String shareUrl, String shareTitle, String shareContent, String qiniuPath, String fileUrl) {

    }

    @Override
    public void shareToDingDingText(Context mContext,String message) {

    }

    @Override
    public void shareToDingDingImage(Context mContext, String filePath) {

    }
}
