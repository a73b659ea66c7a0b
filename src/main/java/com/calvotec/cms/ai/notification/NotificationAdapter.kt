/*
 * Binds a list of NotificationResponse items to rows inflated from item_notification. Each row's
 * content is delegated to NotificationViewHolder.bind, and the list is swapped wholesale through
 * setData.
 */
package com.calvotec.cms.ai.notification

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calvotec.cms.ai.lib.R

class NotificationAdapter(val context: Context): RecyclerView.Adapter<NotificationViewHolder>() {

    private var notifications: List<NotificationResponse> = listOf()

    /**
     * The caller's list is stored as given, and every row is redrawn. An empty list shows no rows.
     */
    fun setData(data: List<NotificationResponse>) {
        notifications = data
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_notification, parent, false)
        // Each holder receives the context passed to the adapter, not the parent view's context.
        return NotificationViewHolder(context, itemView)
    }

    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
        val notification = notifications[position]
        holder.bind(notification)
    }

    override fun getItemCount(): Int {
        return notifications.size
    }
}
