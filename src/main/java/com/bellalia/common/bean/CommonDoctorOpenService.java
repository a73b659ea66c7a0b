package com.bellalia.common.bean;

/**
 * Plain data holder. unionId, unionName and unionLogoUrl each hold comma-separated lists. price is
 * text, so numeric use needs parsing.
 */
public class CommonDoctorOpenService {

    /**服务包名 */
    public String packName;
    /**排序顺序： 原生会诊(100),图文会诊(200),电话咨询(300),门诊接待(400),问答(500),视频会诊(600)*/
    public int packType;
    /**服务图标 */
    public String packIcon;
    /**描述 */
    public String detailedDescription;
    /**上门时间 */
    public int duration;

    /**名称 */
    public String name;
    /**唯一标示 */
    public String id;
    /**描述*/
    public String description;
    /**是否开通*/
    public boolean open;
    /**使用时常, 分享名片使用*/
    public int consultationTime;
    /**服务时长， 用于MDT 处方审核的连续*/
    public String consultationTimeStr;
    /**服务次数, 图文会诊使用*/
    public int askTimes;

    /**图片*/
    public String icon;
    /**多个id逗号分隔*/
    public String unionId;
    /**多个名称逗号分隔*/
    public String unionName;
    /**多个联盟的图标，逗号分隔*/
    public String unionLogoUrl;
    public String userId;
    /**价格 */
    public String price;
    /**次数 */
    public int count;
}
