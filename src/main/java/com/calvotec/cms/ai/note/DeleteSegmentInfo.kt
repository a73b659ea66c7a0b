/*
 * Deletes the segment row whose id matches the given info's id.
 */
package com.calvotec.cms.ai.note

import com.calvotec.cms.ai.note.bean.SegmentInfo

suspend fun deleteSegmentInfo(info: SegmentInfo) {
    AudioRecordSessionManager.db.segmentInfoDao().delete(info.id)
}
