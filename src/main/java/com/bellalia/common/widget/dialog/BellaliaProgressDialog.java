/*
 * Progress dialog that switches between the platform look and a custom layout through a static
 * flag shared by all instances. In custom mode, setView discards the view it is given and inflates
 * one of two layouts, chosen by the static style. It then binds the title and message views and
 * replays any text cached before binding. The patient layout also gets an animation callback,
 * which show starts and dismiss stops.
 */
package com.bellalia.common.widget.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bellalia.common.inter.IDialogCallback;
import com.bellalia.dccommon.R;

public class BellaliaProgressDialog extends ProgressDialog {
	/**
	 * Read by every instance at call time, so changing it also affects dialogs already created.
	 */
	public static boolean useNewDialog = false;
	private static int styleType = StyleType.MEDICAL;
	private TextView title, message;
	/** 保存当前的进度条样式 **/
	private int curStyle = 0;
	/**
	 * Set only for the patient layout; it stays null otherwise, so show and dismiss skip the
	 * animation.
	 */
	private IDialogCallback mDialogCallback;

	/**
	 * Holds text given before the custom views exist; setDialogMessage replays it.
	 */
	private CharSequence mTitle;
	private CharSequence mMessage;

	/***
	 * @param context
	 * @param theme
	 *            对话框主题
	 */
	public BellaliaProgressDialog(Context context, int theme) {
		super(context, theme);
		this.setCancelable(true);
		if (!useNewDialog) {
			this.setMessage(context.getString(R.string.dc_loading));
		}
	}

	public BellaliaProgressDialog(Context context) {
		this(context, useNewDialog ? R.style.BellaliaProgressDialog : R.style.IMDialog);
	}

	public BellaliaProgressDialog(Context context, boolean useNewDialog) {
		this(context, useNewDialog ? R.style.BellaliaProgressDialog : R.style.IMDialog);
		// Written after the delegated constructor has run, so that constructor's loading-message
		// check still saw the previous value.
		BellaliaProgressDialog.useNewDialog = useNewDialog;
	}

	/**
	 * 设置 Dialog 的样式
	 * 
	 * @param isNew
	 *            是否使用新样式
	 * @param style
	 *            新样式的风格
	 */
	public static void setDialogType(boolean isNew, int style) {
		useNewDialog = isNew;
		styleType = style;
	}

	@Override
	public void setProgressStyle(int style) {
		super.setProgressStyle(style);
		// Recorded so setView can keep the platform layout for horizontal bars.
		curStyle = style;
	}

	@Override
	public void setMessage(CharSequence message) {
		if (!useNewDialog) {
			super.setMessage(message);
		} else {
			// Until setView binds the views, the text is only cached.
			if (this.message != null)
				this.message.setText(message);
			else
				mMessage = message;
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		if (!useNewDialog) {
			super.setTitle(title);
		} else {
			if (this.title != null)
				this.title.setText(title);
			else
				mTitle = title;
		}
	}

	@Override
	public void setView(View view) {
		if (!useNewDialog || curStyle == ProgressDialog.STYLE_HORIZONTAL) {
			super.setView(view);
		} else {
			// Any other style value leaves the passed view unchanged.
			if (styleType == StyleType.MEDICAL) {
				view = View.inflate(getContext(), R.layout.frame_loading_view, null);
				setDialogMessage(view);
			} else if (styleType == StyleType.PATIENT) {
				view = View.inflate(getContext(), R.layout.patient_loading_view, null);
				setDialogMessage(view);
				View contentView = view.findViewById(R.id.ll_content);
				mDialogCallback = new PatientAnim(contentView);
			}

			// Zero spacing on all sides lets the custom layout fill the dialog frame.
			super.setView(view, 0, 0, 0, 0);
		}
	}

	private void setDialogMessage(View view) {
		// 设置文字
		title = (TextView) view.findViewById(R.id.tv_title);
		message = (TextView) view.findViewById(R.id.tv_message);
		if (mTitle != null) {
			// Goes through the override so the now-bound view receives the cached text.
			setTitle(mTitle);
		}
		if (mMessage != null) {
			setMessage(mMessage);
		}
	}

	@Override
	public void show() {
		super.show();
		if (mDialogCallback != null)
			mDialogCallback.showDialogAnim();
	}

	@Override
	public void dismiss() {
		try {
			// An Exception thrown by dismissing or by stopping the animation does not reach the
			// caller.
			super.dismiss();
			if (mDialogCallback != null)
				mDialogCallback.dismissDialogAnim();
		} catch (Exception e) {
		}
	}

	public static class StyleType {
		public static final int MEDICAL = 99;
		public static final int PATIENT = 100;
	}
}
