/*
 * Serializable data holder for one translated item. It carries the source text and its translated
 * result, session and user ids, an id, a mode code, create and update times, and start and end
 * audio offsets, each read and written through plain getters and setters. The public speaker and
 * speakerNumber fields have no accessors.
 */
package com.calvotec.cms.ai.translate.bean;

import java.io.Serializable;

public class TranslateDetailResp implements Serializable {
    private String resultText;
    private String sessionId;
    private String userId;
    private String srcText;
    /**
     * The leading underscore is kept in the accessor names get_id and set_id, so any property-name
     * based mapping sees this property as _id.
     */
    private String _id;
    /**
     * Boxed types here and below mean a value that was never set stays null instead of becoming 0.
     */
    private Integer translateMode;
    private Long createTime;
    private Long updateTime;
    private Integer audioStartTs;
    private Integer audioEndTs;

    public String speaker;

    /**
     * Defaults to "1" rather than null, so an object whose speakerNumber was never assigned still
     * reports a number.
     */
    public String speakerNumber = "1";

    public String getResultText() {
        return resultText;
    }

    public void setResultText(String resultText) {
        this.resultText = resultText;
    }

    public Integer getTranslateMode() {
        return translateMode;
    }

    public void setTranslateMode(Integer translateMode) {
        this.translateMode = translateMode;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Integer getAudioStartTs() {
        return audioStartTs;
    }

    public void setAudioStartTs(Integer audioStartTs) {
        this.audioStartTs = audioStartTs;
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

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public Integer getAudioEndTs() {
        return audioEndTs;
    }

    public void setAudioEndTs(Integer audioEndTs) {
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
