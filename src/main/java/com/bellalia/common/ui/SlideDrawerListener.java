/*
 * Callbacks of a sliding drawer. init receives the SlideParentHeight, onDragUpdate reports scroll
 * against maxScroll during a drag, and the three slide methods report the start, progress and end
 * of an animation along with its animator.
 */
package com.bellalia.common.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;

/**
 * Told of the drag and slide of a sliding drawer.
 */
public interface SlideDrawerListener {
    void onDragUpdate(int scroll, int maxScroll);

    void onSlideUpdate(int dragState, float value, ValueAnimator anim);

    void onSlideStart(int dragState, float dragOffset, Animator anim);

    void onSlideEnd(int dragState, float dragOffset, Animator anim);

    void init(SlideDrawerHelper.SlideParentHeight parentHeight);
}
