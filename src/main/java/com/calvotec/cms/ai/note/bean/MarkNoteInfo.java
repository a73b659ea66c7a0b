/*
 * Room row for a note mark on a recording, also written out with fastjson. Fields marked
 * serialize=false (id, remote segment id, session, status) stay out of the JSON, and segmentInfo
 * is neither stored nor serialized. Room uses the no-arg constructor, which gives each new mark a
 * random UUID as primary key.
 */
package com.calvotec.cms.ai.note.bean;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.UUID;

@Entity
public class MarkNoteInfo {

    @PrimaryKey
    @NonNull
    @JSONField(serialize = false)
    public String id;

    public long segmentId;
    @ColumnInfo(name = "description")
    public String desc;
    public String eventPoint;

    @Ignore
    @JSONField(serialize = false)
    public SegmentInfo segmentInfo;

    @JSONField(serialize = false)
    public String remoteSegmentId;

    @JSONField(serialize = false)
    public String sessionId = "";
    @ColumnInfo(name = "time")
    public long ts = 0;
    @JSONField(serialize = false)
    public int status;

    @Ignore
    public MarkNoteInfo(@NonNull String id) {
        this.id = id;
    }

    public MarkNoteInfo() {
        this(UUID.randomUUID().toString());
    }
}
