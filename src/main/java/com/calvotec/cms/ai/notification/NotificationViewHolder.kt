/*
 * Binds one notification to a list row and decides, on a tap, where to navigate based on the
 * record's bizType. Four known types open a report chat, a feedback detail, a note detail or a
 * chat session, using ids from the optional data payload. Any other type is serialized to JSON and
 * handed to the router. After the branch runs, the tap reports an operation with the record id and
 * value 1, unless a required id was missing and the click ended early.
 */
package com.calvotec.cms.ai.notification

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSONObject
import com.bellalia.common.BellaliaBaseApplication
import com.calvotec.cms.ai.SimpleListenerV2
import com.calvotec.cms.ai.chat.GptsChatActivity
import com.calvotec.cms.ai.chat.bean.AppInfo
import com.calvotec.cms.ai.chat.bean.buildEmptyAppInfo
import com.calvotec.cms.ai.chat.viewmodel.HomeViewModel
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.note.AiNoteDetailActivity
import com.calvotec.cms.ai.router.Router

class NotificationViewHolder(val context: Context, itemView: View) :
    RecyclerView.ViewHolder(itemView) {
    private val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
    private val tvContent: TextView = itemView.findViewById(R.id.tv_content)
    private val tvTime: TextView = itemView.findViewById(R.id.tv_time)

    fun bind(item: NotificationResponse) {
        tvTitle.text = item.title
        tvContent.text = item.content
        // createTime is a Long passed directly to monthTime4 for formatting.
        tvTime.text = monthTime4.format(item.createTime)

        itemView.setOnClickListener {
            if (item.bizType == "reportReportAiHelpWrite") {
                //AI工作报告
                val homeViewModel = HomeViewModel(BellaliaBaseApplication.getApplicationInstance())
                item.data?.let { data ->
                    val reportPlanId = data.reportPlanId ?: return@setOnClickListener
                    homeViewModel.fetchAppInfoByPlanId(reportPlanId, object : SimpleListenerV2<AppInfo>() {
                        // The chat opens only if a non-null AppInfo arrives here. The fetched info
                        // is then overwritten with the plan id as the session id and the plan
                        // name.
                        override fun finish(result: AppInfo?) {
                            super.finish(result)
                            result?.apply {
                                sessionId = data.reportPlanId
                                workPlanName = data.reportPlanName
                                name = data.reportPlanName
                                isWorkPlan = true
                                startSplashMsg = true
                                sessionType = "workreport_plan"
                                GptsChatActivity.start(context, result)
                            }
                        }
                    })
                }
            } else if (item.bizType == "gpts_session_message_feedback_handle") {
                //反馈回复
                val feedbackId = item.data?.feedbackId ?: return@setOnClickListener
                // Both feedbackId and handleId are required; if either is null, the click ends
                // with no navigation and no report.
                val handleId = item.data?.handleId ?: return@setOnClickListener
                GptsFeedbackDetailActvitiy.startByNotify(context, feedbackId, handleId, false)
            } else if (item.bizType == "huiji_done") {
                //智能会记完成
                AiNoteDetailActivity.start(context, item.data?.meetingChatId ?: return@setOnClickListener)
            } else if (item.bizType == "gpts_session_message") {
                // A null payload skips the chat but still reaches the report below, as a null
                // payload does in the work report branch.
                item.data?.apply {
                    val appInfo = buildEmptyAppInfo()
                    // Only the id, session id and history flag come from the payload; everything
                    // else keeps buildEmptyAppInfo's values.
                    appInfo.id = appId
                    appInfo.sessionId = sessionId
                    appInfo.showHistory = true
                    GptsChatActivity.start(context, appInfo)
                }
            } else {
                // Every unmatched bizType passes the whole record, as a JSON string, to the
                // router.
                Router.routerByJsonParams(context, JSONObject.toJSONString(item))
            }

            // This runs only when no branch returned early from the click lambda.
            reportNotifyOperate(item._id, 1)
        }
    }
}
