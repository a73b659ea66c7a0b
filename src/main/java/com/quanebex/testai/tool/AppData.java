/*
 * Keeps the signed-in user in one static field and mirrors every change into CmsSdk, so the SDK's
 * account follows whatever was last set. The current test session is not cached: it is read back
 * from common shared preferences as JSON on each call.
 */
package com.quanebex.testai.tool;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quanebex.testai.entity.TestSession;
import com.quanebex.testai.entity.User;
import com.quanebex.testai.util.SpUtil;
import com.calvotec.cms.ai.CmsSdk;
import com.calvotec.cms.ai.entity.UserInfo;

public class AppData {

    /**
     * Static, so one value is shared across the whole process; only setCurUser writes it.
     */
    private static User curUser;

    public static User curUser() {
        return curUser;
    }

    public static void setCurUser(User curUser) {
        AppData.curUser = curUser;
        if (null != curUser) {
            // A null or empty id, telephone, name, avatar or personId reaches the SDK as "", while
            // the token is passed on unchanged.
            UserInfo userInfo = new UserInfo(
                    TextUtils.isEmpty(AppData.curUser.id) ? "" : AppData.curUser.id,
                    AppData.curUser.token,
                    TextUtils.isEmpty(AppData.curUser.telephone) ? "" : AppData.curUser.telephone,
                    TextUtils.isEmpty(AppData.curUser.name) ? "" : AppData.curUser.name,
                    TextUtils.isEmpty(AppData.curUser.avatar) ? "" : AppData.curUser.avatar,
                    TextUtils.isEmpty(AppData.curUser.personId) ? "" : AppData.curUser.personId);
            userInfo.setSecretOpen(curUser.saveLoginType);
            userInfo.setHasPassword(AppData.curUser.isPassword);
            userInfo.setCompany(AppData.curUser.companyInfo);
            userInfo.setEmail(AppData.curUser.email);
            CmsSdk.init(userInfo);
        } else {
            // no user to set up: CmsSdk clears its own without posting an account change that a
            // live home screen would answer by storing the old user again
            CmsSdk.init(null);
            CmsSdk.removeToken();
        }
    }

    public static TestSession curSession() {
        return JSON.parseObject(SpUtil.spCommon().getString("sessionData", null), TestSession.class);
    }

    /**
     * Callers always get a non-null string, which is "" when no user is set or the user has no
     * token.
     */
    public static String token() {
        if (null == curUser || null == curUser.token) {
            return "";
        }
        return curUser.token;
    }

}
