/*
 * Decides whether stored records should be uploaded and starts the upload. It returns early while
 * an upload is in flight or no user token exists, then sets uploading, counts records up to time
 * and, if the threshold passes, hands them to uploadRecord with a delete up to the same time as
 * the success action.
 */
package com.bellalia.dclog

import android.text.TextUtils
import com.bellalia.dcuser.model.data.DcUserDB
import bellalia.aspectjx.dbs.BehaviorDbManager

internal class CheckUploadRunnable(val time: Long, val condition: Boolean, val runnable: Runnable?) : Runnable {

    override fun run() {
        if (BehaviorRecord.uploading) return
        val token = DcUserDB.getToken()
        // Both returns happen before uploading is set, so nothing needs clearing.
        if (TextUtils.isEmpty(token)) return
        BehaviorRecord.uploading = true

        //是否执行上传
        var isExecuteUp = true
        if (BehaviorDbManager.getRecordDao() == null) {
            //为空，取消 uploading 设置
            BehaviorRecord.uploading = false
            return
        }
        val countOf = BehaviorDbManager.countOf(time)
        // With MINCOUNT 10, a count of 10 skips the upload and 11 proceeds; condition false always
        // proceeds.
        isExecuteUp = isExecuteUp && (!condition || countOf > BehaviorRecord.MINCOUNT)
        if (!isExecuteUp) {
            runnable?.run()
            BehaviorRecord.uploading = false
            return
        }

        try {
            //获得数据
            val records = BehaviorDbManager.queryWhere(time)
            //上传成功后，清除已经处理好的数据
            BehaviorRecord.uploadRecord(records, success = { BehaviorDbManager.delete(time) })
            // Runs as soon as the asynchronous request is sent, not after it completes.
            runnable?.run()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
