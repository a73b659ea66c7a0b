/*
 * Holds speech-to-text results for a recording: progress and state for the second transcription
 * pass and for the rewrite, plus the list of transcript parts. The two state families are numbered
 * differently, so finish is 1 for transcription but 2 for rewrite, and a value must be compared
 * against the right set of constants.
 */
package com.calvotec.cms.ai.note.bean;

import android.text.TextUtils;

import java.util.ArrayList;

public class AiSttCharacters {
    public static final int STT_STATE_FINISH = 1;
    public static final int STT_STATE_ERROR = 2;
    public static final int STT_STATE_RUNNING = 0;
    public static final int STT_STATE_INIT = -1;

    public static final int REWRITE_STATE_INIT = 0;
    public static final int REWRITE_STATE_RUNNING = 1;
    public static final int REWRITE_STATE_FINISH = 2;
    public static final int REWRITE_STATE_ERROR = 3;


    public int sttProgress;
    public int rewriteProgress;
    /**
     * The defaults -100 and -2 match no constant, so convertFinish and rewriteFinish stay false
     * until a real state has been set.
     */
    public int secondSttState = -100;
    public int rewriteState = -2;
    public ArrayList<SttPart> sttPartList;

    /**
     * One transcript part, holding the speaker, time span, sentence text, rewrite output and UI
     * flags for note marks, playback position and hiding.
     */
    public static class SttPart {
        public String speakerName;
        public long startTime;
        public long endTime;
        public String sentences;
        public String color;
        public String speakerId;
        public String _id;
        public long updateTime;
        public long createTime;
        public boolean selected;
        public boolean requestForce;
        public int rewriteState;
        public String rewriteText;
        public ArrayList<Long> noteMarkTss = new ArrayList<>();
        public boolean noteMark;//是否选中了标注位置
        public boolean active;//当前播放位置
        public boolean hide = false;
        public long realTime;

        @Override
        public int hashCode() {
            // A part without an _id falls back to identity hashing; one with an _id hashes by it,
            // which matches equals comparing parts by _id.
            if (TextUtils.isEmpty(_id)) {
                return super.hashCode();
            }
            return _id.hashCode();
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof SttPart) {
                SttPart sttPart = (SttPart) obj;
                return this._id.equals(sttPart._id);
            }
            return super.equals(obj);
        }
    }

    public boolean convertFinish() {
        return secondSttState == STT_STATE_FINISH;
    }

    public boolean rewriteFinish() {
        // Also requires a non-empty part list, so a finished rewrite that produced no parts still
        // reads as not finished.
        return rewriteState == REWRITE_STATE_FINISH && sttPartList != null && !sttPartList.isEmpty();
    }
}
