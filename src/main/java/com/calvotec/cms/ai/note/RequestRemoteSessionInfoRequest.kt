/*
 * Handles the reply to a remote session request for target. Both outcomes remove target from
 * startChatMap and report to the wrapped callback. When currentSession is true, the reply is
 * parsed into a SessionInfo and merged into mSessionInfo: a session with a localSessionId only
 * takes the remote id, while any other session is replaced by the parsed record and keeps its old
 * name. A non-empty name is then sent through changeSessionName.
 */
package com.calvotec.cms.ai.note

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.bellalia.common.utils.DcLog
import com.calvotec.cms.ai.CmsSdk
import com.calvotec.cms.ai.SimpleListener
import com.calvotec.cms.ai.note.AudioRecordSessionManager.addSession
import com.calvotec.cms.ai.note.AudioRecordSessionManager.changeSessionName
import com.calvotec.cms.ai.note.AudioRecordSessionManager.getLocalSessionById
import com.calvotec.cms.ai.note.AudioRecordSessionManager.mSessionInfo
import com.calvotec.cms.ai.note.AudioRecordSessionManager.startChatMap
import com.calvotec.cms.ai.note.AudioRecordSessionManager.updateSessionInfo
import com.calvotec.cms.ai.note.bean.SessionInfo

class RequestRemoteSessionInfoRequest(
    private val target: String,
    private val currentSession: Boolean,
    private val callback: SimpleListener
) : SimpleListener() {

    override fun onSuccess(msg: String) {
        super.onSuccess(msg)
        startChatMap.remove(target)
        if (currentSession) {
            val recordInfo = JSONObject.parseObject(msg, SessionInfo::class.java)
            try {
                if (!TextUtils.isEmpty(recordInfo._id)) {
                    // tempSession holds the old session, so its name can still be carried over
                    // after mSessionInfo is reassigned below.
                    var tempSession = mSessionInfo
                    if (tempSession.localSessionId?.isNotEmpty() == true) {
                        mSessionInfo._id = recordInfo._id
                        mSessionInfo.recordId = recordInfo._id
                        val localSessionId = mSessionInfo.recordSessionId
                        // A null lookup result skips the id copy onto the stored session.
                        val sessionInfo = getLocalSessionById(localSessionId)
                        sessionInfo?._id = recordInfo._id
                        updateSessionInfo(mSessionInfo)
                    } else {
                        mSessionInfo = recordInfo
                        mSessionInfo.recordId = recordInfo._id
                        // With no user info, the user id becomes an empty string.
                        mSessionInfo.userId = CmsSdk.getUserInfo()?.id ?: ""
                        mSessionInfo.name = tempSession.name
                        DcLog.d("AiRecord", "requestRemoteSessionInfo: ${tempSession.name}")
                        addSession(mSessionInfo)
                    }
                    if (!TextUtils.isEmpty(mSessionInfo.name)) {
                        changeSessionName(
                            mSessionInfo._id,
                            mSessionInfo.name
                        )
                    }
                } else {
                    // An empty _id is treated as failure, so callback.onError runs here and
                    // callback.onSuccess is skipped.
                    onError(1, "create translate session faile")
                    return
                }
            } catch (e: Exception) {
            }
        }
        // Also reached when currentSession is false, or when the merge threw, because the catch
        // above swallows the exception.
        callback.onSuccess(msg)
    }

    override fun onError(errorCode: Int, msg: String) {
        super.onError(errorCode, msg)
        try {
            // Exceptions from the callback are caught and printed, so startChatMap is still
            // cleaned up afterwards.
            callback.onError(errorCode, msg)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        startChatMap.remove(target)
    }
}
