/*
 * Passes each of the session's segments to uploadOrReportSegment in list order, with true.
 */
package com.calvotec.cms.ai.note

import com.calvotec.cms.ai.note.bean.SessionInfo

suspend fun AudioRecordSessionManager.uploadOverSessionSegmentsTask(sessionInfo: SessionInfo) {
    sessionInfo.fileSegmentList.forEach {
        AudioRecordSessionManager.uploadOrReportSegment(sessionInfo, it, true)
    }
}
