/*
 * Wraps a swipe-to-load layout around a vertical RecyclerView and drives paged loading through a
 * RefreshRequestInter callback. Refresh asks the callback for pageFirstIndex, while load-more asks
 * for the private pageIndex, which the scroll listener advances once the last item is visible and
 * hasMore is set. The caller reports each page back through requestSuccess, which clears the list
 * on the first page, appends the page and toggles the empty view. checkHasMoreData must then be
 * called after each page to re-arm hasMore, because loadNext clears it.
 */
package com.bellalia.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aspsine.swipetoloadlayout.OnClickEmptyListener
import com.aspsine.swipetoloadlayout.SwipeRefreshLayout
import com.bellalia.common.R

class RefreshRecyclerView : FrameLayout {
    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    lateinit var recyclerView: RecyclerView
    /**
     * Changing the first page index also moves the current page to it, so the next load-more
     * starts from the new base.
     */
    var pageFirstIndex = 0
        set(value) {
            field = value
            pageIndex = pageFirstIndex
        }
    var pageSize = 10
    /**
     * This is initialised from the default pageFirstIndex of 0, before any custom value is
     * assigned.
     */
    private var pageIndex = pageFirstIndex

    /**
     * This guards the scroll listener so that each page advances pageIndex only once. Only
     * checkHasMoreData(true) sets it, and only loadNext clears it.
     */
    private var hasMore = false
    var needEmptyLayout = true
    var refreshRequestImpl: RefreshRequestInter? = null
    var swipeOnClickEmptyCallback: OnClickEmptyListener? = null
        set(value) {
            field = value
            // The setter is safe to use after construction because init has already assigned
            // swipeRefreshLayout. At that earlier point a null listener was registered.
            swipeRefreshLayout.setOnClickEmptyListener(value)
        }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        // This inflates into this FrameLayout, so the lookups below search the inflated children.
        val view = View.inflate(context, R.layout.layout_refresh_recyclerview, this)
        swipeRefreshLayout = view.findViewById(R.id.swipe_fresh_layout)
        recyclerView = view.findViewById(R.id.swipe_target)
        recyclerView.layoutManager = LinearLayoutManager(context)
        addScrollListener()
    }

    private fun addScrollListener() {
        swipeRefreshLayout.setOnLoadMoreListener { loadMoreImpl() }
        swipeRefreshLayout.setOnRefreshListener { refreshImpl() }
        swipeRefreshLayout.setOnClickEmptyListener(swipeOnClickEmptyCallback)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val itemCount = recyclerView.layoutManager!!.itemCount
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                // With 20 items, a last visible position of 19 meets 19 >= 19 and triggers the
                // load only when hasMore is true. Otherwise, the loading-more state is switched
                // off on every scroll.
                if (lastVisibleItemPosition >= itemCount - 1 && hasMore) {
                    loadNext()
                    swipeRefreshLayout.isLoadingMore = true
                } else {
                    swipeRefreshLayout.isLoadingMore = false
                }
            }
        })
    }

    fun loadMoreImpl() {
        if (refreshRequestImpl != null) refreshRequestImpl!!.requestNet(pageIndex)
    }

    fun refreshImpl() {
        if (refreshRequestImpl != null) refreshRequestImpl!!.requestNet(pageFirstIndex)
    }

    /**
     * Clearing hasMore first stops later onScrolled calls from incrementing pageIndex again before
     * the caller confirms there is more data.
     */
    fun loadNext() {
        hasMore = false
        pageIndex++
    }

    val isAllowLoadMore: Boolean
        get() = hasMore

    fun setRefreshEnabled(enable: Boolean) {
        swipeRefreshLayout.setRefreshEnabled(enable)
    }

    fun setLoadMoreEnabled(enable: Boolean) {
        swipeRefreshLayout.setLoadMoreEnabled(enable)
    }

    fun setRefreshing(refreshing: Boolean) {
        swipeRefreshLayout.isRefreshing = refreshing
    }

    fun requestFinishAnim() {
        swipeRefreshLayout.isRefreshing = false
        swipeRefreshLayout.isLoadingMore = false
    }

    @JvmOverloads
    fun <T> requestSuccess(index: Int, allList: MutableList<T>?, pageList: List<T>?, emptyStr: String = "") {
        requestSuccess(index, allList, pageList, emptyStr, -1)
    }

    //    还有内容为空时，不需要加载页
    fun <T> requestSuccessNoneEmpty(index: Int, allList: MutableList<T>?, pageList: List<T>?, _needEmptyLayout: Boolean) {
        needEmptyLayout = _needEmptyLayout
        requestSuccess(index, allList, pageList,"")
    }

    fun <T> requestSuccess(index: Int, allList: MutableList<T>?, pageList: List<T>?, emptyStr: String = "", emptyRes: Int = -1) {
        // A null list returns before pageIndex, the adapter or the empty view are touched.
        allList ?: return
        pageIndex = index
        // With pageFirstIndex 0, index 0 replaces the list, while index 1 appends to what is
        // already there.
        if (pageIndex == pageFirstIndex){
            allList.clear()
        }
        if (pageList != null && pageList.isNotEmpty()) {
            allList.addAll(pageList)
        }
        recyclerView.adapter?.notifyDataSetChanged()
        // An empty page still notifies the adapter, and the empty view appears only if the
        // accumulated list is empty.
        setEmptyView(allList.isEmpty(), emptyStr, emptyRes)
    }

    @JvmOverloads
    private fun setEmptyView(showEmpty: Boolean, emptyStr: String = "", emptyRes: Int = -1) {
        // When needEmptyLayout is false, the current empty view is neither shown nor cancelled.
        if (!needEmptyLayout) return
        if (showEmpty) {
            swipeRefreshLayout.setEmptyView(emptyStr, emptyRes)
        } else swipeRefreshLayout.cancelEmptyView()
    }

    fun setCustomEmptyView(showEmpty: Boolean, emptyView: View) {
        if (showEmpty) {
            swipeRefreshLayout.setCustomEmptyView(emptyView)
        } else swipeRefreshLayout.cancelEmptyView()
    }


    fun <T> checkHasMoreDataByPageSize(pageList: List<T>?) {
        val size = pageList?.size ?: 0
        // With pageSize 10, a page of 10 items counts as more data, while 7 items or a null page
        // of 0 items does not.
        checkHasMoreData(pageSize <= size)
    }

    fun checkHasMoreData(has: Boolean) {
        if (has) {
            hasMore = true
            swipeRefreshLayout.setLoadMoreEnabled(true)
        } else {
            swipeRefreshLayout.isLoadingMore = false
            swipeRefreshLayout.setLoadMoreEnabled(false)
        }
    }


    interface RefreshRequestInter {
        /**
         * 请求指定页的数据
         */
        fun requestNet(pageIndex: Int)
    }

}
