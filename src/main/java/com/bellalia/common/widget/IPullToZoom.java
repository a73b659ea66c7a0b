/*
 * The contract for a pull-to-zoom container, generic over its root view type, exposing header,
 * zoom and root views, styled-attribute handling and flags for header, parallax, zoom enabling and
 * zooming.
 */
package com.bellalia.common.widget;

import android.content.res.TypedArray;
import android.view.View;

public interface IPullToZoom<T extends View> {

    /**
     * 获取HeaderView
     *
     * @return 返回HeaderView
     */
    View getHeaderView();

    /**
     * 获取PullRootView
     *
     * @return 返回PullRootView
     */
    T getPullRootView();

    /**
     * 获取ZoomView
     *
     * @return 返回ZoomView
     */
    View getZoomView();


    void handleStyledAttributes(TypedArray arr);


    boolean isHideHeader();

    boolean isParallax();

    boolean isPullToZoomEnabled();

    boolean isZooming();
}
