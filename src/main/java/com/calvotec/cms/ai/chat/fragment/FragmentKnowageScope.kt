/*
 * Shows the knowledge-base scope list in a pull-to-refresh RecyclerView and opens a
 * FragmentKnowageDetail page for a tapped entry. The first load and each pull-down both call
 * viewModel.fetchKnowageScopeList. A single scopeListData observer closes the loading dialog, ends
 * the refresh spinner and hands the list to the adapter, so results arrive only through that
 * observer.
 */
package com.calvotec.cms.ai.chat.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView
import com.calvotec.cms.ai.chat.adapter.KnowageScopeAdapter
import com.calvotec.cms.ai.chat.bean.KnowageScopeInfo

/**
 * description: 知识库范围列表
 */
class FragmentKnowageScope : AbsFileComperaFragment() {

    private lateinit var refreshView: PullToRefreshRecyclerView
    private lateinit var scopeAdapter: KnowageScopeAdapter

    override fun layoutId(): Int {
        return com.calvotec.cms.ai.lib.R.layout.fragment_knowage_scope
    }

    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        refreshView = mHolder.getView(com.calvotec.cms.ai.lib.R.id.pull_to_refresh_recycle) as PullToRefreshRecyclerView
        // Only pulling from the top is enabled, so the pull-up callback below has nothing to do.
        refreshView.mode = PullToRefreshBase.Mode.PULL_FROM_START
        refreshView.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener2<RecyclerView> {
            override fun onPullDownToRefresh(refreshBase: PullToRefreshBase<RecyclerView>) {
                viewModel.fetchKnowageScopeList()
            }

            override fun onPullUpToRefresh(refreshBase: PullToRefreshBase<RecyclerView>) {
            }
        })

        val recyclerView = refreshView.refreshableView
        val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        // If there is no context or no drawable, the decoration keeps its default divider.
        context?.getDrawable(com.calvotec.cms.ai.lib.R.color.color_divider_light)?.let {
            dividerItemDecoration.setDrawable(it)
        }
        recyclerView.addItemDecoration(dividerItemDecoration)
        scopeAdapter = KnowageScopeAdapter()
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = scopeAdapter
        // A null appCode or name is passed to newInstance as an empty string.
        scopeAdapter.setOnItemClickListener { item: KnowageScopeInfo ->
            changeFragment(FragmentKnowageDetail.newInstance(item.appCode ?: "", item.name
                    ?: ""))
        }

        // Bound to viewLifecycleOwner, so updates stop once the view is destroyed; it ends both
        // the dialog and the refresh each time because it serves both kinds of load.
        viewModel.scopeListData.observe(viewLifecycleOwner) { data: List<KnowageScopeInfo> ->
            hideLoadingDialog()
            refreshView.onRefreshComplete()
            scopeAdapter.setData(data)
        }

        // The dialog is shown only for this first load; a pull-down relies on the refresh header
        // instead.
        showLoadingDialog()
        viewModel.fetchKnowageScopeList()
    }
}
