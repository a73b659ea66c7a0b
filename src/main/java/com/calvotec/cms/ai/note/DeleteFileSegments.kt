/*
 * Removes the segment row for each entry in the session's fileSegmentList, one delete per id.
 */
package com.calvotec.cms.ai.note

import com.calvotec.cms.ai.note.bean.SessionInfo

suspend fun deleteFileSegments(sessionInfo: SessionInfo) {

    sessionInfo.fileSegmentList.forEach {
        AudioRecordSessionManager.db.segmentInfoDao().delete(it.id)
    }
}
