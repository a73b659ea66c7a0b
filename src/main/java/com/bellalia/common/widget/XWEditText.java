/*
 * An EditText that, on touch down and on each move, asks its parent not to intercept the touch
 * stream, then hands the event to the normal EditText handling; the three constructors pass their
 * arguments through and keep the context.
 */
package com.bellalia.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class XWEditText extends EditText {
	private XWEditText mthis = this;
	Context mContext;
	
	public XWEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}
	public XWEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
	
	public XWEditText(Context context) {
		super(context);
		mContext = context;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Keep the parent from stealing the gesture so the text can scroll
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
        }
		// Returning super's result keeps cursor placement, selection and focus handling unchanged;
		// ACTION_UP takes no extra step, and the disallow request set above is not cleared here.
		return super.onTouchEvent(event);
	}

}
