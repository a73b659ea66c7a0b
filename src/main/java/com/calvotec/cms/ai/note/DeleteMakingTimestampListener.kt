/*
 * On success, calls deleteMarkNotInfo for the session with each Long in the list, then posts an
 * AudioRecordStartEvent, while errors only reach the base listener.
 */
package com.calvotec.cms.ai.note

import com.calvotec.cms.ai.AudioRecordStartEvent
import com.calvotec.cms.ai.SimpleListener

import org.greenrobot.eventbus.EventBus

class DeleteMakingTimestampListener(
    private val list: ArrayList<Long>,
    private val sessionId: String
) : SimpleListener() {
    override fun onSuccess(text: String) {
        super.onSuccess(text)

        list.forEach {
            AudioRecordSessionManager.deleteMarkNotInfo(sessionId, it)
        }

        EventBus.getDefault().post(AudioRecordStartEvent())
    }

    override fun onError(code: Int, error: String?) {
        super.onError(code, error)
    }
}
