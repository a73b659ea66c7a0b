/*
 * Public-field holder for a user's identity and tokens, together with app and device details such
 * as name, version, platform and package; it has no behaviour.
 */
package com.calvotec.cms.ai.bridge.bean;

public class IdentityEntity {

    public String token;
    public String corpId;
    public String userId;
    public String personId;
    public String hospitalID;
    public String hospitalName;
    public String userName;
    public String userStatus;
    public String userLevel;
    public String xgToken;


    public String appName;
    public String appVersion;
    public String platform;
    public String openID;
    public String serialUDID;
    public String lightAppId;

    public String avatar;
    public String appPackageName;

}
