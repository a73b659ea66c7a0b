/*
 * Shows a list of AppInfo entries in one of two modes fixed at construction: a selection mode with
 * checkboxes, or a launch mode where tapping a row opens the app through AppOpenHelper. Callers
 * load rows with updateData. It also takes ids that are shown checked but dimmed and locked. In
 * selection mode a tap goes through onItemClick, which adds or removes the app in selectedApps,
 * and canSelectMoreCallback decides whether a new pick is allowed. Each list or selection change
 * is reported to the listener as selected count and total row count, and getSelectedApps returns
 * the picks in the order they were added.
 */
package com.calvotec.cms.ai.chat.adapter

import android.annotation.SuppressLint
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
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.calvotec.cms.ai.chat.bean.AppInfo
import com.calvotec.cms.ai.chat.helper.AppOpenHelper
import com.calvotec.cms.ai.lib.R

/**
 * 应用列表适配器
 * @param showCheckBox 是否显示选框（true=选择模式，false=跳转模式）
 * @param canSelectMoreCallback 控制选择限制的回调
 */
class AiAppAdapter(
    private val context: Context,
    private val showCheckBox: Boolean = false,
    private val canSelectMoreCallback: () -> Boolean = { true }
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Rows currently shown; updateData replaces them all at once.
    private val appList = mutableListOf<AppInfo>()
    // Apps picked in this adapter. A linked set keeps insertion order and drops duplicates by
    // AppInfo equality. updateData does not clear it, so picks carry over when the rows are
    // reloaded.
    private val selectedApps = linkedSetOf<AppInfo>()
    // Ids treated as already chosen elsewhere: such rows render checked and half transparent, and
    // taps on them are ignored.
    private var selectedIds = arrayOf<String>()

    // Receives (selectedApps.size, appList.size); apps locked only by id are not part of the first
    // value.
    private var onSelectChangeListener: ((selectedCount: Int, totalCount: Int) -> Unit)? = null
    private val maxTotalApps = 8

    // Replaces the rows and the locked ids, redraws everything, then reports counts so the
    // listener sees the new total even when nothing is selected.
    fun updateData(apps: List<AppInfo>, selectedIds: Array<String> = arrayOf()) {
        this.selectedIds = selectedIds
        appList.clear()
        appList.addAll(apps)
        notifyDataSetChanged()
        notifySelectChanged()
    }

    fun setOnSelectChangeListener(listener: (selectedCount: Int, totalCount: Int) -> Unit) {
        onSelectChangeListener = listener
    }

    fun getSelectedApps(): List<AppInfo> = selectedApps.toList()

    private fun notifySelectChanged() {
        onSelectChangeListener?.invoke(selectedApps.size, appList.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_home_app_item, parent, false)
        return AppViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = appList[position]
        if (holder is AppViewHolder) {
            holder.bind(item)
        }
    }

    override fun getItemCount(): Int = appList.size

    // 判断是否可以继续选择
    private fun canSelectMore(): Boolean {
        return canSelectMoreCallback()
    }

    inner class AppViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val iconView: ImageView = itemView.findViewById(R.id.app_icon)
        private val nameView: TextView = itemView.findViewById(R.id.app_name)
        private val descView: TextView = itemView.findViewById(R.id.app_desc)
        private val checkBox: CheckBox = itemView.findViewById(R.id.app_checkbox)

        // 预定义Glide配置，复用
        private val glideOptions = RequestOptions()
            .transform(
                CenterInside(),
                RoundedCorners(context.resources.getDimensionPixelSize(R.dimen.dp_10))
            )

        fun getCheckBox(): CheckBox {
            return checkBox
        }

        fun bind(app: AppInfo) {
            checkBox.visibility = if (showCheckBox) View.VISIBLE else View.GONE
            nameView.text = app.name
            descView.text = app.description

            // 加载圆角图片
            Glide.with(this@AiAppAdapter.context)
                .load(app.avatarUrl)
                .apply(glideOptions)
                .into(iconView)

            // Both branches set alpha and the click listener again, because a recycled holder
            // otherwise keeps the values of the row it showed before.
            if (showCheckBox) {
                // 选择模式：更新选择状态
                val isChecked = selectedApps.contains(app) || selectedIds.contains(app.id)
                checkBox.isChecked = isChecked
                val isInOtherTab = selectedIds.contains(app.id)
                canSelectMore()
                val alpha = if (isInOtherTab) 0.5f else 1.0f
                itemView.alpha = alpha
                checkBox.isSelected = isInOtherTab

                // 点击事件：判断是否可以选中
                itemView.setOnClickListener {
                    // The position is read when the tap happens rather than at bind time.
                    // NO_POSITION (-1) is rejected by the range check in onItemClick.
                    onItemClick(adapterPosition)
                }
            } else {
                itemView.setOnClickListener {
                    // The flag is set on the same AppInfo instance held in appList before the app
                    // is opened, so the change stays on that object.
                    app.supportDeepThink = true
                    AppOpenHelper.openApp(this@AiAppAdapter.context, app)
                }
                itemView.alpha = 1f
            }
        }
    }

    private fun onItemClick(position: Int) {
        // The checks run in order: locked ids are rejected first, and an existing pick is removed
        // without asking the limit. Only a new pick consults canSelectMoreCallback; if it returns
        // false a toast is shown and the row is still redrawn.
        if (position < 0 || position >= appList.size) return
        val app = appList[position]
        if (selectedIds.contains(app.id)) return // 禁止操作另一Tab
        if (selectedApps.contains(app)) {
            selectedApps.remove(app)

        } else if (canSelectMore()) {
            selectedApps.add(app)
        } else {
            ToastUtils.showLong(R.string.add_common_app_limit_toast)
        }
        notifyItemChanged(position)
        notifySelectChanged()
    }

    /**
     * 添加已选中的应用
     */
    @SuppressLint("NotifyDataSetChanged")
    fun addSelectedApps(apps: List<AppInfo>) {
        // Merges picks into the set without touching appList, so apps missing from the list still
        // raise the reported count; adding 3 apps to an empty set on a 2-row list reports (3, 2).
        if (apps.isNotEmpty()) {
            selectedApps.addAll(apps)
            notifyDataSetChanged()
            onSelectChangeListener?.invoke(selectedApps.size, appList.size)
        }
    }
}
