package com.bellalia.common.media.entity;

public class RequestInitEventJaonData {
    public String appKey;//注册APPKEY
    public String code;//查询码0-业务完成 1-业务失败
    /**
     * Nonce, time and data are the inputs covered by sign.
     */
    public String nonce;//15B长度随机数
    public String time;//时间戳（精确到秒）
    public Data data;
    public String sign;//参数签名

    public static  class Data {
        /**
         * Note the order here is reversed from the outer code: 1 means done, 0 means failed.
         */
        public String bizId;//1-业务完成 0-业务失败
        public String code;//51-认证 10-受邀医生信息维护
        public String appId;//注册APPID
    }
}
