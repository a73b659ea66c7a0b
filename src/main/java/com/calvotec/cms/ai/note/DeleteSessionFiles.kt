/*
 * Removes a session's database rows, then deletes the directory that holds its audio file.
 */
package com.calvotec.cms.ai.note

import com.calvotec.cms.ai.note.bean.SessionInfo

import java.io.File

suspend fun deleteSessionFiles(info: SessionInfo) {
    val sessionId: String = info.recordSessionId
    AudioRecordSessionManager.db.noteSessionDao().delete(sessionId)
    AudioRecordSessionManager.db.segmentInfoDao().deleteBySessionId(sessionId)

    // The directory is the parent of wavFilePath, or of filePath when wavFilePath is empty; with
    // both empty, or no parent, the function returns.
    val rootDir: File? =
        if (info.wavFilePath.isNotEmpty()) File(info.wavFilePath).let { it.parentFile } else if (info.filePath.isNotEmpty()) File(
            info.filePath
        ).let { it.parentFile } else {
            null
        }

    rootDir?:return

    if (rootDir.exists()) {
        rootDir.deleteRecursively()
        rootDir.delete()
    }
}
