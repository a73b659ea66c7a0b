/*
 * Handles the server reply to a segment report. On success it drops the segment from
 * reportingSegmentSet, parses the reply into ReportSegmentInfoResp for checkShoulUpdateMarkNote,
 * sets each attached mark to status 1 and saves it, then calls overSegmentInfo. On error it drops
 * the in-flight entry and reports again with count plus one.
 */
package com.calvotec.cms.ai.note

import com.alibaba.fastjson.JSONObject
import com.calvotec.cms.ai.SimpleListener
import com.calvotec.cms.ai.note.AudioRecordSessionManager.checkShoulUpdateMarkNote
import com.calvotec.cms.ai.note.AudioRecordSessionManager.overSegmentInfo
import com.calvotec.cms.ai.note.AudioRecordSessionManager.reportFileSegmentInfo
import com.calvotec.cms.ai.note.AudioRecordSessionManager.reportingSegmentSet
import com.calvotec.cms.ai.note.AudioRecordSessionManager.updateMarkNotInfo
import com.calvotec.cms.ai.note.bean.ReportSegmentInfoResp
import com.calvotec.cms.ai.note.bean.SegmentInfo
import com.calvotec.cms.ai.note.bean.SessionInfo

/**
 * 上传切片信息
 */
class ReportFileSegmentInfoRequest(
    private val segmentInfo: SegmentInfo,
    private val sessionInfo: SessionInfo,
    private val count: Int
) :
    SimpleListener() {
    override fun onSuccess(msg: String?) {
        super.onSuccess(msg)
        reportingSegmentSet.remove(segmentInfo.id)
        val baseDataResp = JSONObject.parseObject(msg, ReportSegmentInfoResp::class.java)
        checkShoulUpdateMarkNote(segmentInfo, baseDataResp)
        segmentInfo.marksList.forEach {
            it.status = 1
            updateMarkNotInfo(it)
        }
        overSegmentInfo(sessionInfo, segmentInfo)
    }

    override fun onError(code: Int, msg: String?) {
        super.onError(code, msg)
        reportingSegmentSet.remove(segmentInfo.id)
        // With count 4 another report is sent with count 5; a failure at count 5 sets the segment
        // status to 5 and sends nothing more.
        if (count < 5) {
            reportFileSegmentInfo(segmentInfo, count + 1)
        } else {
            segmentInfo.status = 5
        }
    }
}
