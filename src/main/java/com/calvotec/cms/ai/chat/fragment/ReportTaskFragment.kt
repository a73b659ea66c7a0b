/*
 * Hosts a titled screen of four task tabs, each a TaskListFragment in a ViewPager2, with a
 * CommonTabLayout kept in step with the pager. onViewCreated loads the tab titles from resources
 * before calling setupViews, because setupViews builds both the tab entries and the page count
 * from tabTitles. Selecting a tab moves the pager, and swiping the pager moves the tab, through
 * the two listeners registered in setupViews.
 */
package com.calvotec.cms.ai.chat.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.calvotec.cms.ai.widget.TitleLayout

/**
 * 报事回访Fragment
 */
class ReportTaskFragment : AbsHomeFragment() {

    private lateinit var viewPager: ViewPager2
    private lateinit var tabLayout: CommonTabLayout

    /**
     * Empty until onViewCreated fills it with four localized titles; the pager's item count reads
     * this field, so it must be filled before the adapter is attached.
     */
    private var tabTitles: Array<String> = arrayOf(
    )

    override fun getLayoutId(): Int {
        return com.calvotec.cms.ai.lib.R.layout.fragment_report_task
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tabTitles = arrayOf(resources.getString(com.calvotec.cms.ai.lib.R.string.tab_all),resources.getString(com.calvotec.cms.ai.lib.R.string.pending_over),resources.getString(com.calvotec.cms.ai.lib.R.string.tab_pending),resources.getString(com.calvotec.cms.ai.lib.R.string.tab_reported))

        setupViews(view)
    }

    fun setupViews(view: View) = with(view) {
        // The title bar's back button hands off to popFragment.
        findViewById<TitleLayout>(com.calvotec.cms.ai.lib.R.id.titleLayout).setBackClickListener(object :
                TitleLayout.OnBackClickListener {
            override fun onBackClicked() {
                popFragment()
            }
        })

        viewPager = view.findViewById(com.calvotec.cms.ai.lib.R.id.viewPager)
        tabLayout = view.findViewById(com.calvotec.cms.ai.lib.R.id.tabLayout)

        // 初始化Tab数据
        val tabEntities = ArrayList<CustomTabEntity>()
        for (title in tabTitles) {
            tabEntities.add(object : CustomTabEntity {
                override fun getTabTitle(): String = title
                override fun getTabSelectedIcon(): Int = 0
                override fun getTabUnselectedIcon(): Int = 0
            })
        }
        tabLayout.setTabData(tabEntities)

        // 设置ViewPager2适配器
        val adapter = object : FragmentStateAdapter(requireActivity()) {
            override fun getItemCount(): Int = tabTitles.size

            override fun createFragment(position: Int): Fragment {
                // Maps tab position to the task type given to TaskListFragment: 0 to -1, 1 to 3, 2
                // to 1, and any other position (here only 3) to 2; for example, opening the third
                // tab loads type 1.
                return when (position) {
                    0 -> TaskListFragment.newInstance(viewModel, -1) // 全部
                    1-> TaskListFragment.newInstance(viewModel, 3) // 已超期未处理
                    2 -> TaskListFragment.newInstance(viewModel,   1) // 待处理
                    else -> TaskListFragment.newInstance(viewModel, 2) // 待回访
                }
            }
        }
        viewPager.adapter = adapter

        // Tab taps drive the pager, and the page callback below drives the tab back, so both
        // widgets end up on the same position whichever one the user touches.
        tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                viewPager.currentItem = position
            }

            override fun onTabReselect(position: Int) {
            }
        })

        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                tabLayout.currentTab = position
            }
        })

        // Passing false jumps to the first page without a scroll animation.
        viewPager.setCurrentItem(0, false) // 默认为第一个Tab
    }

    private fun onSearchClick() {

    }

    private fun refreshList(tabPosition: Int) {
    }
}
