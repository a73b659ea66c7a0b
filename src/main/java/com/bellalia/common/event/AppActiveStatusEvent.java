/*
 * Event telling whether the app became active or inactive, using one of the two status constants.
 */
package com.bellalia.common.event;

/**
 * @description 应用的活跃状态
 */
public class AppActiveStatusEvent {
    public static final int STATUS_INACTIVATION = 1;
    public static final int STATUS_ACTIVATION = 2;
    /**
     * Not checked against the constants, so any int is accepted.
     */
    public int type;

    public AppActiveStatusEvent(int type) {
        this.type = type;
    }
}
