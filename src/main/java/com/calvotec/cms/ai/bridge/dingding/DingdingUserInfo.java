/*
 * Parcelable user record with public fields, so it can be passed between Android components in a
 * Bundle or Intent. writeToParcel and the Parcel constructor move the fields in one fixed
 * sequence, and CREATOR is the static factory Android uses to rebuild instances.
 */
package com.calvotec.cms.ai.bridge.dingding;

import android.os.Parcel;
import android.os.Parcelable;

public class DingdingUserInfo implements Parcelable {
    public String id;
    public String name;
    public String avatar;
    public String nickname;
    public String telephone;
    public String title;
    public String managerEmpId;//上级ID
    public String corpId;//公司ID
    public int status;
    public String personId;//用户ID
    public String dingUserId;
    public String ysUserId;
    public String writeCount; //已填写总计
    public String lastReportTime;//最后填写时间
    public String reportStatus;
    public boolean isLead;

    public DingdingUserInfo() { }
    /**
     * Reads must match writeToParcel exactly in order and type. When adding a field, insert it at
     * the same position in both methods, or every later field is read from the wrong slot.
     */
    protected DingdingUserInfo(Parcel in) {
        id = in.readString();
        name = in.readString();
        avatar = in.readString();
        nickname = in.readString();
        telephone = in.readString();
        title = in.readString();
        managerEmpId = in.readString();
        corpId = in.readString();
        // status is the only int among the strings; reading it with readString would misalign
        // every field after it.
        status = in.readInt();
        personId = in.readString();
        dingUserId = in.readString();
        ysUserId = in.readString();
        writeCount = in.readString();
        lastReportTime = in.readString();
        reportStatus = in.readString();
        isLead = in.readByte() != 0; //判断字段，false,0,true,1
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(avatar);
        dest.writeString(nickname);
        dest.writeString(telephone);
        dest.writeString(title);
        dest.writeString(managerEmpId);
        dest.writeString(corpId);
        dest.writeInt(status);
        dest.writeString(personId);
        dest.writeString(dingUserId);
        dest.writeString(ysUserId);
        dest.writeString(writeCount);
        dest.writeString(lastReportTime);
        dest.writeString(reportStatus);
        dest.writeByte((byte) (isLead ? 1 : 0));
    }
    @Override
    public int describeContents() {
        // Returning 0 means the parcel carries no file descriptors.
        return 0;
    }
    /**
     * Parcelable requires a static field named CREATOR. newArray only allocates the array and
     * leaves every slot null.
     */
    public static final Creator<DingdingUserInfo> CREATOR = new Creator<DingdingUserInfo>() {
        @Override
        public DingdingUserInfo createFromParcel(Parcel in) {
            return new DingdingUserInfo(in);
        }

        @Override
        public DingdingUserInfo[] newArray(int size) {
            return new DingdingUserInfo[size];
        }
    };
}
