/*
 * Carries two on/off flags, istEnable and translateEnable, set together at construction and read
 * as public fields.
 */
package com.calvotec.cms.ai.xunfeiIst;

public class XfSwitchEvent {
    public boolean istEnable;
    public boolean translateEnable;

    public XfSwitchEvent(boolean istEnable, boolean translateEnable) {
        this.istEnable = istEnable;
        this.translateEnable = translateEnable;
    }
}
