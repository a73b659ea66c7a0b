/*
 * Deletes the session row, then the segment rows keyed by the same id.
 */
package com.calvotec.cms.ai.note

suspend fun deleteSession(recordId: String) {
    AudioRecordSessionManager.db.noteSessionDao().delete(recordId)
    AudioRecordSessionManager.db.segmentInfoDao().deleteBySessionId(recordId)
}
