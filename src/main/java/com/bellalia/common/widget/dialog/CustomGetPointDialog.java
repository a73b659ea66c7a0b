/*
 * Centered dialog showing a value prefixed with a plus sign and a description, sized as a fraction
 * of screen width by orientation. The constructor stores the value and description, and onCreate
 * writes them into the layout. Tapping the content area calls the registered listener, or
 * dismisses the dialog when none is set.
 */
package com.bellalia.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.R;
import com.bellalia.common.utils.DisplayUtil;

public class CustomGetPointDialog extends Dialog implements View.OnClickListener {
	private Context mContext;
	private LinearLayout mDialogLay;
	private String mIntegral;
	private String mDesp;
	private OnDialogClickListener onDialogClickListener;

	public interface OnDialogClickListener {
		void onDialogResult();
	}

	/**
	 * Only sets the context; the value and the description stay null.
	 */
	private CustomGetPointDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	public CustomGetPointDialog(Context context, String integral, String desp) {
		super(context, R.style.Dialog);
		mIntegral = integral;
		mContext = context;
		mDesp = desp;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mutual_point_dialog);
		Window window = getWindow();
		LayoutParams lp = window.getAttributes();
		// Plain assignment replaces every existing window flag with dim-behind alone, and a
		// dimAmount of 0.5 darkens the background halfway.
		lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lp.dimAmount = 0.5f;
		window.setGravity(Gravity.CENTER);
		window.setAttributes(lp);

		DisplayMetrics metrics = new DisplayMetrics();
		Display display = ((WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		display.getMetrics(metrics);
		int width = metrics.widthPixels;
		int height = LayoutParams.WRAP_CONTENT;
		int orientation = mContext.getResources().getConfiguration().orientation;
		// Landscape uses 40% of the display width and portrait 80%, so a 1080 px portrait display
		// gives 864 px. Any other orientation keeps the theme's default size.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			width = (int) (width * 0.4);
			window.setLayout(width, height);
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			width = (int) (width * 0.8);
			window.setLayout(width, height);
		}

		mDialogLay = (LinearLayout) findViewById(R.id.gif_lay);
		mDialogLay.setOnClickListener(this);
		TextView priceView = (TextView) this.findViewById(R.id.tv_price);
		// An integral of "20" is shown as "+ 20".
		priceView.setText("+ " + mIntegral);
		TextView descTextView = (TextView) this.findViewById(R.id.desp);
		descTextView.setGravity(Gravity.CENTER_HORIZONTAL);
		// 20 dp is converted to pixels for the current density and applied left and right, with no
		// vertical padding.
		int padding = DisplayUtil.dip2px(mContext, 20);
		descTextView.setPadding(padding, 0, padding, 0);
		descTextView.setText(mDesp);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.gif_lay) {
			// When a listener is set, the dialog stays open and the listener decides whether to
			// dismiss it.
			if (onDialogClickListener != null) {
				onDialogClickListener.onDialogResult();
			} else {
				this.dismiss();
			}
		}
	}

	public OnDialogClickListener getOnDialogClickListener() {
		return onDialogClickListener;
	}

	public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
		this.onDialogClickListener = onDialogClickListener;
	}
}
