/*
 * On success, sets every mark in the supplied list to status 1 and saves each one through
 * updateMarkNotInfo; the reply text is only logged. Errors leave the marks unchanged.
 */
package com.calvotec.cms.ai.note

import com.bellalia.common.utils.DcLog
import com.calvotec.cms.ai.SimpleListener
import com.calvotec.cms.ai.note.AudioRecordSessionManager.updateMarkNotInfo
import com.calvotec.cms.ai.note.bean.MarkNoteInfo

class RequestUpdateMarkNoteRequest(private val markList: ArrayList<MarkNoteInfo>) :
    SimpleListener() {

    override fun onSuccess(msg: String?) {
        super.onSuccess(msg)
        DcLog.d("AiRecord", "changeTranslateSessionName, text: $msg")
        markList.forEach {
            it.status = 1
            updateMarkNotInfo(it)
        }
    }

    override fun onError(code: Int, msg: String?) {
        super.onError(code, msg)
    }
}
