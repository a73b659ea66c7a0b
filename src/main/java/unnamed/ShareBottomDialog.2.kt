package unnamed

import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ToastUtils
import com.calvotec.cms.ai.SimpleListener
import com.calvotec.cms.ai.base.TranslucentActivity
import com.calvotec.cms.ai.note.AudioRecordSessionManager
import com.calvotec.cms.ai.utils.BehaviorUtils
import com.calvotec.cms.ai.utils.ShareUtils

/**
 * Shows a loading dialog, requests a share payload for the session, and opens the H5 share; the
 * dialog is closed on both success and error.
 */
fun goShareCommandCode(activity: TranslucentActivity, sessionId: String) {
    activity.showLoadingDialog()
    AudioRecordSessionManager.requestShareUrlV2(sessionId, object : SimpleListener() {
        override fun onSuccess(response: String?) {
            super.onSuccess(response)
            // A null response skips sharing, but the dialog is still closed and the behavior still
            // recorded.
            if (response != null) {
                val shareResponse = JSONObject.parseObject(response, ShareResponse::class.java)
                ShareUtils.shareH5(
                    activity,
                    shareResponse.title,
                    shareResponse.desc,
                    shareResponse.code,
                    shareResponse.imgUrl
                )
            }
            // Callbacks may arrive off the main thread, so dialog changes are posted to the UI
            // thread.
            activity.runOnUiThread { activity.closeLoadingDialog() }
            BehaviorUtils.addBehavior(
                "摘要页面",
                "分享",
                sessionId
            )
        }

        override fun onError(code: Int, message: String?) {
            // Shows the server message so the user learns why sharing failed.
            activity.runOnUiThread { activity.closeLoadingDialog();ToastUtils.showLong(message) }
        }
    })
}
