/*
 * Builds a coordinator layout holding an app bar and a 500 px scroll view around a 2000 px page,
 * then checks which pull direction is allowed as the bar's offset and the content's scroll
 * position change. The content is measured and laid out by hand, since no window does this for it.
 */
package com.handmark.pulltorefresh.library;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The content of the pull-to-refresh coordinator view: a pull from the start is allowed only while its app bar is fully
 * open and its scrolling content at the top, a pull from the end only while the bar is closed and the content at the end.
 */
@RunWith(RobolectricTestRunner.class)
public class RefreshCoordinatorLayoutTest {
    @Test
    public void aPullIsAllowedOnlyAtTheEdges() {
        Context context = RuntimeEnvironment.getApplication();
        context.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light);
        RefreshCoordinatorLayout layout = new RefreshCoordinatorLayout(context);
        AppBarLayout bar = new AppBarLayout(context);
        NestedScrollView content = new NestedScrollView(context);
        View page = new View(context);
        // A 2000 px page in a 500 px viewport gives a scroll range of 1500 px, so scrolling to
        // 1500 below reaches the very end.
        page.setMinimumHeight(2000);
        content.addView(page);
        layout.addView(bar);
        layout.addView(content);
        content.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 100, 500);

        assertTrue(layout.isPullToStart()); // nothing scrolled yet
        assertFalse(layout.isPullToEnd());
        // A vertical touch nested scroll is started from the content, as a drag would start it,
        // before the bar's offsets are reported.
        layout.onStartNestedScroll(content, content, ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH);
        // An offset of 0 means the bar is fully open; any negative offset means it has started to
        // close.
        layout.onOffsetChanged(bar, -1); // the bar starts to close
        assertFalse(layout.isPullToStart());
        layout.onOffsetChanged(bar, 0);
        assertTrue(layout.isPullToStart());

        content.scrollTo(0, 1500); // at the end of the content, the bar closed
        // Minus the bar's total scroll range is the fully closed offset.
        layout.onOffsetChanged(bar, -bar.getTotalScrollRange());
        assertFalse(layout.isPullToStart());
        assertTrue(layout.isPullToEnd());
    }
}
