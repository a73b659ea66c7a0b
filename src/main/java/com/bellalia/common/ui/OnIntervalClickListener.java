/*
 * Click listener that drops any click arriving sooner than intervalTime milliseconds after the
 * last accepted one, then forwards accepted clicks to onIntervalClick.
 */
package com.bellalia.common.ui;

import android.view.View;

public abstract class OnIntervalClickListener implements View.OnClickListener {

	long clickTime = 0;
	long intervalTime = 200;

	public OnIntervalClickListener() {
	}

	public OnIntervalClickListener(long intervalTime) {
		this.intervalTime = intervalTime;
	}

	@Override
	public void onClick(View view) {
		long lastTime = System.currentTimeMillis();
		// With the default 200, a click 150 ms after the previous accepted click is ignored and
		// does not restart the timer.
		if (lastTime - clickTime < intervalTime) {
			return;
		}
		clickTime = lastTime;
		onIntervalClick(view);
	}

	public abstract void onIntervalClick(View view);
}
