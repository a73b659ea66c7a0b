/*
 * Wraps the SessionInfo given to the constructor in an event object, exposed as a public field.
 */
package com.calvotec.cms.ai.note.event;

import com.calvotec.cms.ai.note.bean.SessionInfo;

public class HuijiFinishEvent {

    public SessionInfo sessionInfo;

    public HuijiFinishEvent(SessionInfo sessionInfo) {
        this.sessionInfo = sessionInfo;
    }
}
