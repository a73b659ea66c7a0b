/*
 * Carries one int request code; the only constant defined here is 101.
 */
package com.bellalia.common.bean;

public class DialogQueueEvent {

    /**患者端的首页引导，隐私政策后 */
    public static final int PATIENT_UNION_HOME_GUIDE = 101;

    public int what;

    public DialogQueueEvent(int what) {
        this.what = what;
    }
}
