// Stand-in for the SwipeToLoadLayout fork's refresh listener (not the library's code).
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
