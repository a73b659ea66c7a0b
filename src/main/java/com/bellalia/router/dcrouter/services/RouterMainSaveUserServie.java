/*
 * Declares a provider interface for reporting whether saving user details worked, reporting
 * duplicate users, and logout.
 */
package com.bellalia.router.dcrouter.services;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface RouterMainSaveUserServie extends IProvider {
    void saveUserSuccess(String userId, String token, String accountId, String realName, String email, String phone);
    void saveUserFail();
    void showSameUsers(String sameUsers);
    void logout();
}
