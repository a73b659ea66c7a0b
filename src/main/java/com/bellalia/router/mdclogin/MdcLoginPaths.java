/*
 * Holds the bare route paths for the login service and three login-related screens, one path per
 * constant.
 */
package com.bellalia.router.mdclogin;

final class MdcLoginPaths {
    public static final String RouterLoginRouter = "/service/login";
    public static final String LoginActivity = "/activity/login";
    public static final String BindThirdAccountActivity = "/activity/BindThirdAccountActivity";
    public static final String RegisterUserBasicInfoActivity = "/activity/registeruserinfo";
}
