/*
 * Shows the workbench tab as a four-column grid fed by viewModel.workbenchAppList, where group
 * titles span a whole row and each app takes one cell. Pull-to-refresh asks the view model to
 * refetch, and every emitted list stops the spinner, replaces the adapter data and shows or hides
 * the empty view. Tapping an app passes its protocol path, protocol type and name to Router.
 */
package com.calvotec.cms.ai.chat.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.calvotec.cms.ai.chat.adapter.WorkbenchAdapter
import com.calvotec.cms.ai.chat.bean.CommonAppInfo
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.router.Router

/**
 * 首页工作台 tab：按分组列出工作台应用，分组标题占一整行，应用每行 4 个，点击按应用协议路由
 */
class WorkbenchFragment : AbsHomeFragment() {

    private lateinit var adapter: WorkbenchAdapter
    private lateinit var refreshLayout: SwipeRefreshLayout

    override fun getLayoutId(): Int = R.layout.fragment_workbench

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView: RecyclerView = view.findViewById(R.id.workbench_recycler_view)
        refreshLayout = view.findViewById(R.id.workbench_refresh_layout)
        adapter = WorkbenchAdapter(requireContext(), emptyList())
        // The 4 columns here and the 4 returned for titles below must match, or a title would not
        // fill its row.
        val layoutManager = GridLayoutManager(requireContext(), 4)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // A title takes the whole row. A group with 6 apps is therefore laid out as the
                // title row, a row of 4 apps and a row of 2.
                return if (adapter.getItemViewType(position) == CommonAppInfo.TYPE_TITLE) 4 else 1
            }
        }
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener {
            Router.routerByUrl(requireContext(), it.protocolPath, it.protocolType, it.name)
        }
        val emptyView = view.findViewById<View>(R.id.layout_home_workbench_empty)
        // The refresh listener only starts the request; the spinner is stopped in the observer
        // below, once a list arrives.
        refreshLayout.setOnRefreshListener { viewModel.fetchWorkbenchCategoryList() }
        viewModel.workbenchAppList.observe(viewLifecycleOwner) { list ->
            refreshLayout.isRefreshing = false
            adapter.updateModule(list ?: emptyList())
            // A null list and an empty list both show the empty view, while the adapter receives
            // an empty list in either case.
            emptyView.visibility = if (list.isNullOrEmpty()) View.VISIBLE else View.GONE
        }
    }
}
