/*
 * App bar behavior that changes how a nested fling from a scrolling child is reported to
 * AppBarLayout.Behavior.
 */
package com.bellalia.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

public class RecyclerViewAppBarBehavior extends AppBarLayout.Behavior {

    public RecyclerViewAppBarBehavior() {
        super();
    }

    public RecyclerViewAppBarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {
        // RecyclerView 处于初始位置时，禁止 AppBarLayout 自动调整
        if (velocityY < 0 && target != null && !ViewCompat.canScrollVertically(target, -1)) {
            // A negative velocityY is a fling toward the top of the content, and
            // canScrollVertically(target, -1) being false means the target is already at its top;
            // then the fling is passed on as not consumed.
            consumed = false;
        }
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }
}
