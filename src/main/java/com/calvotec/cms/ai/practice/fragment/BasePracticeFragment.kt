/*
 * Supplies a shared list screen for practice tabs: the layout is inflated, then a vertical
 * RecyclerView with spaced rows and a pull-to-refresh wrapper are bound before the subclass loads
 * its data. Subclasses supply initData, called once per view creation, and onRefreshData, called
 * on each swipe.
 */
package com.calvotec.cms.ai.practice.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.calvotec.cms.ai.base.BaseFragment
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.practice.viewmodel.PracticeViewModel

abstract class BasePracticeFragment : BaseFragment() {

    protected lateinit var recyclerView: RecyclerView
    protected lateinit var swiperRefreshLayout: SwipeRefreshLayout
    /**
     * Only records the last value passed to onTabSelected; subclasses may read it.
     */
    protected var tabSelected: Boolean = false

    /**
     * Nullable, so subclasses reach it with safe calls and do nothing while it is unset.
     */
    var viewModel: PracticeViewModel? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_practice_list_content
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The lateinit views are assigned here before initData runs, so subclass code started from
        // initData can use them.
        initRecyclerView(view)
        initData()
    }

    private fun initRecyclerView(view: View) {
        recyclerView = view.findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {

            override fun getItemOffsets(
                outRect: Rect, view: View,
                parent: RecyclerView, state: RecyclerView.State
            ) {
                // Sets only the bottom inset, so each row, the last included, gets a dp_10 gap
                // below it and none above.
                outRect.bottom = resources.getDimensionPixelSize(R.dimen.dp_10)
            }
        })

        swiperRefreshLayout = view.findViewById(R.id.swipe_fresh_layout)
        swiperRefreshLayout.setOnRefreshListener {
            onRefreshData()
        }
    }


    open fun onTabSelected(selected: Boolean) {
        tabSelected = selected
    }

    abstract fun onRefreshData()

    abstract fun initData()

}
