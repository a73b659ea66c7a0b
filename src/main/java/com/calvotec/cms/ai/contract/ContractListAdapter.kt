/*
 * RecyclerView adapter that keeps its own list of ContractItem and draws each one as a row with
 * the name, the creation time and a red dot for new activity. setData replaces the whole list and
 * redraws everything, while addData appends and notifies only the inserted range. Row clicks go to
 * the optional onItemClick callback with the item at the holder's current position.
 */
package com.calvotec.cms.ai.contract

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvotec.cms.ai.contract.model.ContractItem
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.utils.TimeUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class ContractListAdapter : RecyclerView.Adapter<ContractListAdapter.ViewHolder>() {

    /**
     * Owned by the adapter; setData and addData copy elements in, so later changes to a caller's
     * list do not alter the rows.
     */
    private val items = mutableListOf<ContractItem>()
    /**
     * While this is null, row clicks do nothing.
     */
    var onItemClick: ((ContractItem) -> Unit)? = null

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        private val tvTime: TextView = itemView.findViewById(R.id.tvTime)


        init {
            itemView.setOnClickListener {
                // The position is read at click time, so it reflects the row's current place after
                // any inserts.
                onItemClick?.invoke(items[adapterPosition])
            }
        }

        fun bind(item: ContractItem) {
            tvTitle.text = item.name
            // createTs is treated as epoch milliseconds by Date(long) and formatted with the
            // shared TimeUtil pattern.
            tvTime.text = TimeUtil.F_DATE_TIME_2.format(Date(item.createTs))
            // Any hasNew of 1 or more shows the dot; 0 or negative hides it with GONE, so it takes
            // no space.
            itemView.findViewById<View>(R.id.v_red_point).visibility = if (item.hasNew > 0) {
                View.VISIBLE
            }else {
                View.GONE
            }

        }

        /**
         * Parses text in the form yyyy-MM-dd'T'HH:mm:ss.SSS in the device time zone and returns it
         * without seconds and milliseconds; unparseable input returns an empty string.
         */
        fun formatDateTime(dateTimeStr: String): String {
            return try {
                val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault())
                inputFormat.timeZone = TimeZone.getDefault()  // 默认使用当前时区
                val outputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())

                val date = inputFormat.parse(dateTimeStr)
                date?.let { outputFormat.format(it) } ?: ""
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_contract, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    fun setData(newItems: List<ContractItem>) {
        items.clear()
        items.addAll(newItems)
        // Full redraw, because the old and new lists may share no rows.
        notifyDataSetChanged()
    }

    fun addData(newItems: List<ContractItem>) {
        // For example, with 10 rows and 5 new items the call notifies positions 10 to 14, so only
        // the new rows are bound.
        val startPos = items.size
        items.addAll(newItems)
        notifyItemRangeInserted(startPos, newItems.size)
    }
}
