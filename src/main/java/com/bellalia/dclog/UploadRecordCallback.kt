/*
 * Handles the upload response: counts consecutive failures in failureCount, runs the success
 * action on errCode 1, and clears uploading when the request finishes so the next check can start.
 */
package com.bellalia.dclog

import com.alibaba.fastjson.JSONObject
import com.bellalia.common.utils.DcLog
import com.bellalia.net.bean.ResponseBean
import com.bellalia.net.response.SimpleResponseCallback

class UploadRecordCallback(
    val success: () -> Unit,
) : SimpleResponseCallback<JSONObject>() {
    override fun onSuccessful(jsonBody: String?, data: ResponseBean<JSONObject>?) {
        BehaviorRecord.failureCount = 0
    }

    override fun onFailure(
        errCode: Int,
        errMsg: String?,
        jsonBody: String?,
        data: ResponseBean<JSONObject>?,
    ) {
        BehaviorRecord.failureCount++
    }

    override fun onWorkThreadHandle(
        errCode: Int,
        jsonBody: String?,
        data: ResponseBean<JSONObject>?,
    ): ResponseBean<JSONObject>? {
        // The delete decision is made here on the work thread, based only on errCode, separately
        // from onSuccessful.
        if (errCode == 1) {
            success.invoke()
        } else {
            DcLog.i(
                "BehaviorRecord",
                "checkUpload fail :-> jsonStr = " + jsonBody
            )
        }
        return data
    }

    override fun onFinish() {
        super.onFinish()
        // Clearing here, once the request finishes, lets the next CheckUploadRunnable proceed.
        BehaviorRecord.uploading = false
    }
}
