/*
 * Lets the user choose, reorder and save up to eight shortcut apps shown in a four-column grid.
 * The list comes from viewModel.fasterAppList, keeping only items with uiType 2, and is loaded
 * into CommonAppAdapter once. A synthetic add-button item is kept as the last grid cell; tapping
 * it opens AddCommonAppFragment, whose picks are appended before that cell. Long-press dragging
 * reorders the adapter's list in place. Saving strips the add button, writes each item's index
 * into sort and sends the list to the view model.
 */
package com.calvotec.cms.ai.chat.fragment

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.blankj.utilcode.util.ToastUtils
import com.calvotec.cms.ai.SimpleListenerV2
import com.calvotec.cms.ai.chat.adapter.CommonAppAdapter
import com.calvotec.cms.ai.chat.bean.CommonAppInfo
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.widget.TitleLayout
import java.util.Collections

class CommonAppSettingsFragment : AbsHomeFragment() {

    private lateinit var rvAppsGrid: RecyclerView
    private lateinit var appsAdapter: CommonAppAdapter
    private lateinit var titleLayout: TitleLayout
    /**
     * Holds the list first loaded from the observer, a snapshot taken before the picker opens, or
     * the list just saved; initData only fills it while it is empty, so later emissions do not
     * overwrite unsaved edits.
     */
    private var mAppList: List<CommonAppInfo> = emptyList()

    /**
     * The cap counts real apps only, never the add button; it drives the limit toast, the hint
     * text and whether a new add button is appended after picking.
     */
    private val maxApps = 8

    /**
     * Lazy, so requireContext is first called on the first vibration, once the fragment is
     * attached.
     */
    private val vibrator: Vibrator by lazy {
        requireContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }

    companion object {
        fun newInstance(): CommonAppSettingsFragment {
            return CommonAppSettingsFragment()
        }
    }

    override fun getLayoutId(): Int = R.layout.layout_common_app_settings
    private lateinit var addButtonItem: CommonAppInfo

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        initData()
    }

    private fun initViews(view: View) {
        addButtonItem = createAddButtonInfo()

        // Making the root clickable consumes taps on empty areas instead of letting them reach
        // views underneath.
        view.setOnClickListener { }
        titleLayout = view.findViewById(R.id.common_app_title)
        titleLayout.setBackClickListener(object : TitleLayout.OnBackClickListener {
            override fun onBackClicked() {
                popFragment()
            }
        })
        rvAppsGrid = view.findViewById(R.id.rv_apps_grid)
        rvAppsGrid.layoutManager = GridLayoutManager(context, 4)

        appsAdapter = CommonAppAdapter(requireContext(), true, false)
        // Only the last cell can be the add button, so clicks on other cells are ignored here.
        appsAdapter.setOnItemClickListener { position ->
            if (position == appsAdapter.itemCount - 1) {
                if (appsAdapter.hasAddButton) {
                    showAddAppDialog()
                }
            }
        }
        rvAppsGrid.addItemDecoration(object : RecyclerView.ItemDecoration() {

            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                outRect.bottom = resources.getDimensionPixelSize(R.dimen.dp_10)
            }
        })
        // After a delete, the count is refreshed and the add button is restored if the adapter no
        // longer has one.
        appsAdapter.setOnDeleteClickListener { appInfo ->
            updateAddedAppsHint()
            attachAddItem()
        }
        appsAdapter.updateData(mAppList)
        rvAppsGrid.adapter = appsAdapter
        initDragHelper()
        view.findViewById<View>(R.id.btn_cancel).setOnClickListener {
            popFragment()
        }
        view.findViewById<View>(R.id.btn_save).setOnClickListener {
            saveSettings()
        }
        updateAddedAppsHint()
        attachAddItem()
    }

    /**
     * Appends the shared addButtonItem to a copy of the list only when the adapter reports none,
     * so repeated calls never duplicate it.
     */
    private fun attachAddItem() {
        if (!appsAdapter.hasAddButton) {
            val apps = appsAdapter.appList.toMutableList()
            apps.add(apps.size, addButtonItem)
            appsAdapter.updateData(apps)
        }
    }

    private fun initDragHelper() {

        // All four drag directions are allowed because items move across rows and columns; the
        // swipe flags are 0.
        val itemTouchHelperCallback = object : ItemTouchHelper.SimpleCallback(
            ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT or
                    ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0
        ) {
            override fun isLongPressDragEnabled(): Boolean {
                return true
            }

            override fun isItemViewSwipeEnabled(): Boolean {
                return false
            }

            override fun onSwiped(viewHolder: ViewHolder, direction: Int) {
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: ViewHolder,
                target: ViewHolder,
            ): Boolean {

                val fromPosition = viewHolder.adapterPosition
                var toPosition = target.adapterPosition

                // The add button must stay in the last position
                if (appsAdapter.hasAddButton) {
                    if (toPosition == appsAdapter.itemCount - 1) {
                        return false
                    }
                }
                if (appsAdapter.hasAddButton) {
                    if (fromPosition == appsAdapter.itemCount - 1) {
                        return false
                    }
                }
                // Adjacent swaps move the dragged item one step at a time. Forward, from 1 to 3:
                // swap(1,2), swap(2,3), so the item lands at 3. Backward, from 3 to 1: the loop
                // runs i = 3 and 2, doing swap(3,2) and swap(2,1). These swaps change the
                // adapter's own list in place, so notifyItemMoved matches the data without calling
                // updateData.
                if (fromPosition < toPosition) {
                    for (i in fromPosition until toPosition) {
                        val next = i + 1
                        Collections.swap(appsAdapter.appList, i, next)
                    }
                } else {
                    val next = toPosition + 1
                    if (next <= fromPosition) {
                        for (i in fromPosition downTo next) {
                            val next = i - 1
                            Collections.swap(appsAdapter.appList, i, next)
                        }
                    }
                }
                // Returning true tells ItemTouchHelper the move was applied, so it keeps tracking
                // the drag from the new slot.
                appsAdapter.notifyItemMoved(fromPosition, toPosition);
                return true
            }

            // When a drag starts, the cell is marked as dragging and a short vibration confirms
            // the long press.
            override fun onSelectedChanged(viewHolder: ViewHolder?, actionState: Int) {
                super.onSelectedChanged(viewHolder, actionState)
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    if (viewHolder is CommonAppAdapter.ViewHolder) {
                        viewHolder.setDragging(true)
                        startVibrator()
                    }
                }
            }

            // Called when the drag or animation ends, so the dragging look is always cleared.
            override fun clearView(recyclerView: RecyclerView, viewHolder: ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                if (viewHolder is CommonAppAdapter.ViewHolder) {
                    viewHolder.setDragging(false)
                }
            }
        }
        val itemTouchHelper = ItemTouchHelper(itemTouchHelperCallback)
        itemTouchHelper.attachToRecyclerView(rvAppsGrid)
    }
/**
 * 振动协助长按拖拽用户感知
 */
    private fun startVibrator() {
        // API 26 and later use VibrationEffect; older releases use the millisecond overload. Both
        // vibrate for 80 ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(80, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            vibrator.vibrate(80)
        }
    }

    private fun initData() {
        // Only the first non-empty emission is applied while mAppList is still empty; later
        // refreshes leave the user's edits alone.
        viewModel.fasterAppList.observe(viewLifecycleOwner) { appList ->
            if (!appList.isNullOrEmpty()) {
                if (mAppList.isNullOrEmpty()) {
                    mAppList = appList.filter { it.uiType == 2 }
                    appsAdapter.updateData(mAppList)
                    // updateData swaps in the filtered list, so the add button is appended again
                    // afterwards.
                    attachAddItem()
                    updateAddedAppsHint()
                }
            }
        }
    }

    /**
     * Built fresh on each call; isAddButton lets the save, picker and count code leave it out.
     */
    private fun createAddButtonInfo(): CommonAppInfo {
        return CommonAppInfo().apply {
            name = ""
            protocolPath = "action://add"
            iconResId = R.mipmap.icon_add_app
            isAddButton = true
            del = false
        }
    }

    private fun showAddAppDialog() {
        // The count excludes the add button. For example, eight apps plus the button gives 8,
        // which meets maxApps and shows the limit toast.
        val size =
            if (appsAdapter.hasAddButton) appsAdapter.itemCount - 1 else appsAdapter.itemCount
        if (size >= maxApps) {
            ToastUtils.showLong(R.string.add_common_app_limit_toast)
            return
        }
        // The ids of the apps already in the grid are passed so the picker knows what is already
        // selected.
        val selectedIds = appsAdapter.appList.filter { !it.isAddButton }.map {
            it.id
        }.toTypedArray()
        mAppList = appsAdapter.appList
        val dialog = AddCommonAppFragment.newInstance(selectedIds)
        dialog.setOnAppSelectedListener(object : AddCommonAppFragment.OnAppSelectedListener {
            override fun onAppSelected(selectedApps: List<CommonAppInfo>) {
                // Drops the trailing add button, appends the picks, then re-adds a button only
                // while under the cap. For example, 5 existing plus 3 picked gives 8, so no button
                // is added and further adding is blocked.
                val adapterAppList = appsAdapter.appList.toMutableList()
                if (appsAdapter.hasAddButton) {
                    adapterAppList.removeAt(adapterAppList.size - 1)
                }
                adapterAppList.addAll(selectedApps)
                if (adapterAppList.size < maxApps) {
                    adapterAppList.add(createAddButtonInfo())
                }
                appsAdapter.updateData(adapterAppList)
                updateAddedAppsHint()
            }
        })
        replaceFragment(dialog)
    }

    private fun updateAddedAppsHint() {
        // The hint shows the real app count against maxApps; the safe call on view skips the
        // update when the view is gone.
        val size =
            if (appsAdapter.hasAddButton) appsAdapter.itemCount - 1 else appsAdapter.itemCount
        val tvAddedAppsHint = view?.findViewById<TextView>(R.id.tv_added_apps_hint)
        tvAddedAppsHint?.text = getString(R.string.added_apps_count, size, maxApps)
    }

    private fun saveSettings() {
        // Writing each item's index into sort makes the saved order match the grid order after
        // dragging.
        val currentApps = appsAdapter.appList.filter { !it.isAddButton }
        currentApps.forEachIndexed { index, appInfo ->
            appInfo.sort = index
        }
        showLoadingDialog()
        // On success, the saved list becomes mAppList and the shared list is refetched before
        // closing; the UI work in both branches is posted through runOnUiThread.
        viewModel.saveUserWorkbenchAppList(currentApps, object : SimpleListenerV2<Boolean>() {
            override fun finish(isSuccess: Boolean) {
                if (isSuccess) {
                    mAppList = currentApps
                    viewModel.fetchCommonAppList()
                    runOnUiThread {
                        popFragment()
                        ToastUtils.showLong(R.string.save_success)
                    }
                } else {
                    runOnUiThread {
                        ToastUtils.showLong(R.string.save_failed)
                    }
                }
                hideLoadingDialog()
            }
        })
    }
}
