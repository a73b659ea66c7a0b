/*
 * Inserts a session row through the shared database's session DAO.
 */
package com.calvotec.cms.ai.note

import com.calvotec.cms.ai.note.AudioRecordSessionManager.db
import com.calvotec.cms.ai.note.bean.SessionInfo

internal fun insertSessionInfo(info: SessionInfo) {
    db.noteSessionDao().insert(info)
}
