/*
 * Runs an auto-advancing banner on top of ViewPager. startBanner starts a runnable that reposts
 * itself and steps to the next page each INTERVAL, and stopBanner or detaching from the window
 * ends it. A page-change listener keeps a row of inflated dots in step with the selected page. A
 * flag can shut off swiping without stopping the automatic paging, because setCurrentItem does not
 * go through touch handling.
 */
package com.bellalia.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * Banner pager: turns to the next page every few seconds and back to the first after the last,
 * with one indicator dot per page.
 */
public class CustomLoopViewPager extends ViewPager {
    /**
     * Milliseconds between automatic page turns; it is also the wait before the first turn after
     * startBanner.
     */
    private static final long INTERVAL = 3000;
    private boolean scrollEnabled = true;
    /**
     * Read by next before each step; stopBanner clears it together with removing the queued run.
     */
    private boolean running;
    private LinearLayout dotParent;
    private int dotSize;
    private int selectedDotSize;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            // The modulo wraps the last page to the first: with 3 pages, index 2 goes to (2 + 1) %
            // 3 = 0. With 0 or 1 page nothing moves, but the chain keeps reposting.
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
            }
            // Reposting itself means one start keeps the loop going until stopBanner removes it.
            postDelayed(this, INTERVAL);
        }
    };

    public CustomLoopViewPager(Context context) {
        this(context, null);
    }

    public CustomLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Dot index equals page index, so both swipes and automatic turns update the dots.
                updateDots(position);
            }
        });
    }

    /** One dot of dotLayout per page in parent; the current one is selected and selectedSize wide. */
    public void setDotParent(LinearLayout parent, int dotLayout, int dotSize, int selectedSize) {
        this.dotParent = parent;
        this.dotSize = dotSize;
        this.selectedDotSize = selectedSize;
        parent.removeAllViews();
        // Dots come from the adapter's count at call time, so call this after setAdapter; a later
        // change in page count leaves the old dots in place.
        int count = getAdapter() == null ? 0 : getAdapter().getCount();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < count; i++) {
            parent.addView(inflater.inflate(dotLayout, parent, false));
        }
        updateDots(getCurrentItem());
    }

    private void updateDots(int position) {
        if (dotParent == null) return;
        for (int i = 0; i < dotParent.getChildCount(); i++) {
            View dot = dotParent.getChildAt(i);
            boolean selected = i == position;
            dot.setSelected(selected);
            // Each dot keeps its own layout params and only the width changes, so the height from
            // dotLayout stays.
            ViewGroup.LayoutParams lp = dot.getLayoutParams();
            lp.width = selected ? selectedDotSize : dotSize;
            dot.setLayoutParams(lp);
        }
    }

    public void startBanner() {
        // Clearing first keeps repeated calls from queuing two chains, which would turn pages
        // twice as often.
        stopBanner();
        running = true;
        postDelayed(next, INTERVAL);
    }

    public void stopBanner() {
        running = false;
        removeCallbacks(next);
    }

    /** Whether the user may swipe between pages. */
    public void setScanScroll(boolean enabled) {
        this.scrollEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With swiping off, returning false lets touches go to children or parents instead of
        // dragging pages.
        return scrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending run so the loop stops posting once the view leaves the window.
        stopBanner();
        super.onDetachedFromWindow();
    }
}
