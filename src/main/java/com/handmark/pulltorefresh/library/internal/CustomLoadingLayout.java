/*
 * Loading layout that acts like its FlipLoadingLayout parent only when its mode shows the footer
 * layout. When the mode shows the header layout instead, it hides the image and text and uses two
 * side views. During a pull these views spread apart and fade in, and during a refresh they pulse
 * in an endless animation. The calls follow the refresh cycle: onPullImpl while pulling,
 * refreshingImpl starts the animators, resetImpl ends them, and setUpdateCount fades in a result
 * text whose width grows. Each method tests the footer case first, so a mode that shows both
 * layouts takes the footer path.
 */
package com.handmark.pulltorefresh.library.internal;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.R;

public class CustomLoadingLayout extends FlipLoadingLayout {

	
	private ObjectAnimator animatorLeft;
	private ValueAnimator widthAnimator;
	
	private ObjectAnimator animatorRight;


	private ObjectAnimator alphaAnimator;


	public CustomLoadingLayout(Context context, final PullToRefreshBase.Mode mode, final PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) 
	{
		super(context, mode, scrollDirection, attrs);
		// INVISIBLE keeps the image and text in the layout while hidden; footer-mode pulls make
		// them visible again in onPullImpl.
		pullToRefreshImageLayout.setVisibility(INVISIBLE);
		pullToRefreshTextLayout.setVisibility(INVISIBLE);
		
	}
		
	@Override
	protected void onLoadingDrawableSet(Drawable imageDrawable)
	{
		// Header-mode layouts skip the parent's drawable handling, since their image stays hidden.
		if ( mMode.showFooterLoadingLayout() )
		{
			super.onLoadingDrawableSet( imageDrawable );
		}
	}
	
	
	@Override
	protected void onPullImpl(float scaleOfLayout) {
		if ( mMode.showFooterLoadingLayout() )
		{
			pullRefreshLeftView.setVisibility( GONE );
			pullRefreshRightView.setVisibility( GONE );
			pullToRefreshImageLayout.setVisibility(VISIBLE);
			pullToRefreshTextLayout.setVisibility(VISIBLE);
		}else if ( mMode.showHeaderLoadingLayout() )
		{
			pullRefreshLeftView.setVisibility( VISIBLE );
			pullRefreshRightView.setVisibility( VISIBLE );
			pullToRefreshImageLayout.setVisibility(INVISIBLE);
			pullToRefreshTextLayout.setVisibility(INVISIBLE);
			
			// Rounds to one decimal place, so the views move in steps of 0.1, e.g. 0.46 becomes
			// round(4.6)/10 = 0.5.
			scaleOfLayout = Math.round( scaleOfLayout * 10 ) / 10f;
			// Past a scale of 1 the side views keep whatever the last call at or below 1 set.
			if ( scaleOfLayout <= 1 )
			{
				pullRefreshLeftView.setAlpha( scaleOfLayout );
				// At scale 0.5 both views get alpha 0.5 and sit 25 px left and right of their
				// layout positions; at 1 they are opaque and 50 px out.
				pullRefreshLeftView.setTranslationX( -50 * scaleOfLayout  );
				
				pullRefreshRightView.setAlpha( scaleOfLayout );
				pullRefreshRightView.setTranslationX( 50 *  scaleOfLayout );
			}
		}
	}

	@Override
	protected void pullToRefreshImpl() {
		// Any count text left from the last refresh is hidden once a new pull starts.
		refreshCountTextView.setVisibility( INVISIBLE );
		if ( mMode.showFooterLoadingLayout() )
		{
			super.pullToRefreshImpl();
		}
	}

	@Override
	protected void refreshingImpl() {
		refreshCountTextView.setVisibility( INVISIBLE );
		if ( mMode.showFooterLoadingLayout() )
		{
			pullToRefreshImageLayout.setVisibility(VISIBLE);
			pullToRefreshTextLayout.setVisibility(VISIBLE);
			super.refreshingImpl();
		}else if ( mMode.showHeaderLoadingLayout() )
		{
			pullToRefreshImageLayout.setVisibility(INVISIBLE);
			pullToRefreshTextLayout.setVisibility(INVISIBLE);
			// Header mode swaps the static image and text for the pulsing side views.
			setAnimator();

		}
	}

	/**
	 * Makes both side views visible, builds the two animators on first use and starts them; later
	 * refreshes restart the same instances.
	 */
	private void setAnimator()
	{
		pullRefreshLeftView.setVisibility( View.VISIBLE );
		pullRefreshRightView.setVisibility( View.VISIBLE );
		if ( animatorLeft == null || animatorRight == null )
		{
			// Keyframes over 1280 ms: the left view moves -50, 0, 50, 0, -50 while the right view
			// mirrors it, and both scale through 1, 1.3, 1, 0.7, 1. The scale holders are shared
			// by the two animators.
			PropertyValuesHolder holder4Left = PropertyValuesHolder.ofFloat("translationX", -50, 0, 50, 0, -50);
			PropertyValuesHolder holder4Right = PropertyValuesHolder.ofFloat("translationX", 50, 0, -50, 0, 50);
			PropertyValuesHolder holder5 = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.3f, 1f, 0.7f, 1f);
			PropertyValuesHolder holder6 = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.3f, 1f, 0.7f, 1f);
			animatorLeft = ObjectAnimator.ofPropertyValuesHolder(pullRefreshLeftView, holder4Left, holder5, holder6);
			animatorLeft.setRepeatCount(ValueAnimator.INFINITE);
			animatorLeft.setDuration(1280);

			animatorRight = ObjectAnimator.ofPropertyValuesHolder(pullRefreshRightView, holder4Right, holder5, holder6);
			animatorRight.setRepeatCount(ValueAnimator.INFINITE);
			animatorRight.setDuration(1280);
		}

		animatorLeft.start();
		animatorRight.start();
	}

	@Override
	protected void releaseToRefreshImpl() {
		if ( mMode.showFooterLoadingLayout() )
		{
			super.releaseToRefreshImpl();
		}
	}

	@Override
	protected void resetImpl() {
		if ( mMode.showFooterLoadingLayout() )
		{
			super.resetImpl();
		}else if ( mMode.showHeaderLoadingLayout() )
		{
			pullRefreshLeftView.setVisibility( View.GONE );
			pullRefreshRightView.setVisibility( View.GONE );
			refreshCountTextView.setVisibility( View.INVISIBLE );
			// Both null checks cover a reset that runs before any refresh has built the animators.
			if ( animatorLeft != null )
			{
				animatorLeft.end();
			}
			if ( animatorRight != null )
			{
				animatorRight.end();
			}
		}
	}

	@Override
	public void setUpdateCount(int count)
	{
		// The side views give way to the result text once a count arrives.
		pullRefreshLeftView.setVisibility( View.GONE );
		pullRefreshRightView.setVisibility( View.GONE );

		// Zero and negative counts both show the no-content hint.
		if ( count > 0 )
		{
			refreshCountTextView.setText( String.format( getResources().getString( R.string.refresh_count_hint ), count ) );
		}else
		{
			refreshCountTextView.setText( getResources().getString( R.string.refresh_no_content_hint ) );
		}

		alphaAnimator = ObjectAnimator.ofFloat( refreshCountTextView, "alpha", 0f, 1f);
		alphaAnimator.setDuration( 200 );

		// The text width in pixels comes from the view's own paint; the width animator then grows
		// it by 100 px over 320 ms.
		int measuredWidth = ( int ) ( refreshCountTextView.getPaint().measureText( refreshCountTextView.getText().toString() ) );

		widthAnimator = ValueAnimator.ofInt( measuredWidth, measuredWidth + 100);
		widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// Integer division rounds down to a multiple of 10, e.g. 237 becomes 230, so the
				// width changes in 10 px steps.
				int width = ( ( int ) animation.getAnimatedValue() ) / 10 * 10;
				refreshCountTextView.setWidth( width );
			}
		});
		widthAnimator.setDuration( 320 );

		widthAnimator.start();
		alphaAnimator.start();
		// Shown after the alpha animator starts at 0, so the text fades in rather than appearing
		// at once.
		refreshCountTextView.setVisibility( VISIBLE );
	}
}
