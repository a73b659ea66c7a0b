/*
 * Shows AI apps grouped by category, with one tab per category in a horizontal strip and the
 * selected category's apps in a vertical list. The view model's category list drives the screen:
 * each time it emits, the selected category is loaded and the tabs are rebuilt. Tapping a tab or
 * pulling to refresh leads to the view model's fetchCategoryAppList, and its callback updates the
 * adapter on the UI thread. The appList field is shared by these paths and is often reassigned to
 * the selected category's own list.
 */
package com.calvotec.cms.ai.chat.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bellalia.common.utils.DcLog
import com.calvotec.cms.ai.chat.adapter.AiAppAdapter
import com.calvotec.cms.ai.chat.bean.AppInfo
import com.calvotec.cms.ai.chat.bean.Category
import com.calvotec.cms.ai.lib.R

class AiCenterFragment : AbsHomeFragment() {

    private lateinit var recyclerView: RecyclerView

    lateinit var adapter: AiAppAdapter

    lateinit var swipeRefreshLayout: SwipeRefreshLayout

    /**
     * Makes loadData run only on the first resume, not on later returns to this fragment.
     */
    private var isFirstLoad = true

    private lateinit var mAppTabLayout: View

    private lateinit var horizontalScrollView: HorizontalScrollView

    private lateinit var emptyView: View

    /**
     * After a category is shown, this can be the same list object as that category's appList, so
     * changing it in place also changes the category.
     */
    var appList = ArrayList<AppInfo>()

    override fun onResume() {
        super.onResume()
        // The flag is cleared only after loadData returns.
        if (isFirstLoad) {
            loadData()
            isFirstLoad = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        setupViewMode()

        setupSwipeRefresh()
        horizontalScrollView = view.findViewById(R.id.app_center_tab_layout)

    }

    override fun getLayoutId(): Int = R.layout.fragment_ai_center

    private fun setupViewMode() {
        viewModel.categoryList.observe(viewLifecycleOwner) {
            // Each category marked selected is loaded, so more than one selected category means
            // more than one load.
            it.forEach { category ->
                if (category.selected) {
                    selectCategory(category)
                }
            }
            // With no categories, the list is cleared and the loading dialog hidden, so no stale
            // apps or spinner remain.
            if (it.isEmpty()) {
                hideLoadingDialog()
                appList.clear()
                adapter.notifyDataSetChanged()
            }

            val container = mAppTabLayout.findViewById<LinearLayout>(R.id.app_center_tab_container)
            bindTabs(container)

            // This uses appList as it stands now; a fetch started by selectCategory sets the empty
            // view again when it finishes.
            emptyView.visibility = if (appList.isEmpty()) View.VISIBLE else View.GONE

            if (it.isEmpty()) {
                swipeRefreshLayout.isRefreshing = false
            }
        }

    }

    /**
     * Lets the first category fetch run without a loading dialog, while later fetches show one.
     */
    private var isFirstLoadCategory = true

    private fun initViews(view: View) {
        recyclerView = view.findViewById(R.id.ai_center_recycler_view)
        swipeRefreshLayout = view.findViewById(R.id.ai_center_refresh_layout)
        mAppTabLayout = findViewById(R.id.home_app_tab_layout)

        recyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        // The trailing lambda always returns true.
        adapter = AiAppAdapter(requireContext(), false) { true }

        recyclerView.adapter = adapter

        view.findViewById<View>(R.id.search_container).setOnClickListener {
            navigateToSearch()
        }

        emptyView = view.findViewById<View>(R.id.layout_home_aicenter_empty)
        emptyView.findViewById<TextView>(R.id.pending_item_name).text =
            resources.getString(R.string.content_empty)

    }

    private fun selectCategory(it: Category) {
        DcLog.d(
            "AiCenterFragment",
            "selectCategory is load: ${it.loaded}, \t applist is empty: ${it.appList.size}" +
                    "\t total:${it.toolCount} " +
                    "\t name: ${it.name}"
        )

        // 不是第一次加载需要显示加载框
        if (it.appList.size != it.toolCount) {
            if (!isFirstLoadCategory) {
                showLoadingDialog()
            }
            isFirstLoadCategory = false
            it.ignoreRefresh = false
            viewModel.fetchCategoryAppList(it.id) { list ->
                appList = list
                // Views are changed only on the UI thread because the callback may arrive on
                // another thread.
                runOnUiThread {
                    hideLoadingDialog()
                    swipeRefreshLayout.isRefreshing = false
                    // The adapter gets the category's own appList rather than the list passed to
                    // the callback.
                    appList = it.appList
                    adapter.updateData(appList)
                    emptyView.visibility = if (appList.isEmpty()) View.VISIBLE else View.GONE
                }
            }
        } else {
            swipeRefreshLayout.isRefreshing = false
            appList = it.appList
            adapter.updateData(appList)
            emptyView.visibility = if (appList.isEmpty()) View.VISIBLE else View.GONE
        }
    }


    private fun bindTabs(container: LinearLayout) {
        // Old tabs are removed first, so rebuilding on each emission never duplicates them.
        container.removeAllViews()
        val categories = viewModel.categoryList.value ?: return
        val changeMarginPixel = resources.getDimension(R.dimen.dp_4).toInt()
        // Outer tabs get a margin only on their inner side and middle tabs on both sides, so
        // neighbours sit two dp_4 apart and the strip has no outer margin; a single tab takes the
        // index 0 branch.
        categories.forEachIndexed { index, category ->
            val tabView = LayoutInflater.from(mThis).inflate(
                R.layout.layout_home_app_tab, container, false
            ) as TextView
            tabView.text = resources.getString(
                R.string.app_category_names, category.name, category.toolCount
            )
            tabView.setOnClickListener {
                setAppTabSelected(category)
            }
            tabView.isSelected = category.selected
            val lp = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            if (index == 0) {
                lp.setMargins(0, 0, changeMarginPixel, 0)
            } else if (index == categories.size - 1) {
                lp.setMargins(changeMarginPixel, 0, 0, 0)
            } else {
                lp.setMargins(changeMarginPixel, 0, changeMarginPixel, 0)
            }

            // The tag links the tab to its category, and setAppTabSelected reads it back.
            tabView.tag = category
            container.addView(tabView, lp)
        }
    }

    private fun setAppTabSelected(category: Category) {
        val container =
            mAppTabLayout.findViewById<LinearLayout>(R.id.app_center_tab_container)
        val childCount = container.childCount
        // Every tagged category is deselected first, so only the tapped one ends up selected.
        for (i in 0 until childCount) {
            val tabView = container.getChildAt(i) as TextView
            val tabCategory = tabView.tag
            if (tabCategory is Category) {
                tabCategory.selected = false
            }
            if (category == tabCategory) {
                // Tapping the already selected tab returns here, keeping its category selected
                // and loading nothing.
                if (tabView.isSelected) {
                    category.selected = true
                    return
                }
                tabView.isSelected = true
            } else {
                tabView.isSelected = false
            }
        }
        category.selected = true
        // Selecting the category starts a fetch or shows its cached apps, and the list then
        // scrolls to position 1.
        selectCategory(category)
        recyclerView.scrollToPosition(1)
    }

    private fun setupSwipeRefresh() {
        swipeRefreshLayout.setOnRefreshListener {
            // Refreshing always fetches, even when the cached apps already match the tool count.
            val category = viewModel.categoryList.value?.firstOrNull { it.selected }
            if (category == null) {
                // Without a selected category there is nothing to fetch, so the spinner is stopped
                // right away.
                swipeRefreshLayout.isRefreshing = false
                return@setOnRefreshListener
            }
            viewModel.fetchCategoryAppList(category.id) {
                appList = it
                runOnUiThread {
                    hideLoadingDialog()
                    swipeRefreshLayout.isRefreshing = false
                    appList = category.appList
                    adapter.updateData(appList)
                }
            }
        }
    }

    fun updateAppList(list: List<AppInfo>) {
        // Because the list is changed in place, a category whose appList is this same object loses
        // its old apps too.
        appList.clear()
        appList.addAll(list)
        adapter.notifyDataSetChanged()
    }

    fun refreshData() {

    }

    private fun loadData() {

    }

    private fun navigateToSearch() {
        replaceFragment(AiSearchFragment())
    }

}
