// Stand-in for the SwipeToLoadLayout fork's empty-view click listener (not the library's code).
package com.aspsine.swipetoloadlayout;

import android.view.View;

public interface OnClickEmptyListener {
    void onClickEmpty(View emptyView);
}
