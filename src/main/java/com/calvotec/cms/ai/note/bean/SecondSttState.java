/*
 * Progress, parts and state of a second transcription pass; its state numbering differs from
 * AiSttCharacters, where finish is 1 rather than 2.
 */
package com.calvotec.cms.ai.note.bean;

import java.util.ArrayList;

public class SecondSttState {
    public static final int STATE_INIT = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_FINISH = 2;
    public static final int STATE_ERROR = 3;

    public int totalProgress;
    public ArrayList<AiSttCharacters.SttPart> sttPartList;
    public int state;
    public String errMsg;

}
