/*
 * Lists knowledge scopes by name in a RecyclerView and reports a tapped scope to the single
 * listener set with setOnItemClickListener. setData replaces the whole list and redraws every row.
 */
package com.calvotec.cms.ai.chat.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvotec.cms.ai.chat.bean.KnowageScopeInfo
import com.calvotec.cms.ai.lib.R

class KnowageScopeAdapter : RecyclerView.Adapter<KnowageScopeAdapter.ViewHolder>() {

    private val items = mutableListOf<KnowageScopeInfo>()

    private var onItemClickListener: ((KnowageScopeInfo) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.layout_knowage_scope_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
    }

    override fun getItemCount(): Int = items.size


    fun setData(newItems: List<KnowageScopeInfo>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (KnowageScopeInfo) -> Unit) {
        this.onItemClickListener = listener
    }



    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The click handler is attached once per holder and looks the item up at tap time, so it
         * follows the row through recycling; the NO_POSITION check skips rows that are being
         * removed or have not been laid out yet.
         */
        init {
            itemView.setOnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    onItemClickListener?.invoke(items[adapterPosition])
                }
            }
        }
        fun bind(item: KnowageScopeInfo) {

            // The title view is looked up again on every bind, not cached in the holder.
            val tvKnowageTitle: TextView = itemView.findViewById(R.id.tvKnowageTitle)
            tvKnowageTitle.text = item.name
        }


    }

}
