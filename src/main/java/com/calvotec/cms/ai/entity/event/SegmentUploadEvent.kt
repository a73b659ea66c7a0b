/*
 * Carries the session id, segment id and integer status of one segment upload update.
 */
package com.calvotec.cms.ai.entity.event

/**
 * 分段上传状态更新
 */
class SegmentUploadEvent(val sessionId: String, segmentId: Long, status: Int) {
    val segmentId: Long

    val status: Int

    init {
        this.segmentId = segmentId
        this.status = status
    }
}
