package com.bellalia.router.mdclogin.services;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * A provider contract fetched through MdcLoginPaths.RouterLoginRouter.navigation(); every call
 * reports its outcome through a CallBack rather than a return value.
 */
public interface RouterLoginService extends IProvider {
    /**
     * 验证手机号
     *
     * @param telephone 手机号
     */
    void verifyTelephone(String telephone,int groupType, CallBack callBack);

    /**
     * 获取短信验证码
     *
     * @param telephone 手机号
     */
    void getIdentifyingCode(String telephone, String deviceId, CallBack callBack);

    /**
     * 获取语音验证码
     *
     * @param telephone 手机号
     */
    void getVoiceCode(String telephone, String deviceId, CallBack callBack);

    /**
     * For each request, onSuccessful receives the result string and onFailure receives the error
     * code, message and raw response.
     */
    interface CallBack {
        /**
         * 请求成功,回调此方法
         */
         void onSuccessful(String result);
        /**
         * 请求异常,回调此方法
         */
        void onFailure(int errCode, String errMsg, String response);

    }

    /**
     * 验证验证码
     *
     * @param telephone 手机号
     * @param pin       验证码
     */
    void verifyCode(String telephone, String pin, String deviceId, CallBack callBack);

    /**
     * 注册
     *
     * @param accountName 用户名
     * @param password    密码
     */
    void register(String accountName, String password, int groupType, CallBack callBack);

    /**
     * 自动登录
     */

    void autoLogin(CallBack callBack);
    /**
     * 登出
     */

    void logout(String deviceId, String pushId, String telephone, CallBack callBack);

    /**
     * 登录
     *
     * @param telephone 用户名
     * @param password  密码
     * @param groupType 集团类型
     */

    void login(String telephone, String password, int groupType, String deviceId, CallBack callBack);

    /**
     * 验证码登录
     *
     * @param telephone 手机号
     * @param pin       验证码
     */
    void identifyingCodeLogin(String telephone, int groupType, String pin, String deviceId, String pushId, CallBack callBack);

}
