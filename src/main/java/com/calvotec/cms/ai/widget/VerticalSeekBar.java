/*
 * Stands a SeekBar upright by swapping width and height in measuring and layout and rotating its
 * drawing a quarter turn, so the base class still lays out a horizontal bar. Touch is handled here
 * instead of by the base: the vertical position maps to progress. The listener is detached during
 * the internal setProgress, so it hears each change once, with fromUser true, between start and
 * stop tracking.
 */
package com.calvotec.cms.ai.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A seek bar standing upright: progress runs from the top (0) to the bottom (max). Touch can be
 * switched off with setSupportTouch (e.g. while nothing plays); dragging reports to the listener
 * as a user change, with start/stop tracking around it.
 */
public class VerticalSeekBar extends SeekBar {
    /**
     * Kept here as well as in the base, so trackTouch can detach it, restore it and call it
     * directly.
     */
    private OnSeekBarChangeListener listener;
    private boolean supportTouch = true;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSupportTouch(boolean supportTouch) {
        this.supportTouch = supportTouch;
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        listener = l;
        super.setOnSeekBarChangeListener(l);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Passing the sizes swapped makes the base lay out its track along the view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures as if horizontal with the specs swapped, then swaps the result back.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Re-running the size pass after each change makes the base recompute the thumb position
        // for the rotated layout.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Rotating 90 degrees clockwise puts the base's left edge at the top; the translate shifts
        // the drawing back into view.
        canvas.rotate(90);
        canvas.translate(0, -getWidth());
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!supportTouch || !isEnabled()) {
            // Returning false leaves the touches for the parent.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.onStartTrackingTouch(this);
                trackTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                trackTouch(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                trackTouch(event);
                getParent().requestDisallowInterceptTouchEvent(false);
                if (listener != null) listener.onStopTrackingTouch(this);
                break;
            default:
                break;
        }
        return true;
    }

    private void trackTouch(MotionEvent event) {
        // Because of the rotation, the base's left and right padding lie along the height.
        int height = getHeight() - getPaddingLeft() - getPaddingRight();
        if (height <= 0) {
            return;
        }
        float y = Math.max(0, Math.min(height, event.getY() - getPaddingLeft()));
        // Example: a height of 220 with 10 padding on each end gives 200. A touch at y 60 is 50
        // into it, and max 100 gives round(100 × 50 / 200) = 25.
        int progress = Math.round(getMax() * y / height);
        if (progress != getProgress()) {
            // The listener hears this change once, as the user's.
            super.setOnSeekBarChangeListener(null);
            setProgress(progress);
            super.setOnSeekBarChangeListener(listener);
            if (listener != null) listener.onProgressChanged(this, getProgress(), true);
        }
    }
}
