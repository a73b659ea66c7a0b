/*
 * A placeholder row for the pending list: init writes the empty-list message into the name text
 * once, and bind ignores the item it is given.
 */
package com.calvotec.cms.ai.chat.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.calvotec.cms.ai.chat.bean.PendingOverdue
import com.calvotec.cms.ai.lib.R

internal class PendingEmptyHolder(context: Context, itemView: View) :
    PendingHolder(context, itemView, null) {
    override fun bind(info: PendingOverdue) {
    }

    init {
        val name = itemView.findViewById<TextView>(R.id.pending_item_name)
        name.text = context.resources.getString(R.string.pending_list_empty)
    }
}
