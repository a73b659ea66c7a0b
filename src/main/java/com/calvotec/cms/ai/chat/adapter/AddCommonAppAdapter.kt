/*
 * Lists apps under category headings so the user can pick new common apps. Rows marked isCategory
 * become plain text headers, and the others become app rows with an icon and a checkbox. Apps
 * whose id is in selectedIds are already added, so they are dimmed and their rows do nothing when
 * tapped. Tapping any other app toggles it in selectedApps, within the limit set by the caller's
 * callback. Each data or selection change reports the selected count and the list size to the
 * listener.
 */
package com.calvotec.cms.ai.chat.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.calvotec.cms.ai.chat.bean.CommonAppInfo
import com.calvotec.cms.ai.lib.R

class AddCommonAppAdapter(
    private val context: Context,
    private val canSelectMoreCallback: () -> Boolean
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Ids of apps that are already added. updateData replaces them, and both bind and click check
     * against them.
     */
    private var selectedIds: Array<String> = emptyArray()
    private val appList = mutableListOf<CommonAppInfo>()
    /**
     * Picks made in this adapter. Because it is a set, the same app is never counted twice, and
     * updateData does not clear it.
     */
    private val selectedApps = mutableSetOf<CommonAppInfo>()
    private var onSelectChangeListener: ((Int, Int) -> Unit)? = null // 选中数量, 总数量

    private val maxTotalApps = 8 // 最多8个
    private var addedAppsCount = 0

    companion object {
        private const val VIEW_TYPE_CATEGORY = 0
        private const val VIEW_TYPE_APP = 1
    }

    /**
     * Replaces the rows and the added ids but keeps the current picks. The reported total counts
     * header rows too: for example, 2 headers and 6 apps give a total of 8.
     */
    fun updateData(apps: List<CommonAppInfo>, selectedIds: Array<String>) {
        this.selectedIds = selectedIds
        appList.clear()
        appList.addAll(apps)
        notifyDataSetChanged()
        notifySelectChanged()
    }

    fun updateSelectedApps(list: List<CommonAppInfo>) {
        selectedApps.clear()
        selectedApps.addAll(list)
        notifyDataSetChanged()
        notifySelectChanged()
    }

    override fun getItemViewType(position: Int): Int {
        return if (appList[position].isCategory) VIEW_TYPE_CATEGORY else VIEW_TYPE_APP
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == VIEW_TYPE_CATEGORY) {
            // Headers are built in code. Giving the TextView the tv_category id lets
            // CategoryViewHolder find it with findViewById, which also matches the view itself.
            val categoryView = TextView(context).apply {
                id = R.id.tv_category
                layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
            return CategoryViewHolder(categoryView)
        }
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.item_add_common_app, parent, false)
        return AppViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val app = appList[position]
        when (holder) {
            is CategoryViewHolder -> holder.bind(app)
            is AppViewHolder -> holder.bind(app)
        }
    }

    override fun getItemCount(): Int = appList.size

    fun setOnSelectChangeListener(listener: (selectedCount: Int, total: Int) -> Unit) {
        this.onSelectChangeListener = listener
    }

    fun getSelectedApps(): List<CommonAppInfo> = selectedApps.toList()

    /**
     * Whether another pick is allowed is decided entirely by the caller's callback.
     */
    private fun canSelectMore(): Boolean {
        return canSelectMoreCallback.invoke()
    }

    private fun notifySelectChanged() {
        onSelectChangeListener?.invoke(selectedApps.size, appList.size)
    }

    inner class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvCategory: TextView = itemView.findViewById(R.id.tv_category)
        fun bind(app: CommonAppInfo) {
            tvCategory.text = app.name
        }
    }

    inner class AppViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivIcon: ImageView = itemView.findViewById(R.id.iv_app_icon)
        private val tvName: TextView = itemView.findViewById(R.id.tv_app_name)
        private val cbSelect: CheckBox = itemView.findViewById(R.id.checkbox)

        fun bind(app: CommonAppInfo) {
            tvName.text = app.name

            // A non-zero iconResId means a bundled drawable. Otherwise the icon is loaded from
            // iconUrl with 8-pixel rounded corners.
            if (app.iconResId != 0) {
                ivIcon.setImageResource(app.iconResId)
            } else {
                Glide.with(context).load(app.iconUrl).transform(
                    RoundedCorners(8)
                ).into(ivIcon)
            }

            cbSelect.isChecked = selectedApps.contains(app)
            cbSelect.isSelected = selectedIds.contains(app.id)

            val isAdded = selectedIds.contains(app.id)
            val canSelectMore = canSelectMore()
            itemView.alpha = when {
                isAdded -> 0.5f
                else -> 1f
            }

            cbSelect.isSelected = isAdded

            itemView.setOnClickListener {
                // The position is read at click time rather than bind time, so a row that has
                // moved still toggles the right item.
                onItemClick(adapterPosition)
            }
        }
    }

    private fun onItemClick(position: Int) {
        // Returns early on NO_POSITION (-1), which adapterPosition gives for a row no longer tied
        // to the data.
        if (position < 0 || position >= appList.size) return

        val item = appList[position]
        if (selectedIds.contains(item.id)) return

        // Removing a pick is always allowed. Adding one needs canSelectMore to return true;
        // otherwise a toast is shown and nothing changes.
        if (selectedApps.contains(item)) {
            selectedApps.remove(item)
        } else {
            if (canSelectMore()) {
                // 选中
                selectedApps.add(item)
            } else {
                ToastUtils.showLong(R.string.add_common_app_limit_toast)
            }
        }

        notifyItemChanged(position)
        notifySelectChanged()
    }
}
