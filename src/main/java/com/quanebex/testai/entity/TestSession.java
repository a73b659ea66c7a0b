/*
 * Plain test session record: id, title, content, AI type and float temperature.
 */
package com.quanebex.testai.entity;

public class TestSession {
    public String id;
    public String title;
    public String content;
    public String aiType;
    public float aiTemperature;
}
