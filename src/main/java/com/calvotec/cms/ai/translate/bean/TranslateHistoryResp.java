/*
 * Data holder for one history entry. It has create and update times, an id, a user id, and an
 * embedded FirstMsg with the same text, session, mode, time and audio offset fields as a single
 * translated item. It also has public audioUrl, name and status fields, and status is compared
 * against the two STATUS constants. Only the nested FirstMsg implements Serializable; the outer
 * class does not.
 */
package com.calvotec.cms.ai.translate.bean;

import java.io.Serializable;

public class TranslateHistoryResp {

    /**
     * Held as a primitive long but read and written through Long accessors, so the value is boxed
     * on read and unboxed on write.
     */
    private long createTime;
    private FirstMsg firstMsg;
    private Long updateTime;
    private String _id;
    private String userId;

    /**
     * Value of the public status field while recording is in progress.
     */
    public static final int STATUS_RECORDING = 1;

    /**
     * Value of the public status field when recording is paused.
     */
    public static final int STATUS_PAUSE = 2;

    public String audioUrl;

    public String name;

    public int status;

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public FirstMsg getFirstMsg() {
        return firstMsg;
    }

    public void setFirstMsg(FirstMsg firstMsg) {
        this.firstMsg = firstMsg;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Static nested class, so it can be created and deserialized without an enclosing
     * TranslateHistoryResp.
     */
    public static class FirstMsg implements Serializable {
        /**
         * Every field here is primitive, so a missing value reads as 0 or false rather than null,
         * unlike the outer class's boxed fields.
         */
        private long audioEndTs;
        private long audioStartTs;
        private long createTime;
        private long updateTime;
        private String resultText;
        private String sessionId;
        private String userId;
        private String srcText;
        private String _id;
        private int translateMode;

        public String getResultText() {
            return resultText;
        }

        public void setResultText(String resultText) {
            this.resultText = resultText;
        }

        public int getTranslateMode() {
            return translateMode;
        }

        public void setTranslateMode(int translateMode) {
            this.translateMode = translateMode;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public long getAudioStartTs() {
            return audioStartTs;
        }

        public void setAudioStartTs(long audioStartTs) {
            this.audioStartTs = audioStartTs;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public long getAudioEndTs() {
            return audioEndTs;
        }

        /**
         * Takes an int and widens it into the long field, while the getter returns the full long.
         */
        public void setAudioEndTs(int audioEndTs) {
            this.audioEndTs = audioEndTs;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getSrcText() {
            return srcText;
        }

        public void setSrcText(String srcText) {
            this.srcText = srcText;
        }
    }
}
