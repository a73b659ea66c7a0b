/*
 * Shows how one piece of feedback was handled, given a feedback id and a handle id passed in the
 * intent. onCreate wires the title bar's back button, reads both ids into the lateinit fields,
 * then posts them to the feedback detail endpoint. A successful response is parsed into
 * GptsFeedbackInfo and written into four text views before the content layout is made visible. An
 * error shows the message and backs out after a second. Back navigation is overridden so that the
 * home screen is launched when AppManager reports no CmsHomeActivity.
 */
package com.calvotec.cms.ai.notification

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ToastUtils
import com.bellalia.common.AppManager
import com.calvotec.cms.ai.SimpleListener
import com.calvotec.cms.ai.base.TranslucentActivity
import com.calvotec.cms.ai.chat.bean.GptsFeedbackInfo
import com.calvotec.cms.ai.http.GptsRequest
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.widget.TitleLayout

class GptsFeedbackDetailActvitiy : TranslucentActivity() {
    /**
     * Both ids are assigned only in parserParams, and fetchFeedbackHandleResult reads them, so
     * parserParams must run before the request is built.
     */
    private lateinit var mFeedbackId: String
    private lateinit var mHandleId: String

    override fun contentViewRes(): Int {
        return R.layout.activity_gtps_feedback_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        // If this came after the fetch, the request body would read the uninitialized lateinit
        // fields and throw.
        parserParams()
        fetchFeedbackHandleResult()
    }


    private fun initView() {
        mHolder.getView<TitleLayout>(R.id.gpts_feedback_title).setBackClickListener(object : TitleLayout.OnBackClickListener {
            override fun onBackClicked() {
                onBackPressed()
            }

        })
    }

    private fun parserParams() {
        // A missing extra becomes an empty string, so the emptiness check below covers both the
        // absent and the blank case.
        mFeedbackId = intent.getStringExtra("feedbackId") ?: ""
        mHandleId = intent.getStringExtra("handleId") ?: ""
        if (mFeedbackId.isEmpty() || mHandleId.isEmpty()) {
            onBackPressed()
        }
    }

    private fun updateUI(info: GptsFeedbackInfo) {
        mHolder.getView<TextView>(R.id.feedback_time).text = info.feedbackTime
        mHolder.getView<TextView>(R.id.feedback_content).text = info.feedbackContent
        mHolder.getView<TextView>(R.id.handle_time).text = info.handleTime
        mHolder.getView<TextView>(R.id.handle_result).text = info.handleContent
        // The content layout is only made visible once all four fields are filled, so a failed
        // request never shows empty labels.
        mHolder.setVisible(R.id.content_layout, true)
    }


    private fun fetchFeedbackHandleResult() {
        showLoadingDialog()
        val request = object : SimpleListener() {
            override fun onSuccess(response: String) {
                closeLoadingDialog()
                val info = JSONObject.parseObject(response, GptsFeedbackInfo::class.java)
                // The response is parsed on the callback's thread, and only the view update is
                // posted to the UI thread.
                runOnUiThread { updateUI(info) }
            }

            override fun onError(error: Int, msg: String) {
                closeLoadingDialog()
                runOnUiThread {
                    ToastUtils.showLong(msg)
                    // The one-second delay lets the toast appear before the screen goes away
                    // through the overridden back handling.
                    mHolder.getConvertView().postDelayed({
                        onBackPressed()
                    }, 1000)
                }
            }
        }.let { GptsRequest("/gpts/session/feedback/handle/detail", it) }
        val jsonObject = JSONObject().apply {
            put("feedbackId", mFeedbackId)
            put("handleId", mHandleId)
        }
        request.setMethod("POST")
        request.setJsonObject(jsonObject)
            .call()
    }

    override fun onBackPressed() {
        // When this screen was opened from a notification without the home screen behind it, the
        // home action is started instead, and this screen finishes so that back does not leave the
        // app.
        if (!AppManager.getAppManager().haveActivityByName("CmsHomeActivity")) {
            val intent = Intent()
            intent.action = "com.calvotec.cms.home.action"
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            startActivity(intent)
            finish()
            return
        }
        super.onBackPressed()
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun startByNotify(context: Context, feedbackId: String, handleId: String, newtask: Boolean = true) {
            val intent = Intent(context, GptsFeedbackDetailActvitiy::class.java)
            intent.putExtra("feedbackId", feedbackId)
            intent.putExtra("handleId", handleId)
            if (newtask)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
