// Stand-in for the SwipeToLoadLayout fork's load-more listener (not the library's code).
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
