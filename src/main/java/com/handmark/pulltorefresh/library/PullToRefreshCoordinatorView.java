/*
 * Vertical pull-to-refresh wrapper around a RefreshCoordinatorLayout, which also decides whether a
 * pull may begin at the start or the end. During dispatch, each move runs the intercept check and,
 * if that check says yes, the touch handler. Both run before the event is passed on to children.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;

public class PullToRefreshCoordinatorView extends PullToRefreshBase<RefreshCoordinatorLayout> {

    /**
     * Result of the last ACTION_MOVE intercept check; ACTION_UP forwards to onTouchEvent only when
     * it is true, then clears it. DOWN, CANCEL and other actions leave it unchanged.
     */
    protected boolean interect = false;

    public PullToRefreshCoordinatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshCoordinatorView(Context context) {
        this(context, null);
    }

    public PullToRefreshCoordinatorView(Context context, Mode mode, AnimationStyle animStyle) {
        super(context, mode, animStyle);
    }

    RefreshCoordinatorLayout refreshCoordinatorLayout;

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected RefreshCoordinatorLayout createRefreshableView(Context context, AttributeSet attrs) {

        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
        int contentId = arr.getResourceId(R.styleable.PullToRefresh_contentLayout, 0);
        if (contentId != 0) {
            refreshCoordinatorLayout = (RefreshCoordinatorLayout) LayoutInflater.from
                    (context).inflate(contentId, null, false);

        } else {
            // Without a contentLayout attribute (getResourceId returns the default 0), the first
            // child must already be a RefreshCoordinatorLayout.
            refreshCoordinatorLayout = (RefreshCoordinatorLayout) getChildAt(0);
        }

        arr.recycle();


        return refreshCoordinatorLayout;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (interect) {
                    onTouchEvent(event);
                }
                interect = false;
                break;
            case MotionEvent.ACTION_MOVE:
                interect = onInterceptTouchEvent(event);
                if (interect)
                    onTouchEvent(event);
                break;
        }
        // Normal dispatch runs for every event, including those handled above.
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return refreshCoordinatorLayout.isPullToEnd();
    }

    @Override
    protected boolean isReadyForPullStart() {
        return refreshCoordinatorLayout.isPullToStart();
    }

}
