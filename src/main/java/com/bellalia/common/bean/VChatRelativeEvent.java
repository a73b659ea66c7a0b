/*
 * Carries an int event type, with 1 the one constant defined; id stays null unless assigned
 * directly.
 */
package com.bellalia.common.bean;

/**
 * 功能：V聊的相关的事件
 */
public class VChatRelativeEvent {

    /**
     * 周快乐时，群主选择的结果
     */
    public static final int TYPE_WEEK_HAPPY_CHOOSE = 1;
    public int type;
    public String id;

    public VChatRelativeEvent(int type) {
        this.type = type;
    }
}
