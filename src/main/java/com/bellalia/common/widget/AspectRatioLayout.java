/*
 * Overrides only measurement: the width spec is kept and the height spec is replaced by an exact
 * one.
 */
package com.bellalia.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.bellalia.common.R;

/**
 * FrameLayout whose height follows its width by the ratio height/width (attribute ratio; 0 keeps
 * the measured height).
 */
public class AspectRatioLayout extends FrameLayout {
    /**
     * Read once from the layout attributes; this class has no setter for it.
     */
    private float ratio;

    public AspectRatioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioLayout);
        ratio = a.getFloat(R.styleable.AspectRatioLayout_ratio, 0f);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio > 0) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            // The product is truncated: width 1080 with ratio 0.5625 gives 607.5, so the height is
            // 607.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (width * ratio), View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
