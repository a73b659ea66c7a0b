/*
 * Handles the result of uploading one segment to Qiniu, and in every case the segment first leaves
 * uploadQiniuSegmentList. A reply containing url stores that url, sets status 2 and reports the
 * segment. A reply without url or with unparseable JSON sets status 3 and uploads again at once.
 * An error sets status 3 and uploads again after a delay that grows with uploadCount.
 */
package com.calvotec.cms.ai.note

import com.alibaba.fastjson.JSONObject
import com.bellalia.common.utils.DcLog
import com.calvotec.cms.ai.SimpleListener
import com.calvotec.cms.ai.note.bean.SegmentInfo

class QiniuUploadListener(private val segmentInfo: SegmentInfo) : SimpleListener() {

    override fun onSuccess(text: String) {
        super.onSuccess(text)
        AudioRecordSessionManager.uploadQiniuSegmentList.remove(segmentInfo)
        try {
            DcLog.d("AiRecord", "文件上传七牛成功:$text" + ", segment number:${segmentInfo.number}")
            // A parse exception lands in the catch below and is handled the same way as a reply
            // without url.
            val json = JSONObject.parseObject(text)
            if (json.containsKey("url")) {
                val url: String = json.getString("url")
                segmentInfo.remoteUrl = url
                segmentInfo.status = 2
                AudioRecordSessionManager.reportFileSegmentInfo(segmentInfo)
            } else {
                segmentInfo.status = 3
                AudioRecordSessionManager.executeUploadFileToQiniu(segmentInfo)
                DcLog.d("AiRecord", "文件上传七牛失败 解析Json 失败" + text)
            }
        } catch (e: Exception) {
            segmentInfo.status = 3
            AudioRecordSessionManager.executeUploadFileToQiniu(segmentInfo)
            DcLog.d("AiRecord", "文件上传七牛失败 解析Json 失败" + text)
        }
    }

    override fun onError(code: Int, error: String) {
        super.onError(code, error)
        DcLog.d("AiRecord", "文件上传七牛失败: $error")
        segmentInfo.status = 3
        // The segment is removed before the retry is scheduled; with uploadCount 2 the retry waits
        // (2 + 1) * 500 = 1500 ms.
        AudioRecordSessionManager.uploadQiniuSegmentList.remove(segmentInfo)
        // Retry with a delay that grows with the number of upload attempts
        AudioRecordSessionManager.handler.postDelayed(
            {
                AudioRecordSessionManager.executeUploadFileToQiniu(segmentInfo)
            }, (segmentInfo.uploadCount + 1) * 500L
        )
    }
}
