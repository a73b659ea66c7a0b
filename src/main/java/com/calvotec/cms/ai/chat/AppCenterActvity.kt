/*
 * App center screen: the category list from HomeViewModel becomes a row of tab views, and the
 * selected category's apps fill the RecyclerView. A category's apps are fetched on first selection
 * when not yet loaded, and later selections reuse them. The Category objects carry the selected
 * state that both the tabs and the fetch callback read. The loading dialog opens before each fetch
 * and closes when its reply arrives.
 */
package com.calvotec.cms.ai.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvotec.cms.ai.base.TranslucentActivity
import com.calvotec.cms.ai.chat.adapter.AiAppAdapter
import com.calvotec.cms.ai.chat.bean.Category
import com.calvotec.cms.ai.chat.viewmodel.HomeViewModel
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.widget.TitleLayout

/**
 * 应用中心：按分类列出 AI 应用，点分类切换列表，点应用按打开方式进入对话
 */
class AppCenterActvity : TranslucentActivity() {
    private lateinit var viewModel: HomeViewModel
    private lateinit var adapter: AiAppAdapter
    private lateinit var tabContainer: LinearLayout
    private lateinit var emptyView: View

    override fun contentViewRes(): Int {
        return R.layout.activity_app_center
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created directly, so each onCreate gets a new HomeViewModel and fetches again.
        viewModel = HomeViewModel(application)
        val titleLayout = findViewById<TitleLayout>(R.id.app_center_title)
        titleLayout.setTitleText(getString(R.string.app_center))
        titleLayout.setBackClickListener(object : TitleLayout.OnBackClickListener {
            override fun onBackClicked() {
                finish()
            }
        })
        tabContainer = findViewById(R.id.app_center_tab_container)
        emptyView = findViewById(R.id.app_center_empty)
        val recyclerView = findViewById<RecyclerView>(R.id.app_center_recycle)
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = AiAppAdapter(this)
        recyclerView.adapter = adapter

        // Every emission rebuilds all tabs. When no category is flagged selected, the list is left
        // as it is and only the empty view is shown.
        viewModel.categoryList.observe(this) { categories ->
            closeLoadingDialog()
            bindTabs(categories)
            val selected = categories.firstOrNull { it.selected }
            if (selected != null) {
                selectCategory(selected)
            } else {
                emptyView.visibility = View.VISIBLE
            }
        }
        showLoadingDialog()
        viewModel.fetchAppCenterCategory()
    }

    private fun bindTabs(categories: List<Category>) {
        tabContainer.removeAllViews()
        val margin = resources.getDimensionPixelSize(R.dimen.dp_4)
        for (category in categories) {
            val tab = LayoutInflater.from(this)
                .inflate(R.layout.layout_home_app_tab, tabContainer, false) as TextView
            // The tab label formats the category name and its tool count through
            // app_category_names.
            tab.text = getString(R.string.app_category_names, category.name, category.toolCount)
            tab.isSelected = category.selected
            tab.tag = category
            tab.setOnClickListener {
                // Marks the tapped category selected and all others not, then matches tab views to
                // it through their tags.
                categories.forEach { it.selected = it == category }
                for (i in 0 until tabContainer.childCount) {
                    val child = tabContainer.getChildAt(i)
                    child.isSelected = child.tag == category
                }
                selectCategory(category)
            }
            val lp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            lp.setMargins(margin, 0, margin, 0)
            tabContainer.addView(tab, lp)
        }
    }

    private fun selectCategory(category: Category) {
        if (category.loaded) {
            showApps(category)
            return
        }
        showLoadingDialog()
        viewModel.fetchCategoryAppList(category.id) {
            closeLoadingDialog()
            // A reply for a category the user has since left is not shown. For example, tap A
            // while it fetches, then tap B; A's late reply finds A.selected false.
            if (category.selected) {
                showApps(category)
            }
        }
    }

    private fun showApps(category: Category) {
        adapter.updateData(category.appList)
        // The empty view shows exactly when the category has no apps.
        emptyView.visibility = if (category.appList.isEmpty()) View.VISIBLE else View.GONE
    }
}
