/*
 * A breadcrumb-style tab bar in which the tabs form an ordered trail. Clicking a tab cuts the
 * trail back to that tab, moves the highlight to it and reports it to the registered listener.
 * setTabs replaces the trail and clears the highlight, while addTab appends a tab and can select
 * it. Each row shows an arrow after it except the last.
 */
package com.calvotec.cms.ai.chat.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvotec.cms.ai.chat.bean.FileItem
import com.calvotec.cms.ai.lib.R

class KnowledgeTabAdapter(val context: Context) :
    RecyclerView.Adapter<KnowledgeTabAdapter.TabViewHolder>() {

    /**
     * The ordered trail of tabs; the last index is the only row bound without an arrow.
     */
    private val tabs = mutableListOf<FileItem>()

    // 当前选中的标签位置
    private var selectedPosition: Int = -1

    // 标签点击事件监听器，回调当前选中的 FileItem 和位置
    private var onTabClickListener: ((FileItem, Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_knowledge_tab, parent, false)
        return TabViewHolder(view)
    }

    override fun onBindViewHolder(holder: TabViewHolder, position: Int) {
        val tab = tabs[position]
        holder.bind(tab, position == selectedPosition, position)
        // The click handler is set again on each bind and keeps the position and tab from that
        // bind.
        holder.itemView.setOnClickListener {
            // 点击非末尾标签时，移除其后的所有标签
            if (position < tabs.size - 1) {

                // For example, with 4 tabs and a click on position 1, removeCount is 4 - 1 - 1 =
                // 2, so indices 2 and 3 are dropped.
                val removeCount = tabs.size - position - 1
                for (i in 0 until removeCount) {
                    // It always removes at position + 1 because each removal shifts the later tabs
                    // one place left.
                    tabs.removeAt(position + 1)
                }
                notifyItemRangeRemoved(position + 1, removeCount)
            }

            val previousSelected = selectedPosition
            if (previousSelected != -1) {
                // Rebinds the old selection so it loses its highlight colour.
                notifyItemChanged(previousSelected)
            }

            selectedPosition = position
            // Rebinding the clicked tab also hides its arrow, since after truncation it is the
            // last tab.
            notifyItemChanged(selectedPosition)

            onTabClickListener?.invoke(tab, position)
        }
    }

    override fun getItemCount(): Int = tabs.size

    /**
     * 刷新所有标签数据
     */
    fun setTabs(newTabs: List<FileItem>) {
        tabs.clear()
        tabs.addAll(newTabs)
        // After a full replace no tab is highlighted until a click or an addTab with autoSelect.
        selectedPosition = -1
        notifyDataSetChanged()
    }

    /**
     * 添加一个标签，可配置是否自动选中
     * @param tab FileItem 对象
     * @param autoSelect 是否自动选中该新标签
     */
    fun addTab(tab: FileItem, autoSelect: Boolean = true) {
        // The old size is the index the new tab will take as the new last item.
        val insertPos = tabs.size
        tabs.add(tab)

        // 更新选中状态，保持原有选中项更新 UI
        if (autoSelect) {
            val previousSelected = selectedPosition
            if (previousSelected != -1) {
                notifyItemChanged(previousSelected)
            }
            selectedPosition = insertPos
        }

        // 插入视图并可选高亮
        notifyItemInserted(insertPos)
        if (autoSelect) {
            notifyItemChanged(insertPos)
        }
    }

    /**
     * 设置标签点击事件监听器
     */
    fun setOnTabClickListener(listener: (FileItem, Int) -> Unit) {
        this.onTabClickListener = listener
    }


    /**
     * The class is inner so that bind can read tabs.size to decide whether this row is last.
     */
    inner class TabViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvTab: TextView = itemView.findViewById(R.id.tvTab)
        private val imgArrow: ImageView = itemView.findViewById(R.id.img_tab_arrow)

        fun bind(tab: FileItem, isSelected: Boolean, position: Int) {
            tvTab.text = tab.name
            tvTab.isSelected = isSelected
            if (position == tabs.size - 1) imgArrow.visibility = View.GONE else imgArrow.visibility = View.VISIBLE
            // Selected tabs use the dark colour and all others use grey.
            tvTab.setTextColor(
                if (isSelected) context.resources.getColor(R.color.black_171717)
                else context.resources.getColor(R.color.gray_999999)
            )
        }
    }
}
