// Stand-in for the SwipeToLoadLayout fork's refresh-header callback (not the library's code): the refresh began.
package com.aspsine.swipetoloadlayout;

public interface SwipeRefreshTrigger {
    void onRefresh();
}
