/*
 * Gives AppCompatActivity screens the same base plumbing as the FragmentActivity version. Each
 * instance registers with its own class's static observer list, gets an AsyncTaskManager, builds a
 * progress dialog and may lock the screen to portrait, then releases these in onDestroy. It also
 * reports resume and pause to the Umeng MobclickAgent analytics. Requests started through request
 * call back into this activity via OnDataListener, and onIntercept sees session-ending codes
 * before the other hooks. Here portrait depends only on isPortrait, and intercepted codes always
 * go to RequestCoigImp.reLogin.
 */
package com.bellalia.common;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.bellalia.common.async.AsyncTaskManager;
import com.bellalia.common.async.OnDataListener;
import com.bellalia.common.async.RequestCoigImp;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.http.HttpException;
import com.bellalia.common.media.utils.ToastUtils;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.ObserverUtil;
import com.bellalia.common.utils.StatusBarUtil;
import com.bellalia.common.widget.dialog.BellaliaProgressDialog;
import com.umeng.analytics.MobclickAgent;

public class BellaLiaBaseAppCompatActivity extends AppCompatActivity implements
        OnDataListener {
    public ProgressDialog mDialog;
    private AsyncTaskManager mAsyncTaskManager;
    /**
     * A separate static ObserverUtil from BellaLiaBaseActivity's, so observers registered through
     * one class are not seen by the other.
     */
    public static ObserverUtil mObserverUtil;// 观察者模式
    /**
     * There is no static allIsPortrait check in this class; this flag alone decides the
     * orientation lock, and it must be false before onCreate runs to keep rotation.
     */
    public boolean isPortrait = true;
    /**
     * These codes are matched as strings in onIntercept; CODE_NO_TOKEN is not one of those
     * intercepted.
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
        // Registration happens after super.onCreate, and onDestroy removes it, so the static list
        // does not keep destroyed activities.
        mObserverUtil.addObserverObject(this);
        mAsyncTaskManager = AsyncTaskManager.getInstance(this);
        initProgressDialog();
        if (isPortrait) {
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
        // Paired with the onPause call below so the analytics library sees every foreground period
        // open and close.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mObserverUtil.removeObserverObject(this);
        // Unlike BellaLiaBaseActivity, this calls finishActivity rather than removeActivity on the
        // activity manager.
        AppManager.getAppManager().finishActivity(this);
        if (mAsyncTaskManager != null) {
            // Cancels pending requests for this listener, so no callback reaches a destroyed
            // activity.
            mAsyncTaskManager.cancelRequest(this);
        }
        dismissDialog();
        // Not wrapped in try/catch, so an exception from the superclass's onDestroy propagates to
        // the caller.
        super.onDestroy();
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
        // Example: state -999 shows the request-error toast; states other than -400, -999 and -200
        // are ignored.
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
                    // Example: a resultCode of "101" matches CODE_UPDATE_VERSION and is
                    // intercepted; any other code, or an empty one, returns false.
                    if (response.getResultCode().equals(String.valueOf(SINGLE_LOGIN))
                            || response.getResultCode().equals(String.valueOf(CODE_TOKEN_ERROR))
                            || response.getResultCode().equals(String.valueOf(CODE_UPDATE_VERSION))
                            || response.getResultCode().equals(String.valueOf(CLERK_DISMISS))
                            ) {

                        try{
                            // parseInt is given a string already equal to one of the constants, so
                            // it yields that constant. Any exception from reLogin is swallowed,
                            // and the dialog is still dismissed.
                            RequestCoigImp.reLogin(Integer.parseInt(response.getResultCode()),response.getResultMsg());
                        }catch (Exception e){

                        }
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        // Returning true tells the caller the response was consumed here.
                        return true;
                    }
                }
            }
        }
        return false;
    }

}
