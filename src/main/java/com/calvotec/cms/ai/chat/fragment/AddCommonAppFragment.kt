/*
 * Lets the user pick apps to add as common apps, from two tabs: a workbench list and AI center
 * lists grouped by category. The app ids already added come in through newInstance, and the picks
 * on both tabs all count against MAX_APPS together with those ids. The view model's LiveData feeds
 * both adapters, and switching tabs swaps the RecyclerView's adapter and shows or hides the search
 * box and category strip. On confirm, the AI center picks are converted to CommonAppInfo, merged
 * with the workbench picks, deduplicated by id and handed to the listener. Picks on both tabs
 * survive state saving through onSaveInstanceState and are put back in onViewCreated.
 */
package com.calvotec.cms.ai.chat.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvotec.cms.ai.chat.adapter.AddCommonAppAdapter
import com.calvotec.cms.ai.chat.adapter.AiAppAdapter
import com.calvotec.cms.ai.chat.bean.AppInfo
import com.calvotec.cms.ai.chat.bean.Category
import com.calvotec.cms.ai.chat.bean.CommonAppInfo
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.widget.TitleLayout

class AddCommonAppFragment : AbsHomeFragment() {

    // 视图组件
    private lateinit var titleLayout: TitleLayout
    private lateinit var rvApps: RecyclerView
    private lateinit var tvSelectedCount: TextView
    private lateinit var btnCancel: TextView
    private lateinit var btnConfirm: TextView
    private lateinit var etSearch: EditText

    // Tab 相关组件
    private lateinit var tabWorkbench: View
    private lateinit var tabAiCenter: View
    private lateinit var tvWorkbench: TextView
    private lateinit var tvAiCenter: TextView
    private lateinit var indicatorWorkbench: View
    private lateinit var indicatorAiCenter: View

    /**
     * Holds the category tab strip. It is found through the fragment's own findViewById rather
     * than the inflated view passed to initViews.
     */
    private lateinit var mAppTabLayout: View

    // 适配器
    internal lateinit var aiCenterAdapter: AiAppAdapter
    private lateinit var workbenchAdapter: AddCommonAppAdapter

    // 状态
    private var currentTab = TAB_WORKBENCH
    private var addedAppsCount: Int = 0

    /**
     * The list shown on the AI center tab. selectCategory replaces it with the chosen category's
     * list.
     */
    private var appList = ArrayList<AppInfo>()
    private var onAppSelectedListener: OnAppSelectedListener? = null
    /**
     * Ids of apps added before this screen opened. They are passed to both adapters with each data
     * update and count toward the limit in every check.
     */
    private var selectedIds: Array<String> = emptyArray()

    override fun getLayoutId(): Int = R.layout.fragment_add_common_app

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 获取已添加的应用 id 列表
        arguments?.let { bundle ->
            selectedIds = bundle.getStringArray(ARG_SELECTED_LIST) ?: emptyArray()
        }

        // 恢复状态
        savedInstanceState?.let { bundle ->
            currentTab = bundle.getInt(KEY_CURRENT_TAB, TAB_WORKBENCH)

            @Suppress("DEPRECATION")
            val workbenchSelected = bundle.getSerializable(KEY_WORKBENCH_SELECTED) as? ArrayList<CommonAppInfo>
            if (workbenchSelected != null && ::workbenchAdapter.isInitialized) {
                workbenchAdapter.updateSelectedApps(workbenchSelected)
            }

            @Suppress("DEPRECATION")
            val aiCenterSelected = bundle.getSerializable(KEY_AI_CENTER_SELECTED) as? ArrayList<AppInfo>
            if (aiCenterSelected != null && ::aiCenterAdapter.isInitialized) {
                aiCenterAdapter.addSelectedApps(aiCenterSelected)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        savedInstanceState?.let { bundle ->
            @Suppress("DEPRECATION", "UNCHECKED_CAST")
            (bundle.getSerializable(KEY_WORKBENCH_SELECTED) as? ArrayList<CommonAppInfo>)?.let { workbenchAdapter.updateSelectedApps(it) }
            @Suppress("DEPRECATION", "UNCHECKED_CAST")
            (bundle.getSerializable(KEY_AI_CENTER_SELECTED) as? ArrayList<AppInfo>)?.let { aiCenterAdapter.addSelectedApps(it) }
            // Refreshes the count text so it includes the picks just restored into both adapters.
            updateSelectedCount(0, 0)
        }
        // initListeners ends with a forced switchTab, so the tab styling is in place before the
        // LiveData observers start delivering data.
        initListeners()
        setupViewMode()
    }

    /**
     * Receives the merged list, with duplicate ids removed, when the user confirms.
     */
    interface OnAppSelectedListener {
        fun onAppSelected(selectedApps: List<CommonAppInfo>)
    }

    /**
     * Copies each adapter's picks into an ArrayList so they can be stored as Serializable, and
     * only when that adapter exists. onViewCreated reads them back under the same keys.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_CURRENT_TAB, currentTab)
        if (::workbenchAdapter.isInitialized) {
            @Suppress("DEPRECATION")
            val selectedApps = ArrayList(workbenchAdapter.getSelectedApps())
            outState.putSerializable(KEY_WORKBENCH_SELECTED, selectedApps)
        }
        if (::aiCenterAdapter.isInitialized) {
            @Suppress("DEPRECATION")
            val selectedApps = ArrayList(aiCenterAdapter.getSelectedApps())
            outState.putSerializable(KEY_AI_CENTER_SELECTED, selectedApps)
        }
    }
    private fun setupViewMode() {
        // Observing with viewLifecycleOwner stops updates once the view is destroyed. Only entries
        // with uiType 2 are kept: from five entries where two have uiType 2, the workbench shows
        // those two.
        viewModel.workbenchAppList.observe(viewLifecycleOwner) { list ->
            val list1 = ArrayList<CommonAppInfo>()
            list1.addAll(list.filter { it.uiType == 2 }.toMutableList())
            workbenchAdapter.updateData(list1, selectedIds)
        }
        viewModel.categoryList.observe(viewLifecycleOwner) { categoryList ->
            setAiAppCenterTab(categoryList)
        }
    }
    /**
     * Does nothing unless the AI center tab is current; switchTab calls it again when that tab is
     * opened. Each selected category loads its apps. An empty category list clears the shown list
     * and hides the loading dialog, and the tab strip is rebuilt either way.
     */
    private fun setAiAppCenterTab(categoryList: java.util.ArrayList<Category>) {
        if (currentTab == TAB_AI_CENTER) {
            for (category in categoryList) {
                if (category.selected) {
                    selectCategory(category)
                }
            }
            if (categoryList.isEmpty()) {
                hideLoadingDialog()
                appList.clear()
                aiCenterAdapter.updateData(appList, selectedIds)
            }
            bindTabs(mAppTabLayout.findViewById(R.id.app_center_tab_container))
        }
    }

    private fun initViews(view: View) {
        // 点击拦截，防止穿透
        view.setOnClickListener { }
        titleLayout = view.findViewById(R.id.title_layout)
        rvApps = view.findViewById(R.id.rv_apps)
        tvSelectedCount = view.findViewById(R.id.tv_selected_count)
        btnCancel = view.findViewById(R.id.btn_cancel)
        btnConfirm = view.findViewById(R.id.btn_confirm)
        etSearch = view.findViewById(R.id.et_search)

        // 初始化 Tab 组件
        tabWorkbench = view.findViewById(R.id.tab_workbench)
        tabAiCenter = view.findViewById(R.id.tab_ai_center)
        tvWorkbench = view.findViewById(R.id.tv_workbench)
        tvAiCenter = view.findViewById(R.id.tv_ai_center)
        indicatorWorkbench = view.findViewById(R.id.indicator_workbench)
        indicatorAiCenter = view.findViewById(R.id.indicator_ai_center)

        mAppTabLayout = findViewById(R.id.home_app_tab_layout)

        // 标题栏
        titleLayout.setTitleText(getString(R.string.add_common_app))
        titleLayout.setBackClickListener(object : TitleLayout.OnBackClickListener {
            override fun onBackClicked() {
                popFragment()
            }
        })

        // 设置 RecyclerView
        rvApps.layoutManager = LinearLayoutManager(context)
        // The adapter calls this lambda each time it needs to know whether another pick fits, so
        // the answer always reflects both tabs' current picks.
        workbenchAdapter = AddCommonAppAdapter(requireContext()) { canSelectMore() }
        rvApps.adapter = workbenchAdapter

        // With focus turned off, tapping the box runs the click listener that opens the search
        // screen instead of raising the keyboard.
        etSearch.setFocusable(false)
        etSearch.setFocusableInTouchMode(false)
        etSearch.setHint(getString(R.string.search_hint))

        aiCenterAdapter = AiAppAdapter(requireContext(), true) { canSelectMore() }

        // 更新选中数量显示
        updateSelectedCount(0, 0)
    }

    private fun initListeners() {
        etSearch.setOnClickListener {
            val searchFragment = AiSearchFragment()
            // Only on the AI center tab are its picks handed to search. Example: 3 ids already
            // added, 2 workbench picks and 1 AI pick. On the AI tab the room is 8-3-2-1+1 = 3 and
            // the AI pick goes along; on the workbench tab the room is 2 and an empty list goes.
            val selectedList = if (currentTab == TAB_AI_CENTER) {
                aiCenterAdapter.getSelectedApps()
            } else {
                emptyList<AppInfo>()
            }
            // The search screen gets the room left after apps already added and picks made on
            // either tab here, with the picks passed on counted by the search itself.
            searchFragment.setSelectMode(
                true,
                MAX_APPS - selectedIds.size - workbenchAdapter.getSelectedApps().size -
                    aiCenterAdapter.getSelectedApps().size + selectedList.size,
                selectedIds,
                selectedList
            )
            searchFragment.setOnAppSelectedListener(object : AiSearchFragment.OnAppSelectedListener {
                override fun onAppSelected(selectedApps: List<AppInfo>) {
                    // Apps picked in search are merged into the AI center adapter's picks, then
                    // the count text is refreshed.
                    aiCenterAdapter.addSelectedApps(selectedApps)
                    val selectedCount = aiCenterAdapter.getSelectedApps().size
                    val totalCount = aiCenterAdapter.itemCount
                    updateSelectedCount(selectedCount, totalCount)
                }
            })
            addFragment(searchFragment)
        }
        btnCancel.setOnClickListener {
            popFragment()
        }

        btnConfirm.setOnClickListener {
            saveSelectedApps()
        }

        tabWorkbench.setOnClickListener { switchTab(TAB_WORKBENCH) }
        tabAiCenter.setOnClickListener { switchTab(TAB_AI_CENTER) }

        // 设置选择变化监听器
        workbenchAdapter.setOnSelectChangeListener { selectedCount, totalCount ->
            updateSelectedCount(selectedCount, totalCount)
        }

        aiCenterAdapter.setOnSelectChangeListener { selectedCount, totalCount ->
            updateSelectedCount(selectedCount, totalCount)
        }

        // 设置初始 Tab 状态
        switchTab(currentTab, true)
    }

    /**
     * Repeat taps on the current tab return early. The forced call from initListeners applies the
     * styling even though currentTab already equals the tab.
     */
    private fun switchTab(tab: Int, force: Boolean = false) {
        if (currentTab == tab && !force) return

        currentTab = tab

        when (tab) {
            TAB_WORKBENCH -> {
                // 选中工作台标签
                tvWorkbench.setTextColor(resources.getColor(R.color.black))
                tvAiCenter.setTextColor(resources.getColor(R.color.color_7f7f7f))
                tvAiCenter.setTypeface(null, android.graphics.Typeface.NORMAL)
                tvWorkbench.setTypeface(null, android.graphics.Typeface.BOLD)
                indicatorWorkbench.visibility = View.VISIBLE
                indicatorAiCenter.visibility = View.INVISIBLE

                // 隐藏搜索框和分类标签
                etSearch.visibility = View.GONE
                // Clears any search text when leaving the AI center tab, since the box is hidden
                // there.
                etSearch.setText("")
                mAppTabLayout.visibility = View.GONE
                // 切换适配器
                rvApps.adapter = workbenchAdapter
            }
            TAB_AI_CENTER -> {
                tvWorkbench.setTextColor(resources.getColor(R.color.color_7f7f7f))
                tvAiCenter.setTextColor(resources.getColor(R.color.black))
                tvAiCenter.setTypeface(null, android.graphics.Typeface.BOLD)
                tvWorkbench.setTypeface(null, android.graphics.Typeface.NORMAL)
                indicatorWorkbench.visibility = View.INVISIBLE
                indicatorAiCenter.visibility = View.VISIBLE
                // 显示搜索框和分类标签
                etSearch.visibility = View.VISIBLE
                mAppTabLayout.visibility = View.VISIBLE
                rvApps.adapter = aiCenterAdapter

                // Before the categories arrive this passes an empty list, which clears the AI
                // center list and hides the loading dialog.
                setAiAppCenterTab(viewModel.categoryList.value?: ArrayList())
            }
        }
    }

    /**
     * The text is built from selectedIds.size and the picks summed across both adapters. Example:
     * 3 already added, with 2 workbench picks and 1 AI pick, formats as 3 and 3.
     */
    private fun updateSelectedCount(selectedCount: Int, totalCount: Int) {
        val selectedTotalCount = workbenchAdapter.getSelectedApps().size + aiCenterAdapter.getSelectedApps().size
        tvSelectedCount.text = getString(R.string.add_app_selected_count, selectedIds.size, selectedTotalCount)
    }

    /**
     * Fields that are null on an AppInfo become empty strings on its CommonAppInfo.
     */
    private fun saveSelectedApps() {
        // 获取两个标签页的选中应用集合
        val workbenchSelectedList = workbenchAdapter.getSelectedApps()
        val aiCenterSelectedList = aiCenterAdapter.getSelectedApps()
        val convertedAiCenterList = ArrayList<CommonAppInfo>(aiCenterSelectedList.size)
        for (appInfo in aiCenterSelectedList) {
            val commonAppInfo = CommonAppInfo().apply{
                id = appInfo.id ?: ""
                name = appInfo.name ?: ""
                iconUrl = appInfo.avatarUrl ?: ""
                uiType = 2  // AI中心应用固定为 uiType=2
                type = 1    // app类型
                allowDelete = true
            }
            convertedAiCenterList.add(commonAppInfo)
        }
        // 合并（按 id 去重）
        val combined = workbenchSelectedList + convertedAiCenterList
        val seenIds = mutableSetOf<String?>()
        val allSelectedList = ArrayList<CommonAppInfo>()
        combined.forEach{if (seenIds.add(it.id)) allSelectedList.add(it)}
        // When the limit is exceeded the method returns with no callback and the screen stays
        // open. Example: 3 added plus 6 unique picks is 9, which is more than 8.
        if (allSelectedList.size + selectedIds.size > MAX_APPS) {
            return
        }
        // 回调给父界面处理数据
        onAppSelectedListener?.onAppSelected(allSelectedList)

        // 关闭页面
        popFragment()
    }

    /**
     * The comparison is strict. With 3 ids added and 4 picks the total is 7, so one more pick is
     * allowed; at 8 none are.
     */
    private fun canSelectMore(): Boolean {
        val workbenchSelectedList = workbenchAdapter.getSelectedApps().size
        val aiCenterSelectedList = aiCenterAdapter.getSelectedApps().size
        return workbenchSelectedList + aiCenterSelectedList + selectedIds.size < MAX_APPS
    }

    fun setOnAppSelectedListener(listener: OnAppSelectedListener) {
        this.onAppSelectedListener = listener
    }
    /**
     * Fetches only when the category holds no apps yet. The callback posts the UI update with
     * runOnUiThread, which hides the loading dialog and shows the category's list. Categories that
     * already have apps are shown at once.
     */
    private fun selectCategory(category: Category) {
        if (category.appList.isEmpty()) {
            showLoadingDialog()
            category.ignoreRefresh = false
            viewModel.fetchCategoryAppList(category.id) {
                appList = it
                runOnUiThread {
                    hideLoadingDialog()
                    appList = category.appList
                    // 确保更新适配器
                    aiCenterAdapter.updateData(appList, selectedIds)
                }

            }
        } else {
            appList = category.appList
            aiCenterAdapter.updateData(appList, selectedIds)
        }
    }

    /**
     * Rebuilds the whole strip from the current category list and leaves it empty when there is
     * none. Each label shows the category name and toolCount. The category is stored as the tab's
     * tag, which setAppTabSelected uses to match taps.
     */
    private fun bindTabs(tabContainer: LinearLayout)  {
        tabContainer.removeAllViews()
        val categoryList = viewModel.categoryList.value ?: return
        val padding = resources.getDimension(R.dimen.dp_4).toInt()
        for ((i, category) in categoryList.withIndex()) {
            val tab = LayoutInflater.from(mThis)
                .inflate(R.layout.layout_home_app_tab, tabContainer, false) as TextView
            tab.text = resources.getString(R.string.app_category_names, category.name, category.toolCount)
            tab.setOnClickListener { setAppTabSelected(category) }
            tab.isSelected = category.selected

            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            // With a single category only the first branch applies, so that tab gets just a right
            // margin.
            if (i == 0) {
                // 第一个item：只有右边有间距
                params.setMargins(0, 0, padding, 0)
            } else if (i == categoryList.size - 1) {
                // 最后一个item：只有左边有间距
                params.setMargins(padding, 0, 0, 0)
            } else {
                // 中间的item：左右都有间距
                params.setMargins(padding, 0, padding, 0)
            }
            tab.tag = category
            tabContainer.addView(tab, params)
        }
    }
    /**
     * 选中某个Tab，取消其他Tab选中状态
     */
    private fun setAppTabSelected(category: Category) {
        // Clears the selected flag on every tab's category, then sets each tab's view state so
        // that only the tapped category's tab is selected.
        val tabContainer = mAppTabLayout.findViewById<LinearLayout>(R.id.app_center_tab_container)
        val tabCount = tabContainer.childCount
        for (i in 0 until tabCount) {
            val child = tabContainer.getChildAt(i) as TextView
            if (child.tag is Category) {
                (child.tag as Category).selected = false
            }
            // Tapping the already-selected tab returns early without re-fetching, keeping its
            // category selected.
            if (category == child.tag) {
                if (child.isSelected) {
                    category.selected = true
                    return
                }
                child.isSelected = true
            } else {
                child.isSelected = false
            }
        }
        // Marks the tapped category and loads or shows its apps, then scrolls the list to position
        // 1.
        category.selected = true
        selectCategory(category)
        rvApps.scrollToPosition(1)
    }

    /**
     * MAX_APPS is the one limit used by canSelectMore, the search room calculation and
     * saveSelectedApps.
     */
    companion object {
        private const val TAB_WORKBENCH = 0
        private const val TAB_AI_CENTER = 1
        private const val MAX_APPS = 8

        // 状态保存键
        private const val KEY_CURRENT_TAB = "key_current_tab"
        private const val KEY_WORKBENCH_SELECTED = "key_workbench_selected"
        private const val KEY_AI_CENTER_SELECTED = "key_ai_center_selected"

        private const val ARG_SELECTED_LIST = "arg_selected_list"
        private const val ARG_ADDED_COUNT = "arg_added_count"

        /**
         * The ids are stored in the arguments Bundle and read back in onCreate as selectedIds. A
         * null array there becomes empty.
         */
        fun newInstance(ids: Array<String>): AddCommonAppFragment {
            val fragment = AddCommonAppFragment()
            val args = Bundle().apply {
                putStringArray(ARG_SELECTED_LIST, ids)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
