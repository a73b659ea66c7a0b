/*
 * Base screen for file comparison. It supplies a shared outer layout with a title bar, a
 * selected-count label and a bottom bar, and inflates each subclass's content into a container
 * inside it. The host context must implement OnEventListener: onAttach reads the selection from
 * it, and back, bottom-bar and compare taps are passed to it. EventBus is registered from onCreate
 * to onDestroy, so a RefreshCompareFileEvent re-reads the selection and calls the refreshData
 * hook.
 */
package com.calvotec.cms.ai.chat.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bellalia.common.adapter.ViewHolder
import com.calvotec.cms.ai.RefreshCompareFileEvent
import com.calvotec.cms.ai.base.BaseFragment
import com.calvotec.cms.ai.chat.bean.FileItem
import com.calvotec.cms.ai.chat.viewmodel.FileCompareViewModel
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.widget.TitleLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class AbsFileComperaFragment : BaseFragment() {

    /**
     * Being final, every subclass gets the same outer layout; its own content comes only from
     * layoutId.
     */
    final override fun getLayoutId(): Int = R.layout.fragment_abs_file_compare

    protected lateinit var titleLayout: TitleLayout

    /**
     * Constructed directly, so each fragment instance has its own view model.
     */
    protected val viewModel = FileCompareViewModel()

    /**
     * Starts empty and is replaced, not merged, on attach and on each refresh event.
     */
    protected var selectedFiles: MutableList<FileItem> = mutableListOf()

    protected var selectionListener: OnEventListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for onRefreshUiEvent to receive events; it is paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this)


    }

    override fun onResume() {
        super.onResume()
        // Re-reads selectedFiles.size each time the fragment resumes, so the label follows changes
        // made since the view was built.
        refreshSelectedCount()
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleLayout = view.findViewById(R.id.knowage_lib_title)
        titleLayout.setBackClickListener(object : TitleLayout.OnBackClickListener {
            override fun onBackClicked() {
                selectionListener?.onPopFragment()
            }
        })
        val container = view.findViewById<FrameLayout>(R.id.file_compera_container)
        // Index 0 places the subclass view before any children the container already holds, so it
        // draws beneath them.
        container.addView(
            layoutInflater.inflate(layoutId(), container, false), 0, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        // mHolder is set before viewCreated so subclasses can use it there.
        mHolder = ViewHolder.get(mThis, view)
        viewCreated(view, savedInstanceState)
        // Set after viewCreated, so changes a subclass makes to selectedFiles there are counted.
        mHolder.setText(
            R.id.tvSelectedCount, resources.getString(R.string.select_compera_count, selectedFiles.size)
        )
        mHolder.setOnClickListener(R.id.layoutBottomBar) {
            selectionListener?.onShowCompareConfirmDialog()
        }
        mHolder.setOnClickListener(R.id.btnCompare) {
            selectionListener?.onExecuteCompare()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to a context that does not implement OnEventListener throws a
        // RuntimeException.
        selectionListener = when (context) {
            is OnEventListener -> context
            else -> throw RuntimeException("$context must implement OnFileSelectionListener")
        }
        // Runs before onCreate and onViewCreated, so the first count shown comes from the host's
        // list.
        selectedFiles = selectionListener?.getSelectedFiles() ?: mutableListOf()
    }

    abstract fun viewCreated(view: View, savedInstanceState: Bundle?)

    abstract fun layoutId(): Int

    fun changeFragment(fragment: AbsFileComperaFragment) {
        selectionListener?.onChangeFragment(fragment)
    }

    fun showCompareConfirmDialog() {
        selectionListener?.onShowCompareConfirmDialog()
    }

    /**
     * MAIN delivery lets refreshData touch views. The count label is not updated here, only by
     * onResume or refreshSelectedCount.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshUiEvent(event: RefreshCompareFileEvent) {
        selectedFiles = selectionListener?.getSelectedFiles() ?: mutableListOf()
        refreshData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Hook that does nothing by default.
     */
    open fun refreshData() {

    }

    /**
     * Uses mHolder, so it may only run after onViewCreated has assigned it.
     */
    protected fun refreshSelectedCount() {
        mHolder.setText(
            R.id.tvSelectedCount, resources.getString(R.string.select_compera_count, selectedFiles.size)
        )
    }

    /**
     * 事件监听接口
     * 用于监听文件选择、Fragment切换和对比确认对话框显示事件
     */
    interface OnEventListener {
        /**
         * Source of selectedFiles, read on attach and after each refresh event.
         */
        fun getSelectedFiles(): MutableList<FileItem>

        /**
         * 文件选中状态变化回调
         * @param item 文件项
         */
        fun onSelectedItemChanged(item: FileItem, selected: Boolean): Boolean

        /**
         * Fragment切换回调
         * @param fragment 目标Fragment
         */
        fun onChangeFragment(fragment: AbsFileComperaFragment)


        /**
         * 返回到上一级
         */
        fun onPopFragment(): Boolean

        /**
         * 显示对比确认对话框回调
         */
        fun onShowCompareConfirmDialog()

        /**
         * 分析/对比回调
         */
        fun onExecuteCompare()
    }
}
