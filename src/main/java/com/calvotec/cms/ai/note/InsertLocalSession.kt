package com.calvotec.cms.ai.note

import com.calvotec.cms.ai.note.bean.SessionInfo

/**
 * Writes to the database only; the in-memory session list and current session stay unchanged.
 */
suspend fun insertLocalSession(info: SessionInfo) {

    AudioRecordSessionManager.db.noteSessionDao().insert(info)
}
