/*
 * Declares an ARouter provider for three actions: starting a WeChat Pay request from its signed
 * order fields, opening a WeChat mini program by username, path and version type, and opening a
 * chat for a patient.
 */
package com.bellalia.router.patientCircle.services;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface PatientCircleService extends IProvider {

    /**
     //appId：微信支付分配的公众账号ID（企业号corpid即为此appId）
     //partnerId：微信支付分配的商户号
     //prepayId：预支付交易会话ID（微信返回的支付交易会话ID）
     //packageValue：暂填写固定值Sign=WXPay，目前只支持这一个参数
     //nonceStr：随机字符串，不长于32位（小于32位）
     //timeStamp：时间戳
     //sign：签名
     */
    void startWxPay(Context mContext, String wxAppid, String wxPartnerId,
                    String wxPrepayId, String wxNonceStr, String wxTs,
                    String wxPackage, String wxSign);

    /**
     * H5跳转微信小程序
     * userName -- 跳转的username
     * path -- 访问路径
     * miniProgramType -- 微信小程序发布版本 0-正式版，1-测试版，2-体验版
     */
    void goToWxMiniProgram(Context mContext, String username, String path, String miniProgramType);

    /**
     * Takes only a context and a patient id; which chat screen opens is up to the implementation.
     */
    void goToIM(Context context, String patientId);
}
