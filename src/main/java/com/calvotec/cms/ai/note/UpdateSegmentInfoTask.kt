/*
 * Writes one segment's current fields back through the segment DAO.
 */
package com.calvotec.cms.ai.note

import com.calvotec.cms.ai.note.bean.SegmentInfo

suspend fun AudioRecordSessionManager.updateSegmentInfoTask(segmentInfo: SegmentInfo) {
    db.segmentInfoDao().update(segmentInfo)
}
