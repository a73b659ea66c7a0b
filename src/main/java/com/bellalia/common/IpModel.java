/*
 * Holds one server environment entry. The constructor builds url from ip and the https flag, and
 * webSocket starts out equal to url. setDebugIp replaces the host but keeps the scheme, and
 * setWebSocket changes only the socket address; both return this so calls can be chained. Equality
 * and hash depend on ip alone when it is non-empty.
 */
package com.bellalia.common;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

/**
 * 服务器配置
 */
public class IpModel {

    /**
     * 选项显示
     */
    public String title;

    public String env,ip,url,webSocket,qiniuIp;

    /**
     * 是否支持https协议
     */
    public boolean https;

    public IpModel(){

    }

    /**
     *
     * @param title 显示title
     * @param env 环境类型
     * @param ip ip,根据https字段拼接成url
     * @param qiniuIp 七牛ip
     */
    public IpModel(String title, String env , String ip, boolean https, String qiniuIp) {
        this.title = title;
        this.env = env;
        this.ip = ip;
        this.https = https;
        this.url = (https ? "https://" : "http://") + ip;
        this.webSocket =  url;
        this.qiniuIp = qiniuIp;
    }

    public IpModel setDebugIp(String newIp){
        ip = newIp.replace("https://", "").replace("http://", "");
        url = (https ? "https://" : "http://") + ip;
        webSocket =  url;
        return this;
    }

    public IpModel setWebSocket(String ws){
        webSocket = ws;
        return this;
    }

    public String toJsonString(){
        return JSONObject.toJSONString(this);
    }

    @Override
    public int hashCode() {
        //正在使用ip作为唯一判断条件
        if(!TextUtils.isEmpty(ip)){
            return ip.hashCode();
        }
        return super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof IpModel){
            IpModel newIpModel = (IpModel) obj;
            //目前正在使用ip作为判断Ip是否相等的依据
            if(!TextUtils.isEmpty(ip)){
                return ip.equals(newIpModel.ip);
            }
        }
        return super.equals(obj);
    }
}
