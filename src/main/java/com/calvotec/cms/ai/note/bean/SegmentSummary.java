/*
 * Holds one recorded segment of a meeting chat: its transcript text, summary, task id and audio
 * file details. Each private field is read and written unchanged through a getter and setter pair.
 * summaryState and sttState are plain integers with no constants defined here.
 */
package com.calvotec.cms.ai.note.bean;

public class SegmentSummary {
    private String _id;
    private String meetingChatId;
    private long startTime;
    private long updateTime;
    private long createTime;

    private String taskId;
    private String text;
    private int summaryState;
    private int sttState;

    /**
     * 前端使用，不需要服务端存储
     */
    public boolean playing;

    /**
     * length is a long while fileSize is an int, so a file size must stay within the int range.
     */
    private long length;
    private int fileSize;
    private String fileUrl;
    private String fileHash;
    private String summary;

    /**
     * Reads the same public field that callers may also set directly, so both routes agree.
     */
    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public String getFileHash() {
        return fileHash;
    }

    public void setFileHash(String fileHash) {
        this.fileHash = fileHash;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getSttState() {
        return sttState;
    }

    public void setSttState(int sttState) {
        this.sttState = sttState;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * The accessors keep the underscore of the field name.
     */
    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getMeetingChatId() {
        return meetingChatId;
    }

    public void setMeetingChatId(String meetingChatId) {
        this.meetingChatId = meetingChatId;
    }

    public int getSummaryState() {
        return summaryState;
    }

    public void setSummaryState(int summaryState) {
        this.summaryState = summaryState;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
