/*
 * A deprecated base FragmentActivity. It registers itself with AppManager in onCreate and removes
 * itself in onDestroy. It locks portrait orientation and reports resume and pause to
 * MobclickAgent. It also owns one progress dialog that subclasses show and hide through showDilog
 * and dismissDialog.
 */
package com.bellalia.common.widget;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.bellalia.common.AppManager;
import com.bellalia.common.widget.dialog.BellaliaProgressDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * @desc base activity
 * @note 1.不要再编写新的界面时使用了
 * 2.废弃，无用
 */
@Deprecated
public class DcBaseActivity extends FragmentActivity {

    /**
     * Null until onCreate runs initProgressDialog.
     */
    public ProgressDialog mDialog;
    /**
     * Public codes for subclasses; this class never reads them.
     */
    public static final int CODE_UPDATE_VERSION = 101;
    public static final int CODE_NO_TOKEN = 1030101;
    public static final int CODE_TOKEN_ERROR = 1030102;
    public static final int SINGLE_LOGIN = 1030103;
    public static final int CLERK_DISMISS = 1030111;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        AppManager.getAppManager().addActivity(this);
        initProgressDialog();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onPostCreate(Bundle arg0){
        super.onPostCreate(arg0);
        if(isStatusBarCustomizeEnable()){
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so it is closed while the activity window
        // still exists.
        AppManager.getAppManager().finishActivity(this);
        dismissDialog();
        super.onDestroy();
    }

    private void initProgressDialog() {
        mDialog = new BellaliaProgressDialog(this);
        // Only touches outside the dialog are blocked from closing it; the back key is left at the
        // dialog default.
        mDialog.setCanceledOnTouchOutside(false);
    }

    public void dismissDialog() {
        // Both guards make show and dismiss idempotent, so repeated calls do nothing.
        if (null != mDialog && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void showDilog() {
        if (null != mDialog && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * The cast is unchecked. A wrong target type fails with ClassCastException at the caller's
     * assignment, not here.
     */
    protected <T extends View> T getViewById(int id) {
        return (T) findViewById(id);
    }

    protected <T extends View> T getViewById(View view, int id) {
        return (T) view.findViewById(id);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 默认是可用的，如不需要处理，重写此方法
     */
    protected boolean isStatusBarCustomizeEnable() {
        return true;
    }

}
