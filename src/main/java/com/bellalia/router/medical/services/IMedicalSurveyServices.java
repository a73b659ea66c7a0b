/*
 * Declares an ARouter provider with three survey methods; the first two report through
 * SurveyCallBack. That callback has two abstract methods, so it cannot be a lambda and needs an
 * anonymous class or an implementing type.
 */
package com.bellalia.router.medical.services;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IMedicalSurveyServices extends IProvider {
    void getSurvey(String bizId, String bizType, SurveyCallBack callBack);//获取问卷调查

    void getSurveyIntegral(Activity activity, String adId, String questiontnaireNo, String questiontnaireName, int animationType, SurveyCallBack callBack);//领取问卷调查积分

    void jumpSurvey(Activity activity, int type);//跳转问卷调查

    interface SurveyCallBack {
        void updateSurveyView(boolean visibility);//更新视图

        void setAdId(String adId);//设置id
    }
}
