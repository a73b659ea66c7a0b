/*
 * Reads one session's segment rows from the shared database into a list the caller supplies.
 */
package com.calvotec.cms.ai.note

import com.calvotec.cms.ai.note.AudioRecordSessionManager.db
import com.calvotec.cms.ai.note.bean.SegmentInfo

/**
 * 从本地数据库读取会话的分段信息，追加到列表中。
 */
internal fun loadSegmentsBySessionId(sessionId: String, segmentList: ArrayList<SegmentInfo>) {
    // A null DAO result adds nothing; existing entries stay, so a second call with the same list
    // appends the rows again.
    db.segmentInfoDao().getBySessionId(sessionId)?.forEach {
        segmentList.add(it)
    }
}
