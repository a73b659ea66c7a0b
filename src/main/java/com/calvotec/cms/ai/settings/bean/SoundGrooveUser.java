/*
 * Plain data record of a user's ids and profile fields; info can nest another such record.
 */
package com.calvotec.cms.ai.settings.bean;

public class SoundGrooveUser {

    public String personId;
    public String ysUserId;
    public String dingUserId;
    public String id;
    public String name;
    public String avatar;
    public String title;
    public String telephone;
    public SoundGrooveUser info;
}
