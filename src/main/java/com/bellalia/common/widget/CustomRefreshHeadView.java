/*
 * A pull-to-refresh header that draws a white CircularProgressDrawable. While the user drags,
 * onMove turns the scroll distance into the arrow's trim and rotation and sends a 0–1 drag rate to
 * an optional DragCallBack. onRefresh starts the spinner and onComplete stops it. Drag updates are
 * ignored while it spins, and onReset moves the view back to its untranslated position.
 */
package com.bellalia.common.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.aspsine.swipetoloadlayout.SwipeRefreshTrigger;
import com.aspsine.swipetoloadlayout.SwipeTrigger;
import com.bellalia.common.utils.DisplayUtil;

public class CustomRefreshHeadView extends AppCompatImageView implements SwipeRefreshTrigger, SwipeTrigger {

    // The size of the circle
    static final int CIRCLE_DIAMETER = 40;
    static final int CIRCLE_DIAMETER_LARGE = 76;

    private CircularProgressDrawable mProgress;

    private static final int MAX_ALPHA = 255;
    private static final float TRIM_OFFSET = .4f;
    private static final float TRIM_RATE = .85f;

    /**
     * The view height in pixels: 40dp scaled by density, so 80px at density 2.
     */
    private int mCircleDiameter;

    public CustomRefreshHeadView(Context context) {
        this(context, null);
    }

    public CustomRefreshHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRefreshHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mProgress = new CircularProgressDrawable(context);
        mProgress.setColorSchemeColors(Color.WHITE);
        mProgress.setStyle(CircularProgressDrawable.LARGE);
        mProgress.setAlpha(MAX_ALPHA);
        mProgress.setArrowScale(0.8f);
        setImageDrawable(mProgress);
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        mCircleDiameter = (int) (CIRCLE_DIAMETER * metrics.density);
        // The default drag distance for a full arrow: 76dp, so 152px at density 2. setDistance can
        // replace it.
        distance = (int) (CIRCLE_DIAMETER_LARGE * metrics.density);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the full device width and the circle height. The context is cast to Activity, so
        // the view must be inflated with an Activity context.
        setMeasuredDimension(DisplayUtil.getDeviceWidth((Activity) getContext()), mCircleDiameter);
    }


    @Override
    public void onRefresh() {
        mProgress.start();
    }

    @Override
    public void onPrepare() {
    }

    private int distance;

    @Override
    public void onMove(int yScrolled, boolean isComplete, boolean automatic) {
        // Skipping updates while spinning keeps a release drag from resetting the arc mid-refresh.
        if (mProgress.isRunning()) {
            // refreshing, do nothing
            return;
        }
        int distance2 = this.distance;

        // This ratio is not clamped. With distance 152 and yScrolled 76 it gives 0.5, so the trim
        // end is 0.425 and the rotation is 0.2.
        float originalDragPercent = yScrolled * 1.0f / distance2;

        mProgress.setArrowEnabled(true);
        mProgress.setStartEndTrim(0, TRIM_RATE * originalDragPercent);
        mProgress.setProgressRotation(originalDragPercent * TRIM_OFFSET);
        setTranslationY(DisplayUtil.dip2px(getContext(), 70));
        if (callBack != null) {
            // Clamped here, so yScrolled 200 with distance 152 reports 1.0.
            callBack.onMove(Math.min(yScrolled, distance2) * 1.0F / distance2);
        }
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onComplete() {
        mProgress.stop();

    }

    @Override
    public void onReset() {
        setTranslationY(DisplayUtil.dip2px(getContext(), 0));
    }

    /**
     * Must be positive, since onMove divides by it.
     */
    public void setDistance(int distance) {
        this.distance = distance;
    }


    public interface DragCallBack {
        void onMove(float moveRate);
    }

    DragCallBack callBack;

    public void setCallBack(DragCallBack callBack) {
        this.callBack = callBack;
    }
}
