package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class RefreshCoordinatorLayout extends CoordinatorLayout implements PullToRefreshNestInteface, AppBarLayout.OnOffsetChangedListener
{

	private final static String TAG = "RefreshCoordinator";
	private AppBarLayout appBarLayout;
	private View target;
	private int     verticalOffset;


	public RefreshCoordinatorLayout( Context context )
	{
		super( context );
	}

	public RefreshCoordinatorLayout( Context context, AttributeSet attrs )
	{
		super( context, attrs );
	}

	public RefreshCoordinatorLayout( Context context, AttributeSet attrs, int defStyleAttr )
	{
		super( context, attrs, defStyleAttr );
	}



	/**
	 * @param direction Negative to check scrolling up, positive to check
	 *                  scrolling down.
	 * @return true if this Appbar is fully expanded (if direction is negative) or fully
	 * collapsed (if direction is positive), or if there is no Appbar or direction is 0;
	 * false otherwise
	 */
	public boolean endAppBarScrollVertically( int direction )
	{
		if ( appBarLayout == null )
		{
			findAppBar ( this );
		}

		// With no AppBarLayout among the direct children, or no direction to test, the bar never
		// blocks a pull.
		if ( appBarLayout == null || direction == 0 )
		{
			return true;
		}

		if ( direction < 0 )
		{
			// AppBarLayout reports offsets from 0 when fully expanded down to minus the total
			// scroll range when fully collapsed.
			return verticalOffset == 0;
		}else if ( direction > 0 )
		{
			// For example, with a total range of 300, the bar counts as collapsed only at offset
			// -300.
			return verticalOffset == -appBarLayout.getTotalScrollRange();
		}
		return false;
	}

	/**
	 * @param direction Negative to check scrolling up, positive to check
	 *                  scrolling down.
	 * @return true if this view is fully scrolled to the top (if scrolling up)
	 *         or the bottom (if scrolling down); false otherwise
	 */
	public boolean endTargetScrollVertically( final int direction )
	{
		// Before any nested scroll has started there is no target, so a pull to start is allowed
		// and a pull to end is not.
		if ( target == null )
		{
			return direction < 0;
		}
		return !target.canScrollVertically( direction );
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		findAppBar( this );
	}

	@Override
	public boolean onStartNestedScroll( View child, View target, int nestedScrollAxes, int type )
	{
		// The last view that started a nested scroll is remembered and used for the edge checks.
		this.target = target;
		return super.onStartNestedScroll( child, target, nestedScrollAxes, type );
	}


	/**
	 * Only direct children are searched; if several are AppBarLayouts the last one wins, and each
	 * one gets this class as a listener.
	 */
	private void findAppBar( ViewGroup viewGroup )
	{
		if ( viewGroup == null )
		{
			return;
		}

		for ( int i = 0; i < viewGroup.getChildCount(); i++ )
		{
			final View child = viewGroup.getChildAt( i );
			if ( child instanceof AppBarLayout )
			{
				this.appBarLayout = ( AppBarLayout ) child;
				this.appBarLayout.addOnOffsetChangedListener( this );
			}
		}
	}

	@Override
	public boolean isPullToStart()
	{
		// A pull to start needs both the bar fully expanded and the target at its top.
		return endAppBarScrollVertically( -1 ) && endTargetScrollVertically( -1 );
	}

	@Override
	public boolean isPullToEnd()
	{
		return endAppBarScrollVertically( 1 ) && endTargetScrollVertically( 1 );
	}

	@Override
	public void onOffsetChanged( AppBarLayout appBarLayout, int verticalOffset )
	{
		this.verticalOffset = verticalOffset;
	}
}
