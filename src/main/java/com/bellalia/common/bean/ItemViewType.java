/*
 * Pairs an int view type with optional text and an optional ItemGenerics model; the four
 * constructors cover each combination and leave unset fields null.
 */
package com.bellalia.common.bean;

/**
 * 单独的事件，确认唯一的视图和模型，以便触发确认点击
 */

public class ItemViewType {
    public int type;
    public String content;
    public ItemGenerics obj;

    public ItemViewType(int type) {
        this.type = type;
    }

    public ItemViewType(int type, String content) {
        this.type = type;
        this.content = content;
    }

    public ItemViewType(int type, ItemGenerics obj) {
        this.type = type;
        this.obj = obj;
    }

    public ItemViewType(int type, String content, ItemGenerics obj) {
        this.type = type;
        this.content = content;
        this.obj = obj;
    }
}
