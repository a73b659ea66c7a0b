/*
 * Handles the result of uploading a recorded WAV file for a question-and-answer message. On
 * success the local file is deleted and the returned url is sent as an audio message. A reply
 * without a url, or an error, marks message msgId as failed.
 */
package com.calvotec.cms.ai.note

import com.alibaba.fastjson.JSONObject
import com.bellalia.common.utils.DcLog
import com.calvotec.cms.ai.SimpleListener
import java.io.File

class AiNoteDetailUploadListener(
        private val activity: AiNoteDetailActivity,
        private val wavFile: File,
        private val msgId: String,
        private val isTimeOut: Boolean,
        private val duration: Long
) : SimpleListener() {


    override fun onSuccess(text: String) {
        super.onSuccess(text)
        activity.runOnUiThread {
            val response: JSONObject = JSONObject.parseObject(text)
            wavFile.delete()
            DcLog.d("AudioRecord", "上传七牛完成: $text")
            if (response.containsKey("url")) {
                val url = response.getString("url")
                activity.qaFragment.sendAudioMessage(msgId, url, isTimeOut, duration)
            } else {
                activity.qaFragment.audioUploadFail(msgId)
            }
        }
    }

    override fun onProgress(key: String?, percent: Double) {
        super.onProgress(key, percent)
        // percent is a fraction scaled to a whole percentage and truncated, so 0.456 becomes 45.
        val p = (percent * 100).toInt()
        activity.qaFragment.updateSendingProgress(p)
    }

    /**
     * Unlike the success path, the local WAV file is not deleted here.
     */
    override fun onError(code: Int, error: String?) {
        DcLog.d("AudioRecord", "上传七牛失败: $error")
        activity.runOnUiThread {
            activity.qaFragment.audioUploadFail(msgId)
        }
    }
}
