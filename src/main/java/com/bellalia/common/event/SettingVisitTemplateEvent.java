/*
 * Event posted after the follow-up visit service is saved, tagged with the source screen.
 */
package com.bellalia.common.event;

/**
 * @description 复诊服务保存成功事件
 */
public class SettingVisitTemplateEvent {

    /**
     * 来源界面
     */
    public String from;

    public SettingVisitTemplateEvent(String from) {
        this.from = from;
    }
}
