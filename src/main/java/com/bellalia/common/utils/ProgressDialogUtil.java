/*
 * Builds, shows and hides BellaliaProgressDialog instances. Every init overload funnels into the
 * six-argument init, which only configures the dialog. The show overloads then display it, and
 * dismiss and dismissDelay hide it. Null and is-showing checks let callers pass a dialog in any
 * state, and dismissDelay posts its work to the main looper.
 */
package com.bellalia.common.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.bellalia.common.widget.dialog.BellaliaProgressDialog;
import com.bellalia.dccommon.R;

public class ProgressDialogUtil {
	public static ProgressDialog init(Context context) {
		// Defaults are an empty title, the loading string resource as message, and a cancelable
		// dialog.
		return init(context, "", context.getString(R.string.im_res_loading), true);
	}

	public static ProgressDialog init(Context context, CharSequence title, CharSequence message) {
		return init(context, title, message, true);
	}

	public static ProgressDialog init(Context context, CharSequence title, CharSequence message, boolean cancelable) {
		// The indeterminate flag is fixed to false here, and no cancel listener is set.
		return init(context, title, message, false, cancelable, null);
	}

	public static ProgressDialog init(Context context, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable) {
		return init(context, title, message, indeterminate, cancelable, null);
	}

	/**
	 * Builds a BellaliaProgressDialog but does not show it, so the caller decides when to display
	 * it.
	 */
	public static ProgressDialog init(Context context, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable, DialogInterface.OnCancelListener onCancelListener) {
		ProgressDialog progressDialog = new BellaliaProgressDialog(context);
		progressDialog.setTitle(title);
		progressDialog.setMessage(message);
		progressDialog.setIndeterminate(indeterminate);
		progressDialog.setCancelable(cancelable);
		progressDialog.setOnCancelListener(onCancelListener);
		return progressDialog;
	}

	public static ProgressDialog show(Activity context){
		// Builds with the one-argument defaults and shows at once; it returns the dialog so the
		// caller can dismiss it later.
		ProgressDialog progressDialog = init(context);
		progressDialog.show();
		return progressDialog;
	}

	/**
	 * 显示ProgressDialog
	 * 
	 * @param progressDialog
	 */
	public static void show(ProgressDialog progressDialog) {
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	public static void show(ProgressDialog progressDialog, String msg) {
		if (progressDialog != null) {
			progressDialog.setMessage(msg);
			// A dialog that is already visible is dismissed and shown again with the new message;
			// a hidden one is simply shown.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog.show();
		}
	}

	public static void dismiss(ProgressDialog p) {
		// Null or hidden dialogs are ignored, so repeated calls do nothing.
		if (p != null && p.isShowing()) {
			p.dismiss();
		}
	}
	
	
	public static void dismissDelay(final ProgressDialog dialog,int delayTime) {
		// The Handler is bound to the main looper, so the dismissal runs on the UI thread whatever
		// thread calls this. delayTime is in milliseconds, so 1500 waits 1.5 s, and the null and
		// showing checks are made only at that later time.
		Handler uiHandler = new Handler( Looper.getMainLooper());

		uiHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				dismiss(dialog);
			}
		},delayTime);
	
	}

}
