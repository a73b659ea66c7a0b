/*
 * Describes one recording session, stored as a Room row keyed by recordId and also passed around
 * as a Serializable object. Fields marked @Ignore (segments, keywords, extra, sttInfo, lang,
 * deviceInfo, srcUser, shared, checked) are not stored in the table. Identity comes from
 * getRecordId, which resolves recordId lazily from the remote _id or the localSessionId; equals
 * and hashCode both go through it. State queries mix the local recording status, held as an
 * AudioRecordHandler.Status ordinal, with remote combine, summary, rewrite and transcription
 * states. copyFrom merges local-side fields from another instance into this one.
 */
package com.calvotec.cms.ai.note.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.bellalia.common.BellaliaBaseApplication;
import com.bellalia.common.utils.DeviceInfoUtil;
import com.calvotec.cms.ai.note.AudioRecordSessionManager;
import com.calvotec.cms.ai.utils.AudioRecordHandler;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

@Entity
public class SessionInfo implements Serializable {
    /**
     * 表名
     */
    public static final String TABLE_NAME = "note_session";

    /**
     * Extra session data; rewriteFinish reads rewriteState and showNewSummary reads chatVersion,
     * and pinList starts empty rather than null.
     */
    public static class Extra implements Serializable {
        public int rewriteState;
        public int chatVersion;
        public int reSummaryState;
        public ArrayList<ParticipantInfo> attendUserList;
        public ArrayList<MarkInfo> pinList = new ArrayList<>();
        public boolean waitSecondStt;
    }

    /**
     * A mark with a selection flag; built through the inherited no-arg constructor, each instance
     * gets a random UUID id.
     */
    public static class MarkInfo extends MarkNoteInfo {
        public boolean selected;
    }

    /**
     * Transcription status; remoteSummarySuccess treats state 1 as success.
     */
    public static class SttInfo implements Serializable {
        public int state;
        public int retryCount;
        public String errMsg;
        public String taskId;
        public long ts;
    }

    public static class DeviceInfo implements Serializable {
        public String platform;
        public String deviceId;
    }

    private String userId;
    private String fileUrl;
    private String wavFilePath;
    /**
     * Preferred by getPlayUrl over the local wav file.
     */
    public String audioRealyPath;

    /**
     * 录制任务id
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "recordSessionId")
    private String recordId = "";

    /**
     * 会话id(本地会话id)
     */
    private String localSessionId;

    /**
     * Set to 0 by the three-argument constructor and copied over by copyFrom.
     */
    private long duration;
    @Ignore
    private boolean shared;
    private long qaType;
    private String name;
    private String filePath;
    private String personId;
    /**
     * 远程会话idList
     */
    @Ignore
    private ArrayList<SegmentInfo> fileSegmentList = new ArrayList<>();
    /*远程会话id*/
    @ColumnInfo(name = "remoteRecordId")
    private String _id;
    private long delFlag;
    private long combineState;
    private long summaryState;
    private long chatType;
    @Ignore
    private ArrayList<Keyword> keywordList;
    private String simpleSummary;
    @Ignore
    private SrcUser srcUser;

    /**
     * 录制数据本地是否合成一段
     */
    public boolean combineFinish() {
        // Only combineState 2 counts.
        return combineState == 2;
    }

    /**
     * 远程总结是否完成
     */
    public boolean remoteSummaryFinish() {
        // A non-empty tidyText alone makes this true, whatever summaryState holds.
        return !TextUtils.isEmpty(tidyText) || summaryState == 2;
    }

    /**
     * 远程转写是否成功
     */
    public boolean remoteSummarySuccess() {
        // sttInfo is not stored in the table, so a session loaded from it reports false until
        // sttInfo is filled.
        return sttInfo != null && sttInfo.state == 1;
    }

    /**
     * 录制数据远程否重组完成
     */
    public boolean rewriteFinish() {
        // extra starts non-null but is public and can be replaced, hence the null check.
        return extra != null && extra.rewriteState == 2;
    }

    public boolean getShared() {
        return shared;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    /**
     * getqaType/setqaType and getQaType/setQaType both read and write the same qaType field.
     */
    public long getqaType() {
        return qaType;
    }

    public void setqaType(long qaType) {
        this.qaType = qaType;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    /**
     * getid/setid and get_id/set_id both read and write the same remote _id.
     */
    public String getid() {
        return _id;
    }

    public void setid(String _id) {
        this._id = _id;
    }

    public long getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(long delFlag) {
        this.delFlag = delFlag;
    }

    public long getCombineState() {
        return combineState;
    }

    public void setCombineState(long combineState) {
        this.combineState = combineState;
    }

    public long getSummaryState() {
        return summaryState;
    }

    public void setSummaryState(long summaryState) {
        this.summaryState = summaryState;
    }

    public long getChatType() {
        return chatType;
    }

    public void setChatType(long chatType) {
        this.chatType = chatType;
    }

    public ArrayList<Keyword> getKeywordList() {
        return keywordList;
    }

    public void setKeywordList(ArrayList<Keyword> keywordList) {
        this.keywordList = keywordList;
    }

    public String getSimpleSummary() {
        return simpleSummary;
    }

    public void setSimpleSummary(String simpleSummary) {
        this.simpleSummary = simpleSummary;
    }

    /**
     * Defaults to the moment the object is built; the three-argument constructor replaces it with
     * the given time.
     */
    private long createTime = System.currentTimeMillis();
    private long updateTime;

    /**
     * 本地录制状态
     */
    private int localRecordStatus = -1;
    /**
     * Both default to -1; localRecordStatus holds an AudioRecordHandler.Status ordinal, with -1
     * meaning no status yet, and recordState is checked for 2 or 3 by isRemoteCompleted and above
     * 0 by copyFrom.
     */
    private int recordState = -1;

    public String tidyText;
    @Ignore
    public SttInfo sttInfo;

    @Ignore
    public Extra extra = new Extra();

    @Ignore
    public LanguageSettingsInfo lang;

    public long combineTs = 0;

    /**
     * Local table only: 2 keeps the row listed for its user while it still has segments to upload.
     */
    public int uploaded = 2;

    /**
     * Ticked in a multi-select list (the local recordings manager); never stored.
     */
    @Ignore
    public boolean checked;

    public SessionInfo() {
    }

    /**
     * 构造函数
     */
    @Ignore
    public SessionInfo(String localSessionId, long createTime, String userId) {
        // recordId is still the empty string after this(), so in this path it always becomes
        // localSessionId.
        this();

        this.localSessionId = localSessionId;
        if (TextUtils.isEmpty(this.recordId)) {
            this.recordId = localSessionId;
        }
        this.userId = userId;
        this.createTime = createTime;
        this.duration = 0;
    }

    public String getRecordId() {
        // The remote _id wins over localSessionId, and the result is cached in recordId, so later
        // changes to either no longer affect it. Example: recordId "", _id "r1", localSessionId
        // "l1" gives "r1".
        if (TextUtils.isEmpty(this.recordId)) {
            if (!TextUtils.isEmpty(_id)) {
                this.recordId = _id;
            } else {
                this.recordId = this.localSessionId;
            }
        }
        return recordId;
    }

    public void setRecordId(String sessionId) {
        // Write-once: ignored when recordId is already non-empty, so copyFrom cannot replace an
        // existing id.
        if(TextUtils.isEmpty(this.recordId)){
            this.recordId = sessionId;
        }
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getLocalRecordStatus() {
        return localRecordStatus;
    }

    public void setLocalRecordStatus(int localRecordStatus) {
        this.localRecordStatus = localRecordStatus;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isShared() {
        return this.shared;
    }

    public long getQaType() {
        return qaType;
    }

    public void setQaType(long qaType) {
        this.qaType = qaType;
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
     * 获取录制会话id
     */
    public String getRecordSessionId() {
        // Goes through getRecordId, so it may fill recordId as a side effect.
        return this.getRecordId();
    }

    /**
     * 获取本地录制会话id
     */
    public String getLocalSessionId() {
        return localSessionId;
    }

    public void setLocalSessionId(String localSessionId) {
        this.localSessionId = localSessionId;
    }

    public ArrayList<SegmentInfo> getFileSegmentList() {
        return fileSegmentList;
    }

    public void setFileSegmentList(ArrayList<SegmentInfo> fileSegmentList) {
        this.fileSegmentList = fileSegmentList;
    }

    public void addSegment(SegmentInfo segmentInfo) {
        // Nulls are dropped, and duplicates are judged by SegmentInfo.equals through contains.
        if (segmentInfo != null && !this.fileSegmentList.contains(segmentInfo)) {
            this.fileSegmentList.add(segmentInfo);
        }
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public int hashCode() {
        // Can change when a first getRecordId call fills recordId, so a session should get its ids
        // before being put in a hash-based set or map.
        return this.getRecordId().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof SessionInfo) {
            SessionInfo sessionInfo = (SessionInfo) obj;
            // TextUtils.equals also treats two null ids as equal.
            return TextUtils.equals(this.getRecordId(), sessionInfo.getRecordId());
        }

        return false;
    }

    public boolean isLocalRecordCompleted() {
        // -1 (no status recorded) counts as completed, and so does STOP, which sessionIsEnd does
        // not accept.
        return this.localRecordStatus == -1
                || this.localRecordStatus == AudioRecordHandler.Status.RECORD_FINISH.ordinal()
                || this.localRecordStatus == AudioRecordHandler.Status.STOP.ordinal()
                || this.localRecordStatus == AudioRecordHandler.Status.IDEL.ordinal()
                || this.localRecordStatus == AudioRecordHandler.Status.COMPLETED.ordinal();
    }

    /**
     * 本地会话是否结束，本地经删除的话即为结束
     */
    public boolean sessionIsEnd() {
        // A missing localSessionId counts as ended whatever the status; unlike
        // isLocalRecordCompleted, neither -1 nor STOP ends the session.
        return TextUtils.isEmpty(this.localSessionId)
                || localRecordStatus == AudioRecordHandler.Status.RECORD_FINISH.ordinal()
                || localRecordStatus == AudioRecordHandler.Status.IDEL.ordinal()
                || localRecordStatus == AudioRecordHandler.Status.COMPLETED.ordinal();
    }

    public boolean isRemoteCompleted(){
        return  recordState ==2 || recordState ==3;
    }

    public String getTitle() {
        if (TextUtils.isEmpty(name)) {
            // An unnamed session takes its title from createTime, formatted with the pattern from
            // AudioRecordSessionManager.getTitleFormat.
            return AudioRecordSessionManager.getTitleFormat().format(new Date(this.createTime));
        }

        return name;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public SrcUser getSrcUser() {
        return srcUser;
    }

    public void setSrcUser(SrcUser srcUser) {
        this.srcUser = srcUser;
    }

    public boolean isLocalSession() {
        // Same test as isOnlyLocalRecord: the session has no remote _id.
        return TextUtils.isEmpty(_id);
    }

    public int getRecordState() {
        return recordState;
    }

    public void setRecordState(int recordState) {
        this.recordState = recordState;
    }

    public String getWavFilePath() {
        return wavFilePath;
    }

    public void setWavFilePath(String wavFilePath) {
        this.wavFilePath = wavFilePath;
    }

    /**
     * Copied over by copyFrom along with the duration.
     */
    private int segmentCount;

    public int getSegmentCount() {
        return segmentCount;
    }

    public void setSegmentCount(int segmentCount) {
        this.segmentCount = segmentCount;
    }

    public String getPlayUrl() {
        // Uses audioRealyPath when set, otherwise wavFilePath if that file exists on disk; if
        // neither holds, audioRealyPath is returned anyway, empty or null.
        if (!TextUtils.isEmpty(audioRealyPath)) {
            return audioRealyPath;
        } else if (!TextUtils.isEmpty(wavFilePath) && new File(wavFilePath).exists()) {
            return wavFilePath;
        }
        return audioRealyPath;
    }

    @Ignore
    public DeviceInfo deviceInfo;

    public boolean isLocalRecord() {
        // The session counts as recorded here when deviceInfo names the android platform and its
        // deviceId matches the id DeviceInfoUtil reports for this application.
        boolean isLocal = this.deviceInfo != null &&
                "android".equals(deviceInfo.platform) &&
                DeviceInfoUtil.getDeviceId(BellaliaBaseApplication.getApplicationInstance()).equals(deviceInfo.deviceId);

        // Any localSessionId is enough, even without deviceInfo.
        return !TextUtils.isEmpty(this.localSessionId) || isLocal;
    }

    public boolean isOnlyLocalRecord() {
        return TextUtils.isEmpty(this._id);
    }

    public void copyFrom(SessionInfo sessionInfo) {
        // An empty or null incoming segment list leaves this session's segments in place.
        ArrayList<SegmentInfo> fileSegmentList = sessionInfo.getFileSegmentList();
        if (fileSegmentList != null && fileSegmentList.size() > 0) {
            this.setFileSegmentList(fileSegmentList);
        }

        this.setLocalSessionId(sessionInfo.getLocalSessionId());
        // Takes effect only if this session has no recordId yet.
        this.setRecordId(sessionInfo.getRecordId());
        this.setFilePath(sessionInfo.filePath);
        this.setWavFilePath(sessionInfo.getWavFilePath());
        this.setLocalSessionId(sessionInfo.localSessionId);
        this.setDuration(sessionInfo.getDuration());
        this.setSegmentCount(sessionInfo.getSegmentCount());
        // Keeps the higher ordinal, so the local status never moves back in enum order.
        if (this.localRecordStatus < sessionInfo.getLocalRecordStatus()) {
            this.setLocalRecordStatus(sessionInfo.getLocalRecordStatus());
        }

        // recordState is not copied, so this checks this object's own remote state; when it is
        // above 0, the local status is forced to COMPLETED and this object is handed to
        // AudioRecordSessionManager.updateSessionInfo.
        if (this.recordState > 0) {
            this.setLocalRecordStatus(AudioRecordHandler.Status.COMPLETED.ordinal());
            AudioRecordSessionManager.updateSessionInfo(this);
        }
    }

    public boolean showNewSummary() {
        // With the default chatVersion of 0 this returns false.
        return extra.chatVersion >= 1;
    }
}
