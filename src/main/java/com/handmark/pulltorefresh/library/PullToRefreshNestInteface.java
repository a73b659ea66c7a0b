package com.handmark.pulltorefresh.library;

/**
 * 嵌套滑动接口
 */
public interface PullToRefreshNestInteface {
    /**
     * 下拉到底
     */
    boolean isPullToEnd();

    /**
     * 下拉到顶
     */
    boolean isPullToStart();
}
