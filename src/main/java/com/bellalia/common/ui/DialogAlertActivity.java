/*
 * Despite its name, not an Activity: each instance holds a message, download URL and type, and
 * shows a matching dialog on the current foreground activity. openDialog decides whether a new
 * request is ignored, replaces the old dialog or is shown alongside it. Showing runs on the main
 * thread through realShowDialog, then attachActivityAndShow, then getDialog. Once shown, the
 * instance listens to activity lifecycles and dismisses its dialog if its activity is destroyed.
 * Dismissal clears the static record of the latest instance and stops the lifecycle listening.
 */
package com.bellalia.common.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.bellalia.common.AppManager;
import com.bellalia.common.BellaLiaApplication;
import com.bellalia.common.toolbox.CommonUiTools;
import com.bellalia.router.simpleImpl.DApplicationLike;
import com.bellalia.router.simpleImpl.SimpleActivityLifeCallBack;

import java.lang.ref.WeakReference;

public class DialogAlertActivity extends SimpleActivityLifeCallBack implements DialogInterface.OnDismissListener {
    public static final String TAG = DialogAlertActivity.class.getSimpleName();
    public static int showDialogTime = 100;
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_NOT_CANCEL = 1;
    public static final int TYPE_UPGRADE_SUGESST = 2;
    public static final int TYPE_UPGRADE_FORCE_MODULE = 3;
    public static final int TYPE_UPGRADE_FOCUS = 4;
    private Dialog innerDialog;
    private Activity attackActivity;
    /**
     * Latest requested instance, held weakly; a pending show keeps it alive through the posted
     * lambda until it runs.
     */
    private static WeakReference<DialogAlertActivity> showDialog;
    private String msg;
    private int type;
    private String downloadUrl;

    /**
     * True once an activity was assigned, even if no dialog could then be built or shown.
     */
    public boolean isAttackActivity() {
        return attackActivity != null;
    }

    /**
     * Lifecycle callbacks are registered only after show() succeeds, so failed or unknown types
     * never register.
     */
    public void attachActivityAndShow(Activity attackActivity) {
        try {
            this.attackActivity = attackActivity;
            innerDialog = getDialog(attackActivity);
            if (innerDialog != null) {
                innerDialog.show();
                DApplicationLike.app.registerActivityLifecycleCallbacks(this);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Compared by identity, so only the destruction of the activity the dialog was built on
        // closes it.
        if (this.attackActivity == activity && innerDialog != null && innerDialog.isShowing()) {
            innerDialog.dismiss();
        }
    }

    /**
     * 弹框,type具体值
     *
     * @param type int 0:可取消，1不可取消，2建议升级，3模块强制升级，4升级
     */
    public DialogAlertActivity(String msg, String downloadUrl, int type) {
        this.msg = msg;
        this.downloadUrl = downloadUrl;
        this.type = type;
    }

    /**
     * Calls onDismiss itself, so the cleanup also runs when the dialog was never showing; for a
     * showing dialog the listener set in getDialog runs it as well.
     */
    private void dismiss() {
        if (innerDialog != null && innerDialog.isShowing()) {
            innerDialog.dismiss();
        }
        onDismiss(innerDialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clears the record only while it still points at this instance, so a newer dialog stays
        // tracked.
        if (showDialog != null && showDialog.get() == this) {
            showDialog = null;
        }
        DApplicationLike.app.unregisterActivityLifecycleCallbacks(this);
    }

    /**
     * Types 0 and 1 build the same logout dialog and differ only in being cancelable; the upgrade
     * types are never cancelable. An unknown type returns null.
     */
    private Dialog getDialog(Activity activity) {
        Dialog dialog = null;
        boolean cancelable = false;
        switch (type) {
            case TYPE_UPGRADE_FOCUS:
                dialog = CommonUiTools.focusUpgradeDialog(activity, msg, downloadUrl);
                break;
            case TYPE_UPGRADE_FORCE_MODULE:
                dialog = CommonUiTools.moduleForceUpgradeDialog(activity, msg, downloadUrl);
                break;
            case TYPE_UPGRADE_SUGESST:
                dialog = CommonUiTools.sugesstUpgradeDialog(activity, msg, downloadUrl);
                break;
            case TYPE_NOT_CANCEL:
                dialog = CommonUiTools.logoutDialog(activity, msg);
                break;
            case TYPE_NORMAL:
                dialog = CommonUiTools.logoutDialog(activity, msg);
                cancelable = true;
                break;
            default:
                break;
        }
        if (dialog != null) {
            dialog.setCancelable(cancelable);
            dialog.setOnDismissListener(this);
        }
        return dialog;
    }

    /**
     * A pending, unattached dialog blocks new requests. A focus upgrade already showing blocks
     * another focus upgrade. An attached dialog on an activity that is no longer current is
     * dismissed first, while one on the current activity stays under the new one.
     */
    public static void openDialog(String msg, int type, String downloadUrl) {
        DialogAlertActivity oldDialog = showDialog == null ? null : showDialog.get();
        if (oldDialog != null && !oldDialog.isAttackActivity()) return;//已有的还未显示，不能响应

        if (oldDialog != null && oldDialog.isAttackActivity() && oldDialog.type == TYPE_UPGRADE_FOCUS
                && type == TYPE_UPGRADE_FOCUS) {
            //已有的升级弹框正在显示，不弹新的升级弹框
            return;
        }
        Activity activity = AppManager.getAppManager().currentActivity();
        if (oldDialog != null) {
            try {
                if (oldDialog.attackActivity != activity) {
                    //上一个dialog所依赖的activity已经不在前台，关闭依赖于该Activit的dialog，展现当前新的dialog
                    oldDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        DialogAlertActivity dialogAlertActivity = new DialogAlertActivity(msg, downloadUrl, type);
        showDialog = new WeakReference<DialogAlertActivity>(dialogAlertActivity);
        // For the non-cancelable type the logout callback runs first and the dialog follows 500 ms
        // later on the main looper.
        if (type == TYPE_NOT_CANCEL && BellaLiaApplication.getCallBackInstance() != null) {
            //先执行登出回调，再延迟弹框
            BellaLiaApplication.getCallBackInstance().LoginOutApp(AppManager.getAppManager().currentActivity());
            new Handler(Looper.getMainLooper()).postDelayed(() -> realShowDialog(dialogAlertActivity), 500);
        } else {
            // With no current activity nothing is scheduled.
            if (activity != null) activity.runOnUiThread(() -> realShowDialog(dialogAlertActivity));
        }
    }

    private static void realShowDialog(DialogAlertActivity dialog) {
        // The current activity is read again, since it may have changed between scheduling and
        // running; a finishing activity gets no dialog.
        Activity activity = AppManager.getAppManager().currentActivity();
        if (activity == null || activity.isFinishing()) return;
        dialog.attachActivityAndShow(activity);
    }

    public static void openDialog(String msg, int type) {
        // Uses an empty download URL for dialogs that carry no link.
        openDialog(msg, type, "");
    }
}
