/*
 * Declares a provider interface for reporting login success or failure and logout, and for extra
 * clicks named by the OtherClick enum.
 */
package com.bellalia.router.dcrouter.services;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface RouterMainLoginService extends IProvider {
    void routerLoginSuccess(String userId, String accountId, String phone);
    void routerLoginFail();
    void handleOtherClick(OtherClick otherClick);
    void logout();
    public enum OtherClick{
        RecoverAccount
        }
}
