/*
 * Implements every SlideDrawerListener callback with an empty body, so subclasses override only
 * the drag, slide or init events they need.
 */
package com.bellalia.common.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;

public abstract class SlideAnimAttacher implements SlideDrawerListener {
    @Override
    public void onDragUpdate(int scroll, int maxScroll) {

    }

    @Override
    public void onSlideUpdate(int dragState, float value, ValueAnimator anim) {

    }

    @Override
    public void onSlideStart(int dragState, float dragOffset, Animator anim) {

    }

    @Override
    public void onSlideEnd(int dragState, float dragOffset, Animator anim) {

    }

    @Override
    public void init(SlideDrawerHelper.SlideParentHeight parentHeight) {

    }
}
