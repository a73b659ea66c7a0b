/*
 * Notifies that the wheel item at itemIndex was clicked.
 */
package com.bellalia.common.widget.wheel;

public interface OnWheelClickedListener {
	
	 void onItemClicked(WheelView wheel, int itemIndex);
	
}
