/*
 * Keeps ListItem rows in its own list and shows each one as a name with a bottom divider,
 * reporting row taps by position to one listener. setData copies the given list, so later changes
 * to the caller's list are not seen. Every change calls notifyDataSetChanged, which redraws all
 * rows.
 */
package com.bellalia.common.widget.dialogfragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bellalia.common.R

class BottomListItemAdapter : RecyclerView.Adapter<BottomListItemAdapter.ViewHolder>() {

    private val mData = mutableListOf<ListItem>()

    fun setData(data: List<ListItem>?) {
        mData.clear()
        // A null list clears the rows and leaves the adapter empty.
        mData.addAll(data ?: ArrayList())
        notifyDataSetChanged()
    }

    private var mOnItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        mOnItemClickListener = onItemClickListener
    }

    fun addData(data: ListItem?) {
        // Null items are dropped without any notification.
        if (data == null) return
        mData.add(data)
        notifyDataSetChanged()
    }

    fun clear() {
        mData.clear()
        notifyDataSetChanged()
    }

    fun getItem(position: Int) : ListItem {
        return mData[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.cm_dialog_item_list, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvName.text = getItem(position).name
        // The last row has no divider line
        holder.lineBottom.visibility = if (holder.adapterPosition == itemCount - 1) View.GONE else View.VISIBLE
        holder.itemView.setOnClickListener {
            // Does nothing until setOnItemClickListener has been called.
            mOnItemClickListener?.onItemClick(position)
        }
    }

    override fun getItemCount(): Int = mData.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val tvName: TextView = itemView.findViewById<TextView>(R.id.tv_name)
        val lineBottom: View = itemView.findViewById<View>(R.id.line_bottom)
    }
}
