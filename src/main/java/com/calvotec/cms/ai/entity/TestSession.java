package com.calvotec.cms.ai.entity;

public class TestSession {

    /**
     * Serves as the primary key, and may hold a temporary id before the record is saved.
     */
    public String id; //数据库Id,临时Id [主键]
    public String title;//标题[必填]
    public String content;//内容[必填]

    public String aiType; //模型名称或者id

    public float aiTemperature;//Tmp参数，取值浮点数[选填]
}
