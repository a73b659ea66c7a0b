/*
 * Handles the server reply to a request that creates a remote session for a stored session that
 * has no remote id. The reply is parsed as a SessionInfo, and its id is copied onto the session
 * and its cached local copy. The segment list is then saved, the segments are uploaded, and any
 * set name is sent again.
 */
package com.calvotec.cms.ai.note

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.calvotec.cms.ai.SimpleListener
import com.calvotec.cms.ai.note.bean.SegmentInfo
import com.calvotec.cms.ai.note.bean.SessionInfo

class LeaveOverSessionListener(val sessionInfo: SessionInfo, val list: List<SegmentInfo>) : SimpleListener() {

    override fun onSuccess(text: String) {
        super.onSuccess(text)
        val parseObject = JSONObject.parseObject(text, SessionInfo::class.java)
        // An empty or missing id leaves everything untouched.
        if (!TextUtils.isEmpty(parseObject._id)) {
            sessionInfo._id = parseObject._id
            AudioRecordSessionManager.updateSessionInfo(sessionInfo)
            // The cached copy may be absent, and then ?.apply skips it.
            AudioRecordSessionManager.getLocalSessionById(sessionInfo.recordId)?.apply {
                _id = parseObject._id
            }
            AudioRecordSessionManager.db.segmentInfoDao().update(list)
            AudioRecordSessionManager.uploadOverSessionSegments(sessionInfo)
            // A named session sends its name under the new remote id.
            if (!sessionInfo.name.isNullOrEmpty()) {
                AudioRecordSessionManager.changeSessionName(sessionInfo._id, sessionInfo.name)
            }
        }
    }
}
