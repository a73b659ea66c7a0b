/*
 * Carries an int event type, with 1 the one constant defined, plus an id no constructor sets.
 */
package com.bellalia.common.bean;

public class WwHappyRelativeEvent {
    public static final String TAG = WwHappyRelativeEvent.class.getSimpleName();

    /**
     * 弹出的回味样式点击关闭
     */
    public static final int TYPE_WEEK_HAPPY_CLOSE = 1;
    public int type;
    public String id;

    public WwHappyRelativeEvent(int type) {
        this.type = type;
    }
}
