/*
 * ARouter IProvider service through which other modules check guest status and the doctor-invite
 * source, and write changes to the current user's profile fields, one at a time or several
 * together through updateSelfBasic.
 */
package com.bellalia.router.services;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface LoginServices extends IProvider {
    boolean checkGuestLogin(Context activity);
    boolean isGuest();
    void updateSelfSex(String sex);
    void updateSelfBirthday(String birthday);
    void updateSelfUserName(String userName);
    void updateSelfUserRealName(String userName);
    void updateSelfArea(String province, String city);
    void updateSelfBasic(String sex, String birthday, String userName, String oldPwd, String province);
    boolean patientSourceIsDoctorInvite();
    String getDoctorInviteId();
}
