/*
 * Binds one PendingOverdue into a pending-list row showing the name, a reporter summary, a
 * submitted/total count and a coloured status label, and wires three action buttons. Views are
 * fetched once in init through the shared ViewHolder helper and may be null, so every write is
 * guarded and layouts that lack some ids can reuse the class. bind is open so PendingEmptyHolder
 * can replace it. The click handlers installed by bind close over the item from that call and are
 * replaced on the next bind.
 */
package com.calvotec.cms.ai.chat.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bellalia.common.adapter.ViewHolder
import com.calvotec.cms.ai.CmsSdk
import com.calvotec.cms.ai.CmsUrl
import com.calvotec.cms.ai.bridge.AppLightActivity
import com.calvotec.cms.ai.chat.GptsChatActivity
import com.calvotec.cms.ai.chat.bean.AppInfo
import com.calvotec.cms.ai.chat.bean.PendingOverdue
import com.calvotec.cms.ai.lib.R

open class PendingHolder(
    val context: Context,
    itemView: View,
    val listener: OnPendingItemClickListener?
) : RecyclerView.ViewHolder(itemView) {
    /**
     * The helper wraps itemView, and all later lookups, visibility changes and click wiring go
     * through it.
     */
    private val holder: ViewHolder = ViewHolder.get(context, itemView)
    private val name: TextView?
    private val status: TextView?
    private val reporter: TextView?
    private val pendingCount: TextView?

    init {
        name = holder.getView(R.id.pending_item_name) as TextView?
        status = holder.getView(R.id.pending_item_status) as TextView?
        reporter = holder.getView(R.id.pending_item_reporter) as TextView?
        pendingCount = holder.getView(R.id.pending_item_pending_count) as TextView?
    }

    open fun bind(info: PendingOverdue) {
        if (name != null) {
            name.setText(info.main)
        }

        // Three reporters whose first is named A give reportor_number formatted with A and 3. One
        // reporter gives just the name, and a null or empty list gives no_reporter.
        if (info.reporterList != null && !info.reporterList.isEmpty()) {
            val text = info.reporterList[0].name
            if (info.reporterList.size > 1) {
                if (reporter != null) {
                    reporter.setText(
                        context.getResources().getString(
                            R.string.reportor_number, text,
                            info.reporterList.size
                        )
                    )
                }
            } else {
                reporter?.text = text
            }
        } else {
            reporter?.text = context.getResources().getString(R.string.no_reporter)
        }

        // With 2 submitted out of 5 the row shows 2/5.
        pendingCount?.text = info.reportSubmitCount
            .toString() + "/" + info.reportTotalCount.toString()

        // Statuses 1, 3 and 2 each set a label and colour; any other value only clears the text.
        if (info.userReportStatus == 1) {
            status?.setText(R.string.wait_pending)
            status?.setTextColor(context.getResources().getColor(R.color.ff9d5d))
        } else if (info.userReportStatus == 3) {
            status?.setText(R.string.pending_over)
            status?.setTextColor(context.getResources().getColor(R.color.text_red))
        } else if (info.userReportStatus == 2) {
            status?.setText(R.string.reported)
            status?.setTextColor(context.getResources().getColor(R.color.color_999999))
        } else {
            status?.text = ""
        }

        // 仅这两个计划显示问题反馈入口
        val isCwork = "1910244524754657281" == info.id || "1910260170695565314" == info.id
        // The click handler below is installed whether or not the entry is visible.
        holder.setVisible(R.id.pending_item_qa, isCwork)
        holder.setOnClickListener(R.id.pending_item_qa, View.OnClickListener {
            // Builds a fixed AppInfo for the feedback chat and opens GptsChatActivity with it.
            val appInfo = AppInfo.create(
                "", "", false,
                null, null, null,
                false, "1910315182333370369", "[客户管理日报] 问题反馈",
                null, null, null, false, false
            )
            GptsChatActivity.start(context, appInfo)
        })
        holder.setOnClickListener(R.id.pending_item_write, View.OnClickListener {
            // A non-empty templateId opens the plan detail web page with the current gpts token
            // and this item's id. Otherwise the click goes to the listener, and nothing happens if
            // there is none.
            if (!TextUtils.isEmpty(info.templateId)) {
                val url = CmsUrl.buildCworkH5BaseUrl(
                    "dingding-work-report-h5/web/dist/#/planDetail?xgToken=" +
                            CmsSdk.getGptsToken() + "&isFromApp=1&planId=" + info.id
                )
                AppLightActivity.start(context, url)
            } else {
                if (listener != null) {
                    listener.onItemClick(info)
                }
            }
        })
        holder.setOnClickListener(R.id.pending_item_detail, View.OnClickListener {
            // The detail button opens the same plan page whatever the templateId is.
            val url = CmsUrl.buildCworkH5BaseUrl(
                "dingding-work-report-h5/web/dist/#/planDetail?xgToken=" +
                        CmsSdk.getGptsToken() + "&isFromApp=1&planId=" + info.id
            )
            AppLightActivity.start(context, url)
        })
    }
}
