/*
 * Serializable group of three int colors used to style a title bar.
 */
package com.bellalia.common.media.entity;

import java.io.Serializable;

public class TitleDes implements Serializable {
    public int titleTextColor;//titleBar文字颜色
    public int titleBackGroundColor;//titleBar背景颜色
    public int titleRightTextColor;//titleBar右侧文字颜色
}
