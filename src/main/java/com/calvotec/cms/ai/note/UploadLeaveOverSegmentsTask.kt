/*
 * Uploads the segments of every stored session for the current user except the one being recorded.
 * Each such session has its segment list reloaded from the database. Sessions without a remote id
 * are first created remotely, and LeaveOverSessionListener uploads their segments after the reply;
 * the rest upload directly.
 */
package com.calvotec.cms.ai.note

import com.bellalia.common.utils.DcLog
import com.calvotec.cms.ai.CmsSdk

suspend fun AudioRecordSessionManager.uploadLeaveOverSegmentsTask() {
    try {
        // With no user info the !! throws, and the catch below ends the whole pass.
        val allNoteSession = AudioRecordSessionManager.db.noteSessionDao().getAllNoteById(CmsSdk.getUserInfo()!!.id)
        AudioRecordSessionManager.localSessionList = allNoteSession
        allNoteSession.forEach {
            //只要不是正在录音的就遍历 上传
            if (it.recordSessionId != mSessionInfo.recordSessionId) {
                // Sessions that have no segment rows are skipped.
                val fileSegmentList = db.segmentInfoDao().getBySessionId(it.recordSessionId) ?: return@forEach
                it.fileSegmentList.clear()
                fileSegmentList.forEach { s -> it.fileSegmentList.add(s) }
                if (it._id.isNullOrEmpty()) {
                    DcLog.d(AI_TAG, "uploadLeaveOverSegments session no remote id, record id ${it.recordId}")
                    //直接创建 记录
                    AudioRecordSessionManager.requestRemoteSessionInfo(LeaveOverSessionListener(it, fileSegmentList), it.localSessionId, false)
                    return@forEach
                }
                // status 1 is moved on to status 3 before the segments are uploaded
                it.fileSegmentList.forEach { s ->
                    if (s.status == 1) {
                        s.status = 3
                    }
                }
                AudioRecordSessionManager.uploadOverSessionSegments(it)
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }

}
