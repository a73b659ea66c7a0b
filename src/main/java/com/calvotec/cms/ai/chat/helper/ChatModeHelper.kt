/*
 * Switches a chat RecyclerView between a history mode, where every message is shown and the list
 * fills its parent top-aligned, and a pure mode, where only the newest messages are flagged
 * visible and the list wraps its content at the bottom of a FrameLayout parent. Visibility lives
 * in each CmsMsg's visible flag, set by setMessageVisiable before the adapter is refreshed. In
 * pure mode, showHistory and restorePureMode open and close a temporary full view without changing
 * the mode. Every path ends by asking the scroll helper to scroll to the bottom.
 */
package com.calvotec.cms.ai.chat.helper

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvotec.cms.ai.entity.CmsMsg
import com.calvotec.cms.ai.utils.RecyclerViewScrollHelper

/**
 * 聊天模式管理类
 * 负责处理历史模式和纯净模式的切换逻辑
 */
class ChatModeHelper(
    private val recyclerView: RecyclerView,
    private val scrollHelper: RecyclerViewScrollHelper
) {

    companion object {
        const val MODE_HISTORY = 1  // 历史记录模式
        const val MODE_PURE = 2     // 纯净模式
        const val PURE_ITEM_SIZE = 2  // 纯净模式显示的消息数量
    }

    private var mode: Int = MODE_HISTORY
    // 记录上次可见的最后一项位置
    private var lastVisiblePosition = -1
    // 标记当前是否在历史记录查看状态
    var isShowingHistory = false
        private set
    
    // 动画相关
    private var lastItemCount = 0
    private var originalLayoutParams: ViewGroup.LayoutParams? = null

    /**
     * Runs while mode is still MODE_HISTORY, so construction applies the full-height, top-aligned
     * layout.
     */
    init {
        // 保存原始的布局参数
        originalLayoutParams = recyclerView.layoutParams
        
        // 根据模式调整 RecyclerView 布局
        if (mode == MODE_PURE) {
            updateLayoutForPureMode()
        } else {
            updateLayoutForHistoryMode()
        }
    }

    /**
     * 从纯净模式切换到临时历史模式
     */
    fun showHistory(list: ArrayList<CmsMsg>): Boolean {
        // Returns false and changes nothing unless in pure mode with no temporary view open;
        // passing list.size as itemSize flags every message visible.
        if (mode == MODE_PURE && !isShowingHistory) {
            isShowingHistory = true
            // 显示所有消息但不改变模式
            setMessageVisiable(list, list.size)
            recyclerView.adapter?.notifyDataSetChanged()
            // 添加新项动画
            animateNewItems()
            // 使用平滑滚动到底部
            scrollHelper.scrollToBottom(0L, true)
            return true
        }
        return false
    }

    /**
     * 从历史查看状态返回纯净模式
     */
    fun restorePureMode(list: ArrayList<CmsMsg>): Boolean {
        // The flag is cleared first, but visibility, layout and scrolling change only when the
        // adapter is a ChatAdapter with non-null messages; otherwise false is returned.
        if (mode == MODE_PURE && isShowingHistory) {
            isShowingHistory = false
            // 重新设置可见性
            val adapter = recyclerView.adapter as? ChatAdapter
            if (adapter?.messages != null) {
                setMessageVisiable(list)
                updateLayoutForPureMode()
                recyclerView.adapter?.notifyDataSetChanged()
                scrollHelper.scrollToBottom(0L, true)
                return true
            }
        }
        return false
    }

    /**
     * 切换聊天模式
     */
    fun changeMode(mode: Int) {
        val oldMode = this.mode
        this.mode = mode
        isShowingHistory = false

        // Values other than the two constants are stored but trigger no layout, visibility or
        // scroll change.
        when (mode) {
            MODE_PURE -> {
                // Only layout and scroll change here; message visibility flags stay as they were
                // until setMessageVisiable next runs, for example through handleNewMessage.
                updateLayoutForPureMode()
                scrollHelper.scrollToBottom(0L, true)
            }
            MODE_HISTORY -> {
                val adapter = recyclerView.adapter as? ChatAdapter
                val messages = adapter?.messages
                // The mode is already set to history before this return, so a missing adapter
                // leaves the layout unchanged but the mode switched.
                if(messages == null){
                    return
                }
                setMessageVisiable(messages, messages.size)

                updateLayoutForHistoryMode()
                recyclerView.adapter?.notifyDataSetChanged()
                // Entrance animation and scrolling run only when leaving pure mode, not when
                // history is selected again.
                if(oldMode == MODE_PURE){//如果是纯净模式切换为历史模式，滚动到底部
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    // 添加新项动画
                    animateNewItems()
                    // 使用平滑滚动到底部
                    scrollHelper.scrollToBottom(0L, true)
                }

            }
        }
    }

    /**
     * 更新为纯净模式布局，高度自适应内容并贴底
     */
    private fun updateLayoutForPureMode() {
        // Without a ViewGroup parent nothing is changed, not even the height.
        val parent = recyclerView.parent as? ViewGroup ?: return
        // 将 RecyclerView 的高度设置为自适应内容
        val params = recyclerView.layoutParams
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        recyclerView.layoutParams = params
        
        // 如果在 FrameLayout 中，手动设置位置
        if (parent is FrameLayout) {
            // The parent is forced to full height so that bottom gravity places the wrapped list
            // at the bottom of the whole area.
            parent.layoutParams = parent.layoutParams.apply {
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
            // 将 RecyclerView 对齐到父容器底部
            recyclerView.layoutParams = (recyclerView.layoutParams as FrameLayout.LayoutParams).apply {
                gravity = Gravity.BOTTOM
            }
        }
    }

    /**
     * 更新为历史模式布局
     * RecyclerView 铺满父容器并顶部对齐
     */
    private fun updateLayoutForHistoryMode() {
        val parent = recyclerView.parent as? ViewGroup ?: return
        
        // 如果在 FrameLayout 中，设置为铺满父容器
        val layoutParams = recyclerView.layoutParams
        // Only FrameLayout params are edited; under any other parent type this method leaves the
        // layout as it is.
        if (layoutParams is FrameLayout.LayoutParams) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT

            // 顶部对齐
            layoutParams.gravity = Gravity.TOP
            recyclerView.layoutParams = layoutParams
            
            // 设置父容器高度为全屏
            if (parent is FrameLayout) {
                parent.layoutParams = parent.layoutParams.apply {
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                }
            }
        }
    }

    /**
     * 获取当前是否为纯净模式
     */
    fun isPureMode(): Boolean {
        return mode == MODE_PURE
    }
    
    /**
     * 获取当前的模式值
     */
    fun getCurrentMode(): Int {
        return mode
    }

    /**
     * 处理新消息添加时的模式更新和动画
     */
    fun handleNewMessage(messages: ArrayList<CmsMsg>) {
        if (mode == MODE_PURE && !isShowingHistory) {
            // 纯净模式 - 只显示最新的两条消息
            setMessageVisiable(messages)
            updateLayoutForPureMode()
            // 滚动到最新消息
            scrollHelper.scrollToBottom(0L, true)
        } else if (mode == MODE_PURE && isShowingHistory) {
            // 历史查看状态 - 显示所有消息
            setMessageVisiable(messages, messages.size)
            updateLayoutForHistoryMode()
            animateNewItems()
            scrollHelper.scrollToBottom(0L, true)
        }
    }
    
    /**
     * 为新增的列表项添加进入动画
     */
    private fun animateNewItems() {
        val adapter = recyclerView.adapter ?: return
        val currentItemCount = adapter.itemCount
        
        // 如果有新项添加
        if (currentItemCount > lastItemCount) {
            // Only positions that currently have a view holder animate; the others are skipped but
            // still counted below. For example, a count going from 3 to 5 tries positions 3 and 4.
            for (i in lastItemCount until currentItemCount) {
                val viewHolder = recyclerView.findViewHolderForAdapterPosition(i)
                viewHolder?.itemView?.let { view ->
                    // 执行动画
                    val animatorSet = AnimatorSet()
                    val alphaAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f)
                    // Each new row fades in, slides up 100 pixels and grows from 80% to full size
                    // over 300 ms.
                    val translationAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 100f, 0f)
                    val scaleXAnimator = ObjectAnimator.ofFloat(view, View.SCALE_X, 0.8f, 1f)
                    val scaleYAnimator = ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.8f, 1f)
                    
                    animatorSet.playTogether(
                        alphaAnimator,
                        translationAnimator,
                        scaleXAnimator,
                        scaleYAnimator
                    )
                    animatorSet.duration = 300
                    animatorSet.interpolator = AccelerateDecelerateInterpolator()
                    animatorSet.start()
                }
            }
        }
        
        // Updated even when the count shrinks: after a drop from 5 to 2, a later rise to 4
        // animates positions 2 and 3.
        lastItemCount = currentItemCount
    }

    private fun setMessageVisiable(messages: List<CmsMsg>, itemSize:Int = PURE_ITEM_SIZE) {
        if (messages.isEmpty()) {
            return
        }
        for(i in  (messages.size -1) downTo 0 ){
            // Counts from the end. With 5 messages and itemSize 2, i = 4 and 3 give offsets 0 and
            // 1 (visible), and i = 2 gives 2 (hidden). An empty list returns before any change.
            val isVisible = (messages.size -1 - i) < itemSize//只保留最新的 itemSize 条消息可见
            val msg = messages[i]
            msg.visible = isVisible
        }
    }
}
