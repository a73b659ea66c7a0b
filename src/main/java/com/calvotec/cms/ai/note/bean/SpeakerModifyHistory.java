/*
 * Groups the speaker changes for one session, with a modifyAll flag. The constructor keeps the
 * list it is given as the same reference rather than a copy.
 */
package com.calvotec.cms.ai.note.bean;

import java.util.ArrayList;

public class SpeakerModifyHistory {
    public String sessionId;
    public ArrayList<ModifySpeakerBean> speakerModifyList;
    public boolean modifyAll;

    public SpeakerModifyHistory() {

    }

    public SpeakerModifyHistory(String sessionId, ArrayList<ModifySpeakerBean> speakerModifyList, boolean modifyAll) {
        this.sessionId = sessionId;
        this.speakerModifyList = speakerModifyList;
        this.modifyAll = modifyAll;
    }
}
