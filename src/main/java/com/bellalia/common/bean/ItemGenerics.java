/*
 * Lets list models carry an id and a type and combine them into one key.
 */
package com.bellalia.common.bean;

/**
 * 任何类都可以继承这个，用于列表的数据模型。以便区分ViewHolder上单独的事件事件判断确认哪个模型哪个视图。
 */
public class ItemGenerics {
   public String itemId;
   public String itemType;

    public void setViewItem(String itemId, String itemType) {
        this.itemId = itemId;
        this.itemType = itemType;
    }
    public String itemKey(){
        // For itemType "a" and itemId "7" this gives "a-7"; an unset field appears as the text
        // "null".
        return itemType+"-"+itemId;
    }
}
