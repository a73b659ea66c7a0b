/*
 * Wraps a pinned-header expandable list as the refreshable view of a vertical pull-to-refresh
 * container. createRefreshableView picks an inner list subclass by platform level. From API 9 that
 * subclass also sends each overscroll to OverscrollHelper, together with the outer container.
 * Empty-view calls made on the list are passed to the outer container's setEmptyView.
 * setEmptyViewInternal skips that redirect and reaches the list's own inherited method.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;

/**
 * A PullToRefreshBase subclass which wraps a PinnedHeaderExpandableListView.
 */
public class PullToRefreshPinHeaderExpandableListView extends PullToRefreshAdapterViewBase<PinnedHeaderExpandableListView>
{
	public PullToRefreshPinHeaderExpandableListView(Context context)
	{
		super(context);
	}

	public PullToRefreshPinHeaderExpandableListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public PullToRefreshPinHeaderExpandableListView(Context context, Mode mode)
	{
		super(context, mode);
	}

	public PullToRefreshPinHeaderExpandableListView(Context context, Mode mode, AnimationStyle style)
	{
		super(context, mode, style);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection()
	{
		return Orientation.VERTICAL;
	}

	@Override
	protected PinnedHeaderExpandableListView createRefreshableView(Context context, AttributeSet attrs)
	{
		PinnedHeaderExpandableListView listView;
		// GINGERBREAD is API 9, the level where View.overScrollBy first exists, so only there is
		// the subclass that overrides it created.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
		{
			// The ID is set after either branch, so both list types carry android.R.id.list.
			listView = new InternalExpandableListViewSDK9(context, attrs);
		}
		else
		{
			listView = new InternalExpandableListView(context, attrs);
		}

		listView.setId(android.R.id.list);
		return listView;
	}

	final class InternalExpandableListViewSDK9 extends InternalExpandableListView
	{

		public InternalExpandableListViewSDK9(Context context, AttributeSet attrs)
		{
			super(context, attrs);
		}

		@Override
		protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
				int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent)
		{
			// The list's own overscroll runs first and its result is returned unchanged; the
			// helper call only adds the pull-to-refresh response.
			final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
					maxOverScrollX, maxOverScrollY, isTouchEvent);

			// Does all of the hard work...
			OverscrollHelper.overScrollBy(PullToRefreshPinHeaderExpandableListView.this, deltaX, scrollX, deltaY,
					scrollY, isTouchEvent);

			return returnValue;
		}

	}

	class InternalExpandableListView extends PinnedHeaderExpandableListView implements EmptyViewMethodAccessor
	{

		public InternalExpandableListView(Context context, AttributeSet attrs)
		{
			super(context, attrs);
		}

		@Override
		public void setEmptyView(View emptyView)
		{
			// Goes to the outer container's setEmptyView instead of the list's own, so callers
			// holding the list still reach the container.
			PullToRefreshPinHeaderExpandableListView.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView)
		{
			// Skips the redirect above and calls the inherited list method directly.
			super.setEmptyView(emptyView);
		}

	}

}
