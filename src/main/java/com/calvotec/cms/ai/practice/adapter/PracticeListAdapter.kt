/*
 * Shows practice entries as a simple RecyclerView list of ExamItem rows. Each row shows a title
 * and categories. Tapping the practice button passes that row's item to a callback that the host
 * sets. setItems replaces the whole list and redraws it, and no per-item state is carried over.
 */
package com.calvotec.cms.ai.practice.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.practice.model.ExamItem

class PracticeListAdapter :
    RecyclerView.Adapter<PracticeListAdapter.ViewHolder>() {

    private var items = mutableListOf<ExamItem>()
    private var onItemClickListener: ((ExamItem) -> Unit)? = null

    /**
     * Unlike the exam list, nothing is copied over from the old items. The caller's list is copied
     * into the adapter, so later changes to it have no effect.
     */
    fun setItems(newItems: List<ExamItem>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (ExamItem) -> Unit) {
        onItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_practice, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
        private val tvCategory: TextView = itemView.findViewById(R.id.tv_category)
        private val tvPracticeCount: TextView = itemView.findViewById(R.id.tv_practice_count)
        private val tvPractice: TextView = itemView.findViewById(R.id.tv_practice)

        fun bind(item: ExamItem) {
            tvTitle.text = item.name
            if (item.categoryList.isNotEmpty()) {
                tvCategory.text = item.categoryList.joinToString("、")
            } else {
                // Text is cleared so a recycled row does not keep an earlier item's categories.
                tvCategory.text = ""
            }

            // The callback is looked up at click time. A null listener makes the tap do nothing.
            tvPractice.setOnClickListener {
                onItemClickListener?.invoke(item)
            }

        }
    }
}
