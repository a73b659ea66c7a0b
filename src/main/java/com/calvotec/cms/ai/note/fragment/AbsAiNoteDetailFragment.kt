/*
 * Base class for the note detail fragments, holding the shown session, the playback service and an
 * event listener, each set from outside; hasUploadSegment checks the segments of the matching
 * recording session.
 */
package com.calvotec.cms.ai.note.fragment

import com.calvotec.cms.ai.base.BaseFragment
import com.calvotec.cms.ai.note.AudioRecordSessionManager
import com.calvotec.cms.ai.note.bean.SessionInfo
import com.calvotec.cms.ai.note.service.AudioMediaPlayService

abstract class AbsAiNoteDetailFragment : BaseFragment() {
    var sessionInfo: SessionInfo? = null
        /**
         * JvmName renames the generated getter so it does not clash on the JVM with the explicit
         * getSessionInfo below.
         */
        @JvmName("sessionInfo") get
        private set
    protected var playService: AudioMediaPlayService? = null
        @JvmName("playService") get
    var onEventListener: OnEventListener? = null
        private set

    // the accessors under the names the subclasses and the detail screen call
    fun getSessionInfo() = sessionInfo
    protected fun getPlayService() = playService
    fun setOnEventListener(listener: OnEventListener?) {
        onEventListener = listener
    }

    open fun setPlayMediaService(service: AudioMediaPlayService?) {
        this.playService = service
    }

    open fun updateSessionInfo(info: SessionInfo?) {
        this.sessionInfo = info
    }

    /**
     * Returns false when there is no session id or AudioRecordSessionManager has no such session;
     * otherwise it returns true as soon as one segment's status is not 4, so statuses 4, 4, 2 give
     * true at the third segment.
     */
    protected fun hasUploadSegment(): Boolean {
        val sessionId = sessionInfo?.getRecordSessionId() ?: return false
        val orgSession = AudioRecordSessionManager.findSessionById(sessionId)
        if (orgSession != null) {
            for (segmentInfo in orgSession.getFileSegmentList()) {
                // status 4 marks a finished segment
                if (segmentInfo.status != 4) {
                    return true
                }
            }
        }

        return false
    }

    open fun onBackPressed(): Boolean {
        return false
    }

    interface OnEventListener {
        fun onSessionInfoChanged(sessionInfo: SessionInfo)
        fun onRequestSession()
    }
}
