package com.bellalia.common.bean;

/**
 * 版本
 */

public class VersionInfo {
    public String id;
    public String code; //版本号
    public String name; //版本名
    /**
     * device and code are strings, so comparing versions needs parsing first.
     */
    public String device; //设备类型(1为Android)
    public String version; //版本名
    public String info; //版本信息
    public String downloadUrl; //下载路径
}
