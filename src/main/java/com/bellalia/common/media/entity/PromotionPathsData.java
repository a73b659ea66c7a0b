/*
 * One key and display label pair, both stored as strings.
 */
package com.bellalia.common.media.entity;

public class PromotionPathsData {
    public String key;//tixure
    public String value;//我要提现
}
