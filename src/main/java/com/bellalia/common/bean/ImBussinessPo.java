/*
 * Serializable bundle of identifiers and counters for one IM business session: group, order,
 * patient, doctor and union ids plus order type, source and charge mode. It has no behavior, and
 * every field is public and defaults to null or zero.
 */
package com.bellalia.common.bean;

import java.io.Serializable;

public class ImBussinessPo implements Serializable{
    public String imGroupId;
    public String orderId;
    public String asstId;
    public String patientName;
    public String patientId;
    public String patientHeadPic;
    public String doctorId;
    public String unionId;
    public String orderSourceType;
    public String illCaseId;
    public int orderType;

    /**
     * 剩余咨询次数,图文会诊用
     */
    public int leftAskTimes;
    public String patientUserId;
    /**
     * 有统计意义的消息数,
     */
    public int unfinishedCount;
    public long payTime;
    public int sourceId;
    public int sourceType;
    public int chargeMode;
}
