// Stand-in for the SwipeToLoadLayout fork's SwipeRefreshLayout (com.aspsine.swipetoloadlayout; not the library's
// code, which no registry serves): holds a scrolling target (and optionally a header that implements
// SwipeTrigger); pulling the target down past a threshold while it is at its top starts a refresh; loading more
// is started by the owner through setLoadingMore; an empty view (text and icon, or a custom view) can cover the
// target.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Reports a pull only as numbers: the distance goes to the header's onMove, but neither the header
 * nor the target is ever offset or animated, and setRefreshing(false) calls onComplete and onReset
 * at once. Aspsine's SwipeToLoadLayout instead scrolls its header and target with the finger and
 * scrolls them back when the pull ends.
 */
public class SwipeRefreshLayout extends FrameLayout {
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private OnClickEmptyListener clickEmptyListener;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private View emptyView;
    private final int touchSlop;
    private final int refreshDistance;
    private float downY;
    private boolean dragging;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, getResources().getDisplayMetrics());
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setOnClickEmptyListener(OnClickEmptyListener listener) {
        this.clickEmptyListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        this.refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** true starts a refresh (header and listener are told); false ends it. */
    public void setRefreshing(boolean refreshing) {
        if (this.refreshing == refreshing) return;
        this.refreshing = refreshing;
        SwipeTrigger header = header();
        if (refreshing) {
            if (header instanceof SwipeRefreshTrigger) ((SwipeRefreshTrigger) header).onRefresh();
            if (refreshListener != null) refreshListener.onRefresh();
        } else if (header != null) {
            header.onComplete();
            header.onReset();
        }
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    /** true starts loading more (the listener is told) when load-more is enabled; false ends it. */
    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore && !loadMoreEnabled) return;
        if (this.loadingMore == loadingMore) return;
        this.loadingMore = loadingMore;
        if (loadingMore && loadMoreListener != null) loadMoreListener.onLoadMore();
    }

    public void setEmptyView(String text) {
        setEmptyView(text, 0);
    }

    /** Covers the target with text (and an icon above it when iconRes is a drawable). */
    public void setEmptyView(String text, int iconRes) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.GRAY);
        view.setGravity(Gravity.CENTER);
        if (iconRes > 0) view.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        setCustomEmptyView(view);
    }

    public void setCustomEmptyView(View view) {
        cancelEmptyView();
        emptyView = view;
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        view.setOnClickListener(v -> {
            if (clickEmptyListener != null) clickEmptyListener.onClickEmpty(v);
        });
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void cancelEmptyView() {
        if (emptyView != null) removeView(emptyView);
        emptyView = null;
    }

    private SwipeTrigger header() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof SwipeTrigger) return (SwipeTrigger) getChildAt(i);
        }
        return null;
    }

    private View target() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof SwipeTrigger) && child != emptyView) return child;
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!refreshEnabled || refreshing) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                View target = target();
                boolean atTop = target == null || !target.canScrollVertically(-1);
                if (atTop && ev.getY() - downY > touchSlop) {
                    dragging = true;
                    SwipeTrigger header = header();
                    if (header != null) header.onPrepare();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) return super.onTouchEvent(ev);
        int distance = (int) Math.max(0, ev.getY() - downY);
        SwipeTrigger header = header();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (header != null) header.onMove(distance, false, false);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (header != null) header.onRelease();
                if (distance >= refreshDistance && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    setRefreshing(true);
                } else if (header != null) {
                    header.onReset();
                }
                return true;
            default:
                return true;
        }
    }
}
