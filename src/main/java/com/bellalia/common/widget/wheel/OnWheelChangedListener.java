/*
 * Notifies that a wheel's value moved from oldValue to newValue.
 */
package com.bellalia.common.widget.wheel;

public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);
	
}
