/*
 * Offers share actions for a recorded session, both in a bottom sheet and as a top-level helper.
 * Each path asks AudioRecordSessionManager for share data and parses the JSON reply into
 * ShareResponse. It passes title, desc, a link or code, and imgUrl to ShareUtils.shareH5, closes
 * the activity's loading dialog, and logs a behavior event. Errors close the loading dialog and
 * show a toast.
 */
package unnamed

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.LinearLayout
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.calvotec.cms.ai.SimpleListener
import com.calvotec.cms.ai.base.TranslucentActivity
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.note.AudioRecordSessionManager
import com.calvotec.cms.ai.utils.BehaviorUtils
import com.calvotec.cms.ai.utils.ShareUtils

class  ShareBottomDialog(val activity: TranslucentActivity, val sessionId: String): BottomSheetDialog(activity) {

    /**
     * Selects the url field for sharing, while TYPE_LINK shares the code field instead.
     */
    private val TYPE_DINGDING = 1
    private val TYPE_LINK = 2

    init {
        // Clears the window background and applies the sheet animation style before the options
        // are wired.
        setContentView(R.layout.layout_share_dialog)
        window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setWindowAnimations(R.style.BottomSheetDialogAnimation)
        }

        // Both options dismiss the sheet first, then start the request for their share type.
        findViewById<LinearLayout>(R.id.ll_share_subscribe)?.setOnClickListener {
            dismiss()
            fetchSharedInfo(TYPE_DINGDING)
        }
        findViewById<LinearLayout>(R.id.ll_share_copy)?.setOnClickListener {
            dismiss()
            fetchSharedInfo(TYPE_LINK)
        }
    }

    /**
     * Requests a plain share URL, closes the loading dialog, and shares the returned text to a
     * fixed app package on the UI thread.
     */
    private fun shareH5(sessionId: String) {// 请求分享url,然后分享到钉钉
        activity.showLoadingDialog()
        AudioRecordSessionManager.requestShareUrl(sessionId, object : SimpleListener() {
            override fun onSuccess(text: String) {
                super.onSuccess(text)
                activity.closeLoadingDialog()
                activity.runOnUiThread {
                    ShareUtils.shareH5(
                        this@ShareBottomDialog.activity,
                        "分享", "分享工作说说", text, null, "com.alibaba.android.rimet"
                    )
                }
            }

            override fun onError(code: Int, error: String) {
                super.onError(code, error)
                ToastUtils.showLong(error)
            }
        })
    }

    private fun fetchSharedInfo(type: Int) {
        AudioRecordSessionManager.requestShareUrlV2(sessionId, object : SimpleListener() {
            override fun onSuccess(text: String?) {
                super.onSuccess(text)
                if (text != null) {
                    val response = JSONObject.parseObject(text, ShareResponse::class.java)
                    // Any type other than TYPE_DINGDING falls through to the code branch.
                    if (type == TYPE_DINGDING) {
                        response.run {
                            ShareUtils.shareH5(activity, title, desc, url, imgUrl)
                        }
                    } else {
                        response.run {
                            ShareUtils.shareH5(activity, title, desc, code, imgUrl)//分享二维码
                        }
                    }
                }
                // Runs even when text is null, so the loading dialog still closes and the event is
                // still logged.
                activity?.closeLoadingDialog()
                BehaviorUtils.addBehavior("摘要页面", "分享", sessionId)
            }

            override fun onError(code: Int, error: String?) {
                activity?.closeLoadingDialog()
                // Only the toast is wrapped in runOnUiThread, while closeLoadingDialog is called
                // directly.
                activity?.runOnUiThread {
                    ToastUtils.showLong(error)
                }
            }
        })
    }
}

/**
 * Shares the code field of the V2 share reply directly, without the sheet, and shows the loading
 * dialog until the reply arrives.
 */
fun goShareCommandCode(activity: TranslucentActivity, sessionId: String) {
    activity.showLoadingDialog()
    AudioRecordSessionManager.requestShareUrlV2(sessionId, object : SimpleListener() {
        override fun onSuccess(response: String?) {
            super.onSuccess(response)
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
            // The loading dialog is closed on the UI thread in both the success case, including a
            // null reply, and the error case.
            activity.runOnUiThread { activity.closeLoadingDialog() }
            BehaviorUtils.addBehavior(
                "摘要页面",
                "分享",
                sessionId
            )
        }

        override fun onError(code: Int, message: String?) {
            activity.runOnUiThread { activity.closeLoadingDialog();ToastUtils.showLong(message) }
        }
    })
}
