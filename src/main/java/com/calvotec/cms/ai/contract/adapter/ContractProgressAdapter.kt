/*
 * Shows a flat list of Report rows in a RecyclerView. Rows of type 1 render as stage headers, and
 * other rows render as records with content, writer, time and an optional separator. Tapping a
 * record opens GptsChatActivity with an AppInfo built from that report. setData replaces the whole
 * list and refreshes it. ViewHolder.bind picks the look by toggling visibility inside one inflated
 * item layout, so a list built by ContractProgressDetail.getReportList fits it directly.
 */
package com.calvotec.cms.ai.contract.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvotec.cms.ai.chat.GptsChatActivity
import com.calvotec.cms.ai.chat.bean.AppInfo
import com.calvotec.cms.ai.contract.model.Report
import com.calvotec.cms.ai.lib.R
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class ContractProgressAdapter(val context: Context) :
    RecyclerView.Adapter<ContractProgressAdapter.ViewHolder>() {

    /**
     * setData refills this adapter-owned list, so later changes to the caller's list object do not
     * change the rows, though the Report objects are shared.
     */
    private val progressList = mutableListOf<Report>()

    fun setData(data: List<Report>) {
        progressList.clear()
        progressList.addAll(data)
        // A full refresh is used because the whole list is replaced at once, with no per-item
        // diff.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_contract_progress, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(progressList[position])
    }

    override fun getItemCount(): Int {
        return progressList.size
    }

    /**
     * It is inner so the click listener can reach the adapter's context.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val tvProgressTitle: TextView = itemView.findViewById(R.id.tvProgressTitle)

        private val tvProgressContent: TextView = itemView.findViewById(R.id.tvProgressContent)
        private val tvSubmitter: TextView = itemView.findViewById(R.id.tvSubmitter)
        private val tvSubmitTime: TextView = itemView.findViewById(R.id.tvSubmitTime)
        private val contentLayout: LinearLayout = itemView.findViewById(R.id.contract_detail_item_content)
        private val itemLine: View = itemView.findViewById(R.id.contract_detail_item_line)

        fun bind(report: Report) {
            // Type 1 marks a stage header, which shows only the title and hides the content block
            // and separator.
            if (report.type == 1) {
                tvProgressTitle.text = report.main
                tvProgressTitle.visibility = View.VISIBLE
                contentLayout.visibility = View.GONE
                itemLine.visibility = View.GONE

            } else {
                contentLayout.visibility = View.VISIBLE
                tvProgressTitle.visibility = View.GONE
                tvProgressContent.text = report.main
                tvSubmitter.text = report.writeEmpName
                tvSubmitTime.text = formatDateTime(report.reportTime)
                // showLine is false for the last record of a stage, so separators appear only
                // between records of the same stage.
                if (report.showLine)
                    itemLine.visibility = View.VISIBLE
                else
                    itemLine.visibility = View.GONE

                itemView.setOnClickListener {
                    val appInfo = AppInfo.create("", "", true, null, "", report.planName, false, report.recordId, report.main, "", "", "")
                    // The record ID is also the chat session ID, so each record opens its own
                    // session.
                    appInfo.sessionId=report.recordId
                    appInfo.businessType="work_plan_detail" // 工作计划类型
                    appInfo.isWorkPlan=true

                    GptsChatActivity.start(context, appInfo)
                }
            }
        }

        /**
         * Both formats use the device zone, so the wall-clock time is kept and only the seconds
         * and milliseconds are dropped. Input without the ".SSS" part fails to parse and gives an
         * empty string.
         */
        fun formatDateTime(dateTimeStr: String): String {
            return try {
                // 原始时间格式（带毫秒）
                val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault())
                inputFormat.timeZone = TimeZone.getDefault()

                // 目标时间格式
                val outputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())

                val date = inputFormat.parse(dateTimeStr)
                date?.let { outputFormat.format(it) } ?: ""
            } catch (e: Exception) {
                // Any parse failure becomes empty time text instead of breaking the bind.
                e.printStackTrace()
                "" // 返回空字符串
            }
        }
    }
}
