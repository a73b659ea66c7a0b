/*
 * Paired callbacks marking the start and end of wheel scrolling.
 */
package com.bellalia.common.widget.wheel;

public interface OnWheelScrollListener {
	
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
	
}
