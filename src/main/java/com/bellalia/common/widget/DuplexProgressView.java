/*
 * A pill-shaped horizontal bar that fills from the left edge or the right edge. The drawn length
 * is currentProgress × width × fraction. setProgress sets currentProgress, clamped to 0–1, and
 * playAnim animates fraction from 0 to 1 over 600 ms to grow the bar. The direction sets both the
 * anchor edge and which of the two colors is used.
 */
package com.bellalia.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.bellalia.common.R;

public class DuplexProgressView extends View {

    public static final float PROGRESS_NONE = 0;

    public static final float PROGRESS_FULL = 1;

    /**
     * Set from the XML attribute or from setmRightToLeft. It decides the color and which edge
     * holds the fixed cap.
     */
    boolean mRightToLeft = false;

    private Paint mPaint;

    private float currentProgress = PROGRESS_NONE;

    private long animDuration = 600;

    private Path mPath;
    /**
     * A growth multiplier used by playAnim. It starts at 1, so setProgress alone draws the full
     * length.
     */
    float fraction = 1L;


    public DuplexProgressView(Context context) {
        this(context, null);
    }

    public DuplexProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * 从左向右的进度条颜色
     */
    private int leftRightColor = Color.parseColor("#5B4BEC");

    /**
     * 从右向左的进度条颜色
     */
    private int rightLeftColor = Color.parseColor("#F44029");


    public DuplexProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Only the mRightToLeft attribute is read; any other styled attributes are ignored.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.DuplexProgressView,
                defStyle, 0);

        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);

            if (attr == R.styleable.DuplexProgressView_mRightToLeft) {
                mRightToLeft = a.getBoolean(attr, false);
            }
        }
        a.recycle();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(leftRightColor);
        mPaint.setStrokeWidth(5);

        mPath = new Path();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        final int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        int measuredWidth;
        int measuredHeight;

        if (widthSpecMode == MeasureSpec.EXACTLY) {
            // The parent has determined an exact size for the child.
            measuredWidth = widthSpecSize;
        } else {
            // When the size is not exact, the current laid-out width plus padding is used. Before
            // the first layout getWidth is 0, so only the padding counts.
            measuredWidth = getPaddingLeft() + getWidth() + getPaddingRight();
        }

        if (heightSpecMode == MeasureSpec.EXACTLY) {
            // The parent has determined an exact size for the child.
            measuredHeight = heightSpecSize;
        } else {
            measuredHeight = getPaddingTop() + getHeight() + getPaddingBottom();
        }

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int width = getWidth();
        final int height = getHeight();
        // For example, progress 0.5, width 400 and fraction 1 give 200px.
        final float progressWidth = currentProgress * width * fraction;


        if (mRightToLeft) {
            mPaint.setColor(rightLeftColor);
            // A bar shorter than the view height cannot hold two round caps, so it is drawn as a
            // near-full oval inside a rect that is progressWidth wide.
            if (progressWidth < height) {
                RectF rectFLeft = new RectF(width - progressWidth, 0, width, height);
                mPath.arcTo(rectFLeft, 0, 359);
                mPath.close();
            } else {
                // The right cap is a semicircle in the rightmost square at the anchored edge.
                // Lines join it to the left cap at the moving end. With height 40, width 400 and
                // length 200, the caps sit in x 360–400 and x 200–240.
                RectF rectFRight = new RectF(width - height, 0, width, height);
                mPath.arcTo(rectFRight, -90, 180);
                mPath.lineTo(width - progressWidth + height / 2, height);
                RectF rectFLeft = new RectF(width - progressWidth, 0, width - progressWidth + height, height);
                mPath.arcTo(rectFLeft, 90, 180);
                mPath.lineTo(width - height / 2, 0);
                mPath.close();
            }
        } else {
            mPaint.setColor(leftRightColor);
            if (progressWidth < height) {
                RectF rectFLeft = new RectF(0, 0, progressWidth, height);
                mPath.arcTo(rectFLeft, 0, 359);
                mPath.close();
            } else {
                // The mirror of the right-to-left case. The left cap is anchored at 0..height, and
                // the moving right cap sits at progressWidth-height..progressWidth.
                RectF rectFRight = new RectF(0, 0, height, height);
                mPath.arcTo(rectFRight, 90, 180);
                mPath.lineTo(progressWidth - height / 2, 0);
                RectF rectFLeft = new RectF(progressWidth - height, 0, progressWidth, height);
                mPath.arcTo(rectFLeft, -90, 180);
                mPath.lineTo(height / 2, height);
                mPath.close();
            }
        }
        canvas.drawPath(mPath, mPaint);
        mPaint.setShader(null);
        // The same Path is reused on every frame, so it must be cleared; otherwise old arcs would
        // pile up in later draws.
        mPath.reset();
    }

    public void setmRightToLeft(boolean mRightToLeft) {
        this.mRightToLeft = mRightToLeft;
        // postInvalidate lets the setter be called from any thread.
        postInvalidate();
    }

    public boolean ismRightToLeft() {
        return mRightToLeft;
    }

    public void playAnim() {
        // Integer steps from 0 to 100 are divided by 100, so fraction moves in steps of 0.01.
        ValueAnimator growAnim = ValueAnimator.ofInt(0, 100);
        growAnim.setDuration(animDuration);
        growAnim.setInterpolator(new LinearInterpolator());
        growAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (int) animation.getAnimatedValue() / 100.0f;
                invalidate();
            }
        });
        growAnim.start();
    }

    /**
     * 直接设置进度，进度范围为0-1
     */
    public void setProgress(float progress) {
        // Values outside 0–1 are clamped, so -0.2 becomes 0 and 1.5 becomes 1.
        if (progress < 0) {
            progress = PROGRESS_NONE;
        } else if (progress > 1) {
            progress = 1;
        }
        this.currentProgress = progress;
        postInvalidate();
    }
}
