/*
 * Serializable record of a practitioner's license details and their review outcome, with public
 * unchecked fields.
 */
package com.bellalia.common.media.entity;

import java.io.Serializable;

public class AuthInfo implements Serializable {
    /**
     * Fixed ID keeps stored instances readable across compatible field changes; changing it makes
     * them unreadable.
     */
    private static final long serialVersionUID = 4852064653850524978L;
    public String hospital;//医院名称
    public String name;//姓名
    public String licenseNum;//执业证号
    public String licenseExpire;
    public String departments;//科室
    public String title;
    public String hospitalId;
    public String checker;//审核人
    public String checkerId;//审核人id
    public long checkTime;//审核时间

    public int status;//审核状态（0是待审核，1是已失败，2是已通过，默认0）
    public String remark;//审核备注
}
