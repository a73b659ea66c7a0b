/*
 * Turns the back key into a double-press exit. The first press shows a toast and opens a 2-second
 * window, and a second press inside that window exits through AppManager.AppExit. The window
 * closes on its own through a delayed runnable on the main looper.
 */
package com.bellalia.common.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Toast;

import com.bellalia.common.AppManager;
import com.bellalia.dccommon.R;

public class DoubleClickExitHelper {
    private Handler mHandler;
    /**
     * True only between a first back press and the runnable firing or the app exiting.
     */
    private boolean isOnKeyBacking;
    private Toast mBackToast;
    private final Activity mActivity;

    private Runnable onBackTimeRunnable = new Runnable() {

        @Override
        public void run() {
            isOnKeyBacking = false;
            if(mBackToast != null){
                mBackToast.cancel();
            }
        }
    };

    public DoubleClickExitHelper(Activity activity) {
        mActivity = activity;
        // Bound to the main looper, so the reset runnable runs on the UI thread wherever the
        // helper is built.
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Returns false for other keys so the caller handles them normally. Returns true for every
     * back press.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event, int userRole) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (isOnKeyBacking) {
            // The pending reset is removed before exiting so it does not run afterwards.
            mHandler.removeCallbacks(onBackTimeRunnable);
            if(mBackToast != null){
                mBackToast.cancel();
            }
            AppManager.getAppManager().AppExit(mActivity);
            return true;
        } else {
            isOnKeyBacking = true;
            // The toast is built only once. Its text is fixed by the userRole of the first press,
            // with role 2 picking the alternate message, and later roles do not change it.
            if(mBackToast == null){
                if(userRole == 2){
                    mBackToast = Toast.makeText(mActivity, R.string.back_exit_bd_tips, Toast.LENGTH_LONG);
                }else {
                    mBackToast = Toast.makeText(mActivity, R.string.back_exit_tips, Toast.LENGTH_LONG);
                }
            }
            mBackToast.show();
            mHandler.postDelayed(onBackTimeRunnable, 2000);
            return true;
        }
    }
}
