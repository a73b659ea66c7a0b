/*
 * Relative layout whose height can follow its width: a positive ratio attribute read in the
 * constructor makes onMeasure give an exact height of width times ratio, while the default of 0
 * keeps the parent's height spec.
 */
package com.bellalia.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.bellalia.dccommon.R;

/**
 * 比例布局
 *
 */
public class RatioRelativeLayout extends RelativeLayout {

    private float mRatio;

    public RatioRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typed = context.obtainStyledAttributes(attrs, R.styleable.RatioRelativeLayout);
        mRatio = typed.getFloat(R.styleable.RatioRelativeLayout_ratio, 0);
        typed.recycle();
    }

    public RatioRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioRelativeLayout(Context context) {
        super(context);
    }

    /**
     * 宽是父布局宽度, 高是 宽度*ratio
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: a width spec size of 200 and ratio 1.5 yield an exact 300px height; the float
        // product is truncated toward zero.
        super.onMeasure(widthMeasureSpec, mRatio > 0 ? MeasureSpec.makeMeasureSpec(
                (int) (MeasureSpec.getSize(widthMeasureSpec) * mRatio), MeasureSpec.EXACTLY) : heightMeasureSpec);
    }
}
