package com.calvotec.cms.ai.note.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.UUID;

/**
 * A mark placed on a recording; only segmentId, desc, eventPoint and ts are written by fastjson,
 * the other fields stay local.
 */
public class MarkNoteInfo {

    @JSONField(serialize = false)
    public String id;

    public long segmentId;
    public String desc;
    public String eventPoint;

    @JSONField(serialize = false)
    public SegmentInfo segmentInfo;

    @JSONField(serialize = false)
    public String remoteSegmentId;

    @JSONField(serialize = false)
    public String sessionId = "";
    public long ts = 0;
    @JSONField(serialize = false)
    public int status;

    public MarkNoteInfo(String id) {
        this.id = id;
    }

    /**
     * Each new mark gets a random UUID, so two default-built marks are never the same id.
     */
    public MarkNoteInfo() {
        this(UUID.randomUUID().toString());
    }
}
