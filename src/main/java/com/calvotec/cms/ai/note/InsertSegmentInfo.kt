/*
 * Stores a segment, writes the returned key into info.id, then posts info on EventBus so
 * subscribers receive it with its id already set.
 */
package com.calvotec.cms.ai.note

import com.calvotec.cms.ai.note.AudioRecordSessionManager.db
import com.calvotec.cms.ai.note.bean.SegmentInfo
import org.greenrobot.eventbus.EventBus

internal suspend fun insertSegmentInfo(info: SegmentInfo) {
    db.segmentInfoDao().insert(info).let {
        info.id = it
    }
    EventBus.getDefault().post(info)
}
