/*
 * Base screen for FragmentActivity subclasses that ties each instance into shared services. In
 * onCreate it registers with a static ObserverUtil, takes an AsyncTaskManager, builds a progress
 * dialog that outside touches cannot close, and may lock the screen to portrait. onDestroy undoes
 * these steps and dismisses the dialog. request hands this activity to the AsyncTaskManager as the
 * OnDataListener, so doInBackground, onIntercept, onSuccess and onFailure are the hooks that
 * subclasses override. onIntercept catches session-ending result codes before normal handling, and
 * onFailure turns negative state codes into toasts.
 */
package com.bellalia.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.bellalia.common.async.AsyncTaskManager;
import com.bellalia.common.async.NetCheckIntercept;
import com.bellalia.common.async.OnDataListener;
import com.bellalia.common.async.RequestCoigImp;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.media.utils.ToastUtils;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.ObserverUtil;
import com.bellalia.common.utils.StatusBarUtil;
import com.bellalia.common.widget.dialog.BellaliaProgressDialog;

public class BellaLiaBaseActivity extends FragmentActivity implements
		OnDataListener {
	protected Activity mThis;
	public ProgressDialog mDialog;
	private AsyncTaskManager mAsyncTaskManager;
	/**
	 * Shared by every instance of this class and its subclasses; the static block creates it once,
	 * when the class loads.
	 */
	public static ObserverUtil mObserverUtil;// 观察者模式
	public boolean isPortrait = true;
	public static boolean allIsPortrait = true;
	/**
	 * These codes are compared as strings in onIntercept; CODE_NO_TOKEN is not among the
	 * intercepted ones.
	 */
	public final static int CODE_NO_TOKEN = 1030101;
	public final static int CODE_TOKEN_ERROR = 1030102;
	public final static int SINGLE_LOGIN = 1030103;
	public static final int CLERK_DISMISS = 1030111;//助理解散
	public final static int CODE_UPDATE_VERSION = 101;

	static {
		if (mObserverUtil == null) {
			mObserverUtil = new ObserverUtil();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mThis = this;
		mObserverUtil.addObserverObject(this);
		mAsyncTaskManager = AsyncTaskManager.getInstance(this);
		initProgressDialog();
		// The screen is locked to portrait only when both this instance flag and the static
		// allIsPortrait are true; isPortrait must already be false before this line runs to keep
		// rotation.
		if (isPortrait && allIsPortrait) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Subclasses can override isStatusBarCustomizeEnable to keep the light status bar from
		// being applied.
		if(!isStatusBarCustomizeEnable()) return;

		StatusBarUtil.setStatusBarModeLight(this);
	}

	protected boolean isStatusBarCustomizeEnable(){
		return JumpHelper.method.isStatusBarCustomizeEnable();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		mObserverUtil.removeObserverObject(this);
		AppManager.getAppManager().removeActivity(this);
		// Cancels pending requests tied to this listener, so no callback reaches a destroyed
		// activity.
		if (mAsyncTaskManager != null) {
			mAsyncTaskManager.cancelRequest(this);
		}
		dismissDialog();
		// Any exception thrown by the superclass's onDestroy is swallowed here.
		try{
			super.onDestroy();
		}catch (Exception e){

		}
	}

	private void initProgressDialog() {
		mDialog = new BellaliaProgressDialog(this);
		mDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * 关闭diaolog
	 */
	public void dismissDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}


	/**
	 * 显示dialog
	 */
	public void showDilog() {
		// The isShowing check keeps repeated calls from showing the dialog a second time.
		if (mDialog != null && !mDialog.isShowing()) {
			mDialog.show();
		}
	}

	protected <T extends View> T getViewById(int resId) {
		// The cast is unchecked; asking for the wrong view type fails with ClassCastException
		// where the result is assigned.
		return (T) findViewById(resId);
	}

	protected <T extends View> T getViewById(View view, int resId) {
		return (T) view.findViewById(resId);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 网络请求【显示dialog】
	 *            请求id
	 */
	public void request(int requestId) {
		if (mAsyncTaskManager != null) {
			mAsyncTaskManager.request(requestId, this);
		}
	}

	/**
	 * 网络请求
	 *            请求id
	 * @param showDialog
	 *            是否显示dialog
	 */
	public void request(int requestId, boolean showDialog) {
		if (mAsyncTaskManager != null) {
			mAsyncTaskManager.request(requestId, showDialog, this);
		}
	}

	@Override
	public void onSuccess(int requestCode, Object result) {
	}

	@Override
	public void onFailure(int requestCode, int state, Object errMsg) {
		// Example: state -400 shows the network-unavailable toast; states other than -400, -999
		// and -200 show nothing.
		switch (state) {
		case -400: // 没有网络
			ToastUtils.showToast(this, R.string.common_network_unavailable);
			break;
		case -999: // 错误提示
			ToastUtils.showToast(this, R.string.common_request_error);
			break;
		case -200:
			ToastUtils.showToast(this, R.string.common_network_error);
			break;
		default:
			break;
		}
	}

	@Override
	public Object doInBackground(int requestCode) throws HttpException {
		return null;
	}

	@Override
	public boolean onIntercept(int requestCode, Object result) {
		if (result != null) {
			if (result instanceof BaseResponse) {
				BaseResponse response = (BaseResponse) result;
				if (!TextUtils.isEmpty(response.getResultCode())) {
					// Example: resultCode "1030103" equals String.valueOf(SINGLE_LOGIN), so it is
					// handled here, while "1030101" falls through to return false.
					if (response.getResultCode().equals(String.valueOf(SINGLE_LOGIN))
							|| response.getResultCode().equals(String.valueOf(CODE_TOKEN_ERROR))
							|| response.getResultCode().equals(String.valueOf(CODE_UPDATE_VERSION))
							|| response.getResultCode().equals(String.valueOf(CLERK_DISMISS))
							) {
						try{
							// With no request config registered, NetCheckIntercept's answer is
							// returned directly and the dialog is left as it is; otherwise reLogin
							// runs and the method returns true. Any exception from either call is
							// swallowed.
							if(RequestCoigImp.getRequestCoig() == null){
								return NetCheckIntercept.onIntercept(response.getResultCode(), response.getResultMsg());
							}else {
								RequestCoigImp.reLogin(Integer.parseInt(response.getResultCode()),response.getResultMsg());
							}
						}catch (Exception e){

						}
						if (mDialog != null && mDialog.isShowing()) {
							mDialog.dismiss();
						}
						return true;
					}
				}
			}
		}
		return false;
	}

}
