/*
 * Abstract base that gives every subclass one mutable int status, starting at 0 and changed
 * through its setter.
 */
package com.bellalia.common.bean;

/**
 *所有模型的基类
 */

public abstract class BaseStatusModel {
    /**
     * 模型的状态
     */
    private int baseItemStatus = 0;

    public int getBaseItemStatus() {
        return baseItemStatus;
    }

    public void setBaseItemStatus(int baseItemStatus) {
        this.baseItemStatus = baseItemStatus;
    }
}
