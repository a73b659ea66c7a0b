/*
 * Contract for a host that exposes its scrollable views: the one scrolling now, and a list of
 * further views that are scrolled.
 */
package com.calvotec.cms.ai.widget.consecutive;

import android.view.View;

import java.util.List;

public interface IConsecutiveScroller {
    //获取要滚动的view，需要包装好RecycleView/ListView/ScrollView这些可以滚动的view
    View getCurrentScrollerView();

    //添加更多要滚动的view，需要包装好RecycleView/ListView/ScrollView这些可以滚动的view
    List<View> getScrolledViews();
}
