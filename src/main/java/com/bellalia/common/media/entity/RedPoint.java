/*
 * Wraps a single integer visibility flag for a badge.
 */
package com.bellalia.common.media.entity;

public class RedPoint {
    public int show;//0-隐藏(TUIKIT-RED的角标) , 1-显示
}
