/*
 * Room entity row for one recorded segment, with helpers that keep its marks JSON and its WAV copy
 * in step with it. Room reads and writes marks through getMarks and setMarks, so once the lazily
 * parsed marksList has been touched, it is serialized back whenever the row is saved.
 * pcmConvertToWav derives the WAV path and size from the PCM path, and fills in the duration from
 * the start and end times if it is still unset. Equality and hash follow the file path when one is
 * set, and fall back to the generated id otherwise.
 */
package com.calvotec.cms.ai.note.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.alibaba.fastjson.JSONArray;
import com.calvotec.cms.ai.utils.PcmToWavUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One recorded piece of a session (a PCM file, converted to WAV for upload). Status: -1 while it
 * is being recorded, 0 ready to upload, 1 uploading, 2 uploaded, 3 upload failed, 4 reported (done),
 * 5 report failed. Marks placed inside it are kept as a JSON array in marks.
 */
@Entity(tableName = "segmentinfo")
public class SegmentInfo {
    /**
     * Left at 0 before insert so that Room generates the key.
     */
    @PrimaryKey(autoGenerate = true)
    public long id;
    @NonNull
    public String sessionId = "";
    /**
     * Stored in the column segmentIndex. The recording service numbers segments from 1.
     */
    @ColumnInfo(name = "segmentIndex")
    public int number;
    public int status;
    public int uploadCount;
    public String remoteUrl;
    public String filePath;
    public String wavFilePath;
    public long startTime;
    public long endTime;
    public long startTimestamp;
    public long segmentDuration;
    public long wavFileSize;
    private String marks;
    @Ignore
    private ArrayList<MarkNoteInfo> marksList;

    public SegmentInfo() {
    }

    @Ignore
    public SegmentInfo(@NonNull String sessionId, int number, String filePath, long startTime, long startTimestamp) {
        this.sessionId = sessionId;
        this.number = number;
        this.filePath = filePath;
        this.startTime = startTime;
        this.startTimestamp = startTimestamp;
        this.status = -1;
    }

    @NonNull
    public String getSessionId() {
        return sessionId;
    }

    public int getStatus() {
        return status;
    }

    public String getWavFilePath() {
        return wavFilePath;
    }

    /**
     * The JSON follows the in-memory list once the list has been read, so edits made to its marks
     * are stored with the segment.
     */
    public String getMarks() {
        if (marksList != null) {
            marks = JSONArray.toJSONString(marksList);
        }
        return marks;
    }

    public void setMarks(String marks) {
        this.marks = marks;
        // Dropping the cached list makes the next getMarksList parse the new JSON instead of
        // returning old marks.
        this.marksList = null;
    }

    public ArrayList<MarkNoteInfo> getMarksList() {
        if (marksList == null) {
            marksList = new ArrayList<>();
            // A null or empty marks string yields an empty list, never null.
            if (!TextUtils.isEmpty(marks)) {
                List<MarkNoteInfo> list = JSONArray.parseArray(marks, MarkNoteInfo.class);
                if (list != null) {
                    marksList.addAll(list);
                }
            }
        }
        return marksList;
    }

    /**
     * Writes the PCM file as a WAV file beside it (same name, .wav) and records its path and size.
     */
    public void pcmConvertToWav() {
        File pcm = new File(filePath);
        String name = pcm.getName();
        int dot = name.lastIndexOf('.');
        // Only the last extension is replaced, so segment_3.pcm becomes segment_3.wav. A name with
        // no dot, or with only a leading dot, keeps its whole name and gains .wav.
        File wav = new File(pcm.getParentFile(), (dot > 0 ? name.substring(0, dot) : name) + ".wav");
        new PcmToWavUtil().pcmToWavCompressed(pcm.getAbsolutePath(), wav.getAbsolutePath(), false);
        wavFilePath = wav.getAbsolutePath();
        wavFileSize = wav.length();
        // The duration is filled in only when it is unset and the times increase. For example,
        // start 60000 and end 120000 give 60000.
        if (segmentDuration == 0 && endTime > startTime) {
            segmentDuration = endTime - startTime;
        }
    }

    @Override
    public int hashCode() {
        // Consistent with equals: uses the path when one is present, otherwise the id.
        return filePath != null ? filePath.hashCode() : Long.hashCode(id);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SegmentInfo)) {
            return false;
        }
        SegmentInfo other = (SegmentInfo) obj;
        // If either side has a path, both paths must match, so a row with a path never equals one
        // without. Two rows without paths compare by id.
        if (filePath != null || other.filePath != null) {
            return TextUtils.equals(filePath, other.filePath);
        }
        return id == other.id;
    }
}
