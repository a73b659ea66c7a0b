/*
 * Bundles parameters for opening or acting on a page: virtual events, identity ids, file details,
 * an invitation and a contact-state callback. The nested types model that invitation, its invitees
 * and the state handed to the callback. No field is validated here.
 */
package com.bellalia.common.media.entity;

import java.util.ArrayList;
import java.util.List;

public class URLParams {
    public ArrayList<AppActions> virtualEvents;
    public String hashCode;
    public String onAction;
    public String initAction;
    public String action;
    public String company_id;
    public String open_id;
    public String appid;
    public String user_id;
    public int type;
    public int callType;
    public int clickType;//是否点击 1:是点击
    /**
     * Field shares its interface's name; the holder of a State reports it by calling getCallBack.
     */
    public getState getState;
    public Invite invite;
    public String businessId;
    public String bizId;
    public String data;

    public String fileMd5;
    public String fileName;
    public String fileSize;
    public String fileType;
    public String fileUrl;

    public static  class State {
        public boolean privity;//是否与咨询方有联系方式
    }

    /**
     * Has one abstract method, so a lambda can implement it.
     */
    public  interface getState{
        void getCallBack(State state);
    }

    public static class Invite {
        public String boundId;//邀请单id 调 getInvitationView 接口用
        public long invalidTime;//邀请单失效时间,关闭倒计时之后调getInvitationRefuseView接口，goalType:7下不能填PL的号码
        public String inviterOpenId;//邀请人openId
        public List<InviteesModel> invitees;//被邀请人集合
        public String rejectInvitees;//拒绝选择（拒绝按钮选项） 为空则检索invitees
    }

    /**
     * 被邀人信息model
     */
    public static class InviteesModel {
        public String inviteeId;//被邀人Id 维护医生时为 对象Id，新加接口inviteeId存对象Id，inviteeName存姓名
        public String inviteeOpenId;//被邀人openId
        public int action;//被邀人操作 0待操作 1-同意 2-拒绝 3-已删好友 4-已是好友 5-开启关闭 6-保留 7-取消保留
        /**
         * Boxed so it can be null when unset; unboxing null throws NullPointerException.
         */
        public Integer isCheck;//是否选中事件
        public String inviteeName;// 被邀人名字，默认设置，可选
        public String msgDesc;//提示语
    }
}
