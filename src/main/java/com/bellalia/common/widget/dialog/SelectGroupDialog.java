/*
 * Bottom sheet offering three group choices plus a cancel button, each reported through its own
 * optional View.OnClickListener. Before a choice listener runs, the clicked button's own text is
 * stored in the view's tag so the listener can read the label from v.getTag(). For example, a
 * listener on btn_child whose button reads "Child" gets a view whose tag is "Child". Every button
 * closes the dialog whether or not a listener is set.
 */
package com.bellalia.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.bellalia.common.R;

public class SelectGroupDialog extends Dialog implements  View.OnClickListener{

	private Button btn_adult,btn_woman,btn_child,btn_cancel;

	public SelectGroupDialog
			(Context context) {
		super(context, R.style.bottom_dialog);
	}

	public SelectGroupDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_dialog_selectgroup);
		Window window = getWindow();

		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		layoutParams.dimAmount = 0.5f;
		window.setGravity(Gravity.BOTTOM);
		window.setAttributes(layoutParams);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		
		// The buttons are looked up only here in onCreate, after setContentView, so these fields
		// stay null until the dialog is first created.
		btn_adult = (Button) findViewById(R.id.btn_adult);
		btn_adult.setOnClickListener(this);
		btn_child = (Button) findViewById(R.id.btn_child);
		btn_child.setOnClickListener(this);
		btn_woman = (Button) findViewById(R.id.btn_woman);
		btn_woman.setOnClickListener(this);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);
		
	}


	/**
	 * Dialog.onTouchEvent gets only touches that no view in the window handled, such as taps on
	 * the dimmed area; it dismisses and returns true to consume the event.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		dismiss();
		return true;
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_adult) {
			if(adultListener!=null){
				v.setTag(btn_adult.getText().toString());
				adultListener.onClick(v);
			}
			dismiss();
		} else if (id == R.id.btn_child) {
			if(childListener!=null){
				v.setTag(btn_child.getText().toString());
				childListener.onClick(v);
			}
			dismiss();
		} else if (id == R.id.btn_woman) {
			if(womanListener!=null){
				v.setTag(btn_woman.getText().toString());
				womanListener.onClick(v);
			}
			dismiss();
		} else if (id == R.id.btn_cancel) {
			// Cancel passes the view without setting a tag.
			if(cancelListener!=null){
				cancelListener.onClick(v);
			}
			dismiss();
		}
	}
	
	public View.OnClickListener getAdultListener() {
		return adultListener;
	}

	public void setAdultListener(View.OnClickListener adultListener) {
		this.adultListener = adultListener;
	}
	public View.OnClickListener getChildListener() {
		return childListener;
	}

	public void setChildListener(View.OnClickListener childListener) {
		this.childListener = childListener;
	}
	public View.OnClickListener getWomanListener() {
		return womanListener;
	}

	public void setWomanListener(View.OnClickListener womanListener) {
		this.womanListener = womanListener;
	}
	public View.OnClickListener getCancelListener() {
		return cancelListener;
	}

	public void setCancelListener(View.OnClickListener cancelListener) {
		this.cancelListener = cancelListener;
	}
	/**
	 * Read at click time, so listeners can be set or replaced even after the dialog is shown.
	 */
	private View.OnClickListener adultListener,childListener,womanListener,cancelListener;
}
