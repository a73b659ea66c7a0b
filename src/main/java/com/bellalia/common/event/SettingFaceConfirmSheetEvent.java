/*
 * Event posted after a setting is saved. It is tagged with a free-text name of the screen that
 * posted it.
 */
package com.bellalia.common.event;

/**
 * @description 设置保存成功事件
 */
public class SettingFaceConfirmSheetEvent {

    /**
     * 来源界面
     */
    public String from;

    public SettingFaceConfirmSheetEvent(String from) {
        this.from = from;
    }
}
