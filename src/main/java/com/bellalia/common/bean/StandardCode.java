/*
 * Plain record for a standard code entry: id, type, code, name, remark and two long time fields.
 */
package com.bellalia.common.bean;

/**
 * 功能：标准编码
 */
public class StandardCode {
    public String id;
    public String type;
    public String code;
    public String name;
    public String remark;
    public long createTime;
    public long updateTime;
}
