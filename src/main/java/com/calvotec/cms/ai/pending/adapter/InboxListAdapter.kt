/*
 * Shows a mutable list of InboxInfo as item_inbox rows, with Markwon-rendered content, a formatted
 * timestamp and a status badge. The adapter keeps the list reference it was given, so updateData
 * changes the caller's list as well. Taps on a row or on its content view go to one listener set
 * through setOnItemClickListener.
 */
package com.calvotec.cms.ai.pending.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.pending.bean.InboxInfo
import com.calvotec.cms.ai.utils.MarkWonUtils
import com.calvotec.cms.ai.utils.TimeUtil

import io.noties.markwon.Markwon

import java.util.Date

class InboxListAdapter(
    val context: Context, val dataList: MutableList<InboxInfo>// 数据源
) : RecyclerView.Adapter<InboxListAdapter.ViewHolder>() {

    // 点击回调
    private var onItemClickListener: ((InboxInfo) -> Unit)? = null


    // 自定义 Markwon 实例
    private val markdown = MarkWonUtils.buildMarkWon(context = context)

    fun setOnItemClickListener(listener: (InboxInfo) -> Unit) {
        onItemClickListener = listener
    }

    // 创建布局（Inflate layout）
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_inbox, parent, false)
        return ViewHolder(view)
    }

    // 绑定数据
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = dataList[position]
        // GONE is set explicitly because a recycled holder keeps the previous row's visibility.
        if (data.timeStr.isNotEmpty()) {
            holder.tvTimeStr.visibility = View.VISIBLE
            holder.tvTimeStr.text = data.timeStr
        } else {
            holder.tvTimeStr.visibility = View.GONE
        }
        holder.bind(data)
    }

    // 项数量
    override fun getItemCount(): Int = dataList.size

    // ViewHolder，添加 onClickListener
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Not private, because onBindViewHolder sets it outside bind.
         */
        val tvTimeStr: TextView = itemView.findViewById(R.id.tvTimeStr)
        private val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        private val tvStatus: TextView = itemView.findViewById(R.id.tvStatus)
        private val tvContent: TextView = itemView.findViewById(R.id.tvContent)
        private val tvAuthor: TextView = itemView.findViewById(R.id.tvAuthor)
        private val tvTime: TextView = itemView.findViewById(R.id.tvTime)

        init {
            itemView.setOnClickListener {
                // The position is read at tap time, so it follows later list changes. It is
                // NO_POSITION while the item is being removed or a layout is pending, and the tap
                // is ignored then.
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    onItemClickListener?.invoke(dataList[position])
                }
            }

            // The content view gets the same handler, so taps landing on it still open the item.
            tvContent.setOnClickListener {
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    onItemClickListener?.invoke(dataList[position])
                }
            }
        }

        fun bind(item: InboxInfo) {
            tvTitle.text = item.name
            if (item.content.isNotEmpty()) {
                markdown.setMarkdown(tvContent, item.content)
            } else {
                // Clearing explicitly stops a recycled row from showing the previous item's
                // content.
                tvContent.text = ""
            }
            tvAuthor.text = item.userName
            // Date reads ts as epoch milliseconds, so the default 0 shows the epoch.
            val time = Date(item.ts)
            tvTime.text = TimeUtil.F_DATE_TIME_2.format(time)
            tvStatus.text = item.inboxStatus
            // Only the exact status "未读" gets the blue badge. Any other status clears the
            // background, which also resets recycled rows.
            if (item.inboxStatus == "未读") {
                tvStatus.setBackgroundDrawable(
                    tvStatus.context.getDrawable(
                        R.drawable.bg_status_blue
                    )
                )
            } else {
                tvStatus.setBackgroundDrawable(null)
            }
        }

    }


    // 如果需要更新数据
    fun updateData(newData: List<InboxInfo>) {
        // newData must not be dataList itself, since clear() would empty it before addAll.
        dataList.clear()
        dataList.addAll(newData)
        // A full refresh, so no per-item animations run.
        notifyDataSetChanged()
    }
}
