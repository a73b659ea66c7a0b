/*
 * Frame layout that can force its height to a ratio of its width and clip its children to a
 * rounded rectangle with an optional stroked border. The constructor reads ratio, radius and
 * border settings from XML attributes. onSizeChanged rebuilds the clip and border paths for each
 * new size. dispatchDraw draws the children first, then masks and outlines them with those paths.
 */
package com.bellalia.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.bellalia.common.R;

/**
 * 比例布局
 *
 */
public class RatioFrameLayout extends FrameLayout {

    private float mRatio;
    private Paint mCutPaint;
    private Path path = new Path();
    private float mRadius;
    private Xfermode mXfermode;
    private Paint mBorderPaint;
    private Path borderPath = new Path();
    private float borderWidth;
    private int borderColor;

    public RatioFrameLayout(Context context) {
        super(context);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mCutPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCutPaint.setColor(Color.RED);
        // DST_IN keeps existing pixels only where this paint covers them, so the red color itself
        // never shows; only the path's coverage matters.
        mCutPaint.setXfermode(mXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        TypedArray typed = context.obtainStyledAttributes(attrs, R.styleable.RatioFrameLayout);
        mRatio = typed.getFloat(R.styleable.RatioFrameLayout_rf_ratio, 0);
        mRadius = typed.getDimension(R.styleable.RatioFrameLayout_rf_clip_radius, 0);
        // A hardware layer gives the view its own offscreen buffer, so the DST_IN mask in
        // dispatchDraw cuts only this view's pixels and not what lies beneath it.
        setLayerType(LAYER_TYPE_HARDWARE, null);

        borderColor = typed.getColor(R.styleable.RatioFrameLayout_rf_clip_border_color, Color.TRANSPARENT);
        borderWidth = typed.getDimension(R.styleable.RatioFrameLayout_rf_clip_border_width, 1);
        mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(borderWidth);
        mBorderPaint.setColor(borderColor);

        typed.recycle();
    }

    public RatioFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 宽是父布局宽度, 高是 宽度*ratio
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: a 300px width spec with ratio 0.5 becomes an exact 150px height; a ratio of 0
        // or less leaves the parent's height spec unchanged.
        super.onMeasure(widthMeasureSpec, mRatio > 0 ? MeasureSpec.makeMeasureSpec(
                (int) (MeasureSpec.getSize(widthMeasureSpec) * mRatio), MeasureSpec.EXACTLY) : heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        path.reset();
        RectF rectF = new RectF();
        rectF.set(0, 0, w, h);
        path.addRoundRect(rectF, mRadius, mRadius, Path.Direction.CW);
        path.close();

        // The border path is built only when a border color is set, matching the same check in
        // dispatchDraw.
        if(borderColor == Color.TRANSPARENT){
            return;
        }

        borderPath.reset();
        RectF bRectF = new RectF();
        // Insetting by half the stroke width keeps the whole stroke inside the view; a 4px border
        // spans from 2 to w-2.
        bRectF.set(borderWidth/2, borderWidth/2, w-borderWidth/2, h-borderWidth/2);
        borderPath.addRoundRect(bRectF, mRadius, mRadius, Path.Direction.CW);
        borderPath.close();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // A zero radius skips both the mask and the border, even when a border color is set.
        if (mRadius == 0) {
            super.dispatchDraw(canvas);
        } else {
            super.dispatchDraw(canvas);
            canvas.drawPath(path, mCutPaint);
            if(borderColor != Color.TRANSPARENT){
                canvas.drawPath(borderPath, mBorderPaint);
            }
        }
    }


    public void setRatio(float ratio) {
        this.mRatio = ratio;
        this.requestLayout();
    }

}
