/*
 * On success, posts an AudioRecordStartEvent, then builds a MarkNoteInfo from the timestamp,
 * description and session id given at construction and passes it to addMarkNotInfo. Errors only
 * reach the base class, so no mark is recorded.
 */
package com.calvotec.cms.ai.note

import com.calvotec.cms.ai.AudioRecordStartEvent
import com.calvotec.cms.ai.SimpleListener
import com.calvotec.cms.ai.note.AudioRecordSessionManager.addMarkNotInfo
import com.calvotec.cms.ai.note.bean.MarkNoteInfo
import org.greenrobot.eventbus.EventBus

class ReportMakingTimestampRequest(
        private val timestamp: Long,
        private val desc: String,
        private val sessionId: String
) : SimpleListener() {
    override fun onSuccess(msg: String) {
        super.onSuccess(msg)
        EventBus.getDefault().post(AudioRecordStartEvent())
        val markNoteInfo = MarkNoteInfo()
        markNoteInfo.ts = timestamp
        markNoteInfo.desc = desc
        markNoteInfo.sessionId = sessionId
        markNoteInfo.status = 1 //默认标记提交成功
        addMarkNotInfo(markNoteInfo)
    }

    override fun onError(code: Int, msg: String) {
        super.onError(code, msg)
    }
}
