/*
 * Lists up to nine quick-access apps as tiles, with an optional add-button item, and records the
 * apps a user deletes. updateData replaces the list. The delete button on a tile removes the app
 * in place, appends it to deletedApps and calls deleteClickListener; the owner reads that record
 * with getDeletedApps and resets it with clearDeletedApps. A tap on a normal tile routes through
 * Router by its protocol when clickable is true, and otherwise reports the position to
 * itemClickListener, as a tap on the add button does. setDragging raises a tile's elevation while
 * it is dragged.
 */
package com.calvotec.cms.ai.chat.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.calvotec.cms.ai.chat.bean.CommonAppInfo
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.router.Router

/**
 * showDelete reveals delete buttons only on apps whose allowDelete is true; clickable decides
 * whether a tap on a normal app routes or only reports its position.
 */
class CommonAppAdapter(
    private val context: Context,
    private var showDelete: Boolean = false,
    private var clickable: Boolean = true
) : RecyclerView.Adapter<CommonAppAdapter.ViewHolder>() {

    /**
     * Holds the rows in display order; hasAddButton looks only at the last item.
     */
    val appList = ArrayList<CommonAppInfo>()

    // 记录被删除的应用，按照删除顺序存储
    private val deletedApps = mutableListOf<CommonAppInfo>()

    private var itemClickListener: ((Int) -> Unit)? = null
    private var deleteClickListener: ((CommonAppInfo) -> Unit)? = null

    fun setOnItemClickListener(listener: (Int) -> Unit) {
        this.itemClickListener = listener
    }

    fun setOnDeleteClickListener(listener: (CommonAppInfo) -> Unit) {
        this.deleteClickListener = listener
    }

    fun updateData(list: List<CommonAppInfo>) {
        // Clearing first makes this a full replace; with take(9), a list of 12 shows its first 9
        // and drops the rest, including an add button placed after ninth.
        appList.clear()
        appList.addAll(list.take(9)) // 只取前9个应用
        notifyDataSetChanged()
    }

    /**
     * Returns a copy, so later deletions or clearDeletedApps do not change a list already handed
     * out.
     */
    fun getDeletedApps(): List<CommonAppInfo> = deletedApps.toList()

    fun clearDeletedApps() {
        deletedApps.clear()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_fast_app, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(appList[position])
    }

    override fun getItemCount(): Int = appList.size

    /**
     * 检查是否有添加按钮（最后一项）
     */
    val hasAddButton: Boolean
        get() = appList.isNotEmpty() && appList.last().isAddButton

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val iconView: ImageView = itemView.findViewById(R.id.app_icon)
        private val nameView: TextView = itemView.findViewById(R.id.app_name)
        private val deleteBtn: ImageView = itemView.findViewById(R.id.btn_delete)
        private val container: View = itemView.findViewById(R.id.container)
        private val redPoint: View = itemView.findViewById(R.id.v_red_point)

        init {
            deleteBtn.setOnClickListener {
                // adapterPosition is NO_POSITION while the holder is being removed or the data is
                // changing, so a tap at that moment is ignored.
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    val deletedApp = appList[position]
                    // 添加到删除记录中
                    deletedApps.add(deletedApp)

                    appList.removeAt(position)
                    notifyItemRemoved(position)
                    // After index 1 of 5 is removed, the three later rows shift up; rebinding from
                    // that index keeps each holder's bound app and click handlers matched to the
                    // shifted list.
                    notifyItemRangeChanged(position, appList.size)
                    // The listener runs after the list and the record are updated, so it sees the
                    // app already gone.
                    deleteClickListener?.invoke(deletedApp)
                }
            }
        }

        fun bind(app: CommonAppInfo) {
            nameView.text = app.name

            if (app.isAddButton) {
                // 添加按钮特殊处理
                iconView.setImageResource(app.iconResId)
                // The add button uses a local icon resource and never shows a delete button, a red
                // point or elevation.
                deleteBtn.visibility = View.GONE
                redPoint.visibility = View.GONE
                ViewCompat.setElevation(container, 0f)

                // 添加按钮的点击事件
                itemView.setOnClickListener {
                    val position = adapterPosition
                    if (position != RecyclerView.NO_POSITION) {
                        itemClickListener?.invoke(position)
                    }
                }
            } else {
                // 普通应用项
                val requestOptions = RequestOptions()
                    .transform(
                        CenterInside(),
                        RoundedCorners(context.resources.getDimensionPixelSize(R.dimen.dp_8)) // 圆角
                    )
                // Normal apps load their icon from iconUrl, scaled to fit inside the view and then
                // given dp_8 rounded corners.
                Glide.with(context)
                    .load(app.iconUrl)
                    .apply(requestOptions)
                    .into(iconView)

                redPoint.visibility = if (app.hasNew) View.VISIBLE else View.GONE
                deleteBtn.visibility =
                    if (showDelete && app.allowDelete) View.VISIBLE else View.GONE

                // dp_2 is the resting elevation, which setDragging restores when a drag ends.
                ViewCompat.setElevation(
                    container,
                    context.resources.getDimensionPixelSize(R.dimen.dp_2).toFloat()
                )
            }

            // 点击事件
            itemView.setOnClickListener {
                // When clickable, a tap on an app routes by its protocol; otherwise, or for the add
                // button, the tap is only reported by position.
                if (clickable && !app.isAddButton) {
                    // Routing uses the protocol path and type captured for this bound app, so a
                    // stale binding would route to the wrong app.
                    Router.routerByUrl(context, app.protocolPath, app.protocolType, app.name)
                } else {
                    // 不可点击时，触发itemClick事件
                    val position = adapterPosition
                    if (position != RecyclerView.NO_POSITION) {
                        itemClickListener?.invoke(position)
                    }
                }
            }
        }

        fun setDragging(isDragging: Boolean) {
            // 添加按钮不能拖拽
            if (appList[adapterPosition].isAddButton) return

            // Dragging lifts the tile to dp_8, and releasing drops it back to the dp_2 set in
            // bind.
            val elevation = if (isDragging) {
                context.resources.getDimensionPixelSize(R.dimen.dp_8)
            } else {
                context.resources.getDimensionPixelSize(R.dimen.dp_2)
            }
            ViewCompat.setElevation(container, elevation.toFloat())
        }
    }
}
