/*
 * Shows a fixed list of PendingOverdue items and picks each row's layout from its uiType. uiType 0
 * becomes view type 1 and gets the normal row with the click listener; any other uiType becomes
 * view type 2 and gets the empty placeholder.
 */
package com.calvotec.cms.ai.chat.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calvotec.cms.ai.chat.bean.PendingOverdue
import com.calvotec.cms.ai.lib.R

class PendingListAdapter(
    val context: Context,
    pendingList: List<PendingOverdue>
) :
    RecyclerView.Adapter<PendingHolder>() {
    val pendingList: List<PendingOverdue> = pendingList
    var onPendingItemClickListener: OnPendingItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PendingHolder {
        if (viewType != 1) {
            val view: View = LayoutInflater.from(context)
                .inflate(R.layout.layout_home_pending_empty_item, parent, false)
            return PendingEmptyHolder(context, view)
        }
        val view: View = LayoutInflater.from(context)
            .inflate(R.layout.layout_home_pending_item, parent, false)
        // The listener is read when the holder is created, so it must be set before rows are
        // built; holders made earlier keep the old value.
        return PendingHolder(context, view, onPendingItemClickListener)
    }

    override fun onBindViewHolder(holder: PendingHolder, position: Int) {
        holder.bind(pendingList.get(position))
    }

    override fun getItemCount(): Int {
        return pendingList.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (pendingList.get(position)
                .uiType == 0
        ) 1 else 2
    }
}
