/*
 * Extends RecyclerView with page-based load-more bookkeeping tied to a SwipeRefreshLayout. One of
 * the setSwipeRefreshLayout variants must be called first: it installs a layout manager, stores
 * the refresh layout and an optional backing list, and adds a scroll listener. When a page of
 * results arrives, adapterAndCheckMoreList appends it to the shared list, refreshes the adapter
 * and compares its count with pageSize to arm or disable load-more. Once armed, the scroll
 * listener advances mPageIndex when the last item becomes visible and puts the refresh layout into
 * loading-more, while the checkEmptyData overloads show or cancel an empty view depending on the
 * list's size.
 */
package com.bellalia.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.aspsine.swipetoloadlayout.SwipeRefreshLayout;

import java.util.List;

public class PageRecyclerView extends RecyclerView {

    private SwipeRefreshLayout mRefreshLayout;
    /**
     * List shared with the adapter: adapterAndCheckMoreList appends to it and onRefreshData clears
     * it. It may be null, in which case appends are skipped and the empty checks treat it as
     * empty.
     */
    private List mAdapterList;

    private int pageFirstIndex = 0;//第一页index
    private int pageSize = 10;//每页列表中的项数
    /**
     * Set by checkHasMoreData when a full page arrives and cleared by the scroll listener as soon
     * as it requests the next page, so each arrival advances the page index at most once.
     */
    private boolean mHasMore = false;

    /**
     * Page to request next; starts at pageFirstIndex, is incremented by the scroll listener and is
     * reset by onRefreshData and setPageFirstIndex.
     */
    private int mPageIndex = pageFirstIndex;

    public PageRecyclerView(Context context) {
        super(context);
    }

    public PageRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PageRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout refreshLayout) {
        setSwipeRefreshLayout(refreshLayout, null);
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout refreshLayout, List dataList) {
        // Always a vertical LinearLayoutManager here; setSwipeRefreshLayoutManager accepts other
        // managers such as a staggered grid.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        setLayoutManager(layoutManager);
        this.mRefreshLayout = refreshLayout;
        this.mAdapterList = dataList;
        addScrollListener();
    }

    public void setSwipeRefreshLayoutManager(SwipeRefreshLayout refreshLayout, LayoutManager manager) {
        setLayoutManager(manager);
        this.mRefreshLayout = refreshLayout;
        // This variant drops any previously stored list, so appends are skipped until a
        // checkEmptyData overload that takes a list supplies one.
        this.mAdapterList = null;
        addScrollListener();
    }

    /**
     * 方法总结
     * 1、拿到数据后调用 adapterAndCheckMoreList(list)
     * 2、错误情况下调用 checkEmptyData(list)  checkHasMoreData(0)
     */

    private void addScrollListener() {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                LayoutManager layoutManager = recyclerView.getLayoutManager();
                int lastVisibleItem = 0;
                if (layoutManager instanceof LinearLayoutManager) {
                    lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    // Each span reports its own last visible position and the largest is used,
                    // e.g. spans reporting [7, 9] give 9.
                    StaggeredGridLayoutManager staggered = (StaggeredGridLayoutManager) layoutManager;
                    int[] lastPositions = new int[staggered.getSpanCount()];
                    staggered.findLastVisibleItemPositions(lastPositions);
                    lastVisibleItem = lastPositions[0];
                    for (int value : lastPositions) {
                        if (value > lastVisibleItem) {
                            lastVisibleItem = value;
                        }
                    }
                }
                // With 20 items and item 19 visible, 19 >= 19, so when armed the flag is cleared,
                // the page goes from 0 to 1 and loading-more is set. Any other scroll sets
                // loading-more false. Other layout managers leave lastVisibleItem at 0, so this
                // only holds with at most one item.
                if (lastVisibleItem >= totalItemCount - 1 && mHasMore) {
                    mHasMore = false;
                    mPageIndex++;
                    mRefreshLayout.setLoadingMore(true);
                } else {
                    mRefreshLayout.setLoadingMore(false);
                }
            }
        });
    }

    public void setPageFirstIndex(int firstIndex) {
        this.pageFirstIndex = firstIndex;
        // Also resets the current page so that the next request starts from the new base.
        this.mPageIndex = firstIndex;
    }

    public int getPageFirstIndex() {
        return pageFirstIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPageIndex() {
        return mPageIndex;
    }

    public void setHasMore(boolean hasMore) {
        this.mHasMore = hasMore;
    }

    @Deprecated
    public final void onRefreshData() {
        setHasMore(false);
        // Disarming first means scrolling cannot advance the page again until checkHasMoreData
        // sees a new full page.
        mPageIndex = pageFirstIndex;
        if (mAdapterList != null) {
            mAdapterList.clear();
        }
        if (getAdapter()!=null){
            getAdapter().notifyDataSetChanged();
        }
    }

    public final void checkEmptyData(List dataList) {
        this.mAdapterList = dataList;
        checkEmptyData();
    }

    public final void checkEmptyData(List dataList, String content) {
        this.mAdapterList = dataList;
        checkEmptyData(content);
    }

    public final void checkEmptyData(List dataList, String content, int icon) {
        this.mAdapterList = dataList;
        checkEmptyData(content, icon);
    }

    public final void checkEmptyData(List dataList, View custom) {
        this.mAdapterList = dataList;
        // A non-empty list cancels the empty view; a null or empty list shows the supplied custom
        // view instead.
        if (mAdapterList != null && mAdapterList.size() > 0) {
            mRefreshLayout.cancelEmptyView();
        } else {
            mRefreshLayout.setCustomEmptyView(custom);
        }
    }

    public final void checkEmptyData() {
        if (mAdapterList != null && mAdapterList.size() > 0) {
            mRefreshLayout.cancelEmptyView();
        } else {
            String hint = "";
            mRefreshLayout.setEmptyView(hint);
        }
    }

    public final void checkEmptyData(String hint) {

        if (mAdapterList != null && mAdapterList.size() > 0) {
            mRefreshLayout.cancelEmptyView();
        } else {
            mRefreshLayout.setEmptyView(hint);
        }
    }

    public final void checkEmptyData(String hint,int icon) {

        if (mAdapterList != null && mAdapterList.size() > 0) {
            mRefreshLayout.cancelEmptyView();
        } else {
            mRefreshLayout.setEmptyView(hint,icon);
        }
    }

    public final void checkHasMoreData(int size) {
        if (mRefreshLayout == null){
            throw new NullPointerException("SwipeRefreshLayout of PageRecyclerView is NUll");
        }
        // A short page is treated as the last one: with pageSize 10, a size of 7 disables
        // load-more, while a size of 10 arms mHasMore and enables it. A size of 0, passed on
        // errors according to the note above, also disables it.
        if (pageSize > size) {
            mRefreshLayout.setLoadingMore(false);
            mRefreshLayout.setLoadMoreEnabled(false);
        } else {
            mHasMore = true;
            mRefreshLayout.setLoadMoreEnabled(true);
        }
    }

    @Deprecated
    public final int adapterMemberList(List dataList) {
        // Returns the number of items appended, or 0 for a null or empty list; unlike
        // adapterAndCheckMoreList it leaves the load-more state unchanged.
        int size = 0;
        if (dataList != null && dataList.size() != 0) {
            if (mAdapterList != null)
            mAdapterList.addAll(dataList);
            if (getAdapter() != null) {
                getAdapter().notifyDataSetChanged();
            }
            size = dataList.size();
        }
        return size;
    }

    public final void adapterAndCheckMoreList(List dataList) {
        int size = 0;
        // size stays 0 for a null or empty list, so checkHasMoreData disables load-more.
        if (dataList != null && dataList.size() > 0) {
            size = dataList.size();
            if (mAdapterList != null)
            mAdapterList.addAll(dataList);
            if (getAdapter() != null) {
                getAdapter().notifyDataSetChanged();
            }
        }
        checkHasMoreData(size);
    }

}
