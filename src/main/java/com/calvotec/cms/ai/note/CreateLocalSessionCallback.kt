/*
 * Finishes local session creation once the error, or null for success, arrives.
 */
package com.calvotec.cms.ai.note

import com.calvotec.cms.ai.SimpleListener
import com.calvotec.cms.ai.note.bean.SessionInfo

class CreateLocalSessionCallback(
    private val info: SessionInfo,
    private val listener: SimpleListener
) : (Throwable?) -> Unit {


    override fun invoke(e: Throwable?) {
        // A non-null error reports code 1 with its message and returns before any session state
        // changes.
        e?.also {


            listener.onError(1, it.message)
            return
        }

        AudioRecordSessionManager.mSessionInfo = info

        AudioRecordSessionManager.localSessionList.add(0, info)
        listener.onSuccess("")
    }

}
