/*
 * Builds and shows the app's shared dialogs and provides small UI helpers: a logout confirmation,
 * login checks, three kinds of app-upgrade prompt, a module-update prompt, view snapshots,
 * activity launching and a download-page lookup by package name. The upgrade prompts share the
 * static upgradeDialog and moduleUpdateDialog fields. Each builder first calls checkDownloading,
 * which may dismiss what is already on screen, and gets null back when the new prompt must not
 * appear. When the user confirms, the dialog is dismissed and checkDownloadUrl either downloads
 * from the given URL or first fetches a URL asynchronously through VersionCheckUtils, then hands
 * off to UpgradeUtils.
 */
package com.bellalia.common.toolbox;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;

import com.bellalia.common.AppManager;
import com.bellalia.common.BellaLiaApplication;
import com.bellalia.common.R;
import com.bellalia.common.interfaces.IProxyActivityLife;
import com.bellalia.common.ui.ProxyActivity;
import com.bellalia.common.upgrade.UpgradeDialogNew;
import com.bellalia.common.upgrade.UpgradeUtils;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VersionCheckUtils;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.common.widget.dialog.ModuleUpdateDialog;
import com.bellalia.common.widget.dialog.RedPackageDialog;

public class CommonUiTools {
    /**
     * Holds the most recently built upgrade prompt of any type; each builder overwrites it, and
     * checkDownloading reads its dialog type to decide whether a new prompt may replace it.
     */
    private static UpgradeDialogNew upgradeDialog;

    /**
     * Most recent module-update prompt; checkDownloading dismisses it whenever any upgrade or
     * module prompt is requested.
     */
    private static ModuleUpdateDialog moduleUpdateDialog;

    /**
     * Builds a one-button message dialog but does not show it. Confirming calls the
     * application-level LoginOutApp callback when one is registered, then dismisses the dialog.
     */
    public static Dialog logoutDialog(final Activity activity, String msg) {
        CustomDialog.CustomClickEvent customClickEvent = new CustomDialog.CustomClickEvent() {

            @Override
            public void onDismiss(CustomDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onClick(CustomDialog dialog) {
                // The callback instance may be absent; in that case the dialog still closes, but
                // no logout call is made.
                if (BellaLiaApplication.getCallBackInstance() != null) {
                    BellaLiaApplication.getCallBackInstance().LoginOutApp(activity);
                }
                dialog.dismiss();
            }
        };
        CustomDialog.Builder builder = new CustomDialog.Builder(activity, customClickEvent).setMessage(msg).setPositive(activity.getString(R.string.sure));
        Dialog dialog = builder.create();
        return dialog;
    }

    /**
     * 未登录->跳到登录页，返回是否发生了跳转
     */
    public static boolean jumpToLoginIfNot(Context act) {
        // Returns true only when the user is not logged in and the login screen was launched, so
        // callers can stop their own flow on true.
        boolean isLogin = JumpHelper.method.isLogin();
        if (!isLogin) {
            JumpHelper.jump(act, null, "LoginActivity", -1);
        }
        return !isLogin;
    }

    /**
     * 根据登录状态返回对应的URL
     */
    public static String getUrlByStatus(String urlLogin, String urlLogout) {
        boolean isLogin = JumpHelper.method.isLogin();
        if (!isLogin) {
            return urlLogout;
        }
        return urlLogin;
    }

    /**
     * 强制升级
     */
    public static Dialog moduleForceUpgradeDialog(final Activity activity, String version, final String downloadUrl) {
        // Returns null when a download is in progress or a prompt of equal or higher type is
        // already showing, so callers must handle a null dialog. This variant is built but left to
        // the caller to show.
        if (checkDownloading(activity, downloadUrl, 3)) {
            return null;
        }
        upgradeDialog = new UpgradeDialogNew(activity, activity.getString(UpgradeDialogNew.upgradeCancelStrId),
                activity.getString(UpgradeDialogNew.updateStrId), version, 3);
        // Cancelling this prompt also finishes the hosting activity.
        upgradeDialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                upgradeDialog.dismiss();
                activity.finish();
            }
        });
        upgradeDialog.setOnUpgradeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without install permission the click returns early and the prompt stays open, so
                // the user can tap again.
                if (!UpgradeUtils.hasInstallPermission(activity)) {
                    return;
                }
                upgradeDialog.dismiss();
                checkDownloadUrl(activity, 3, downloadUrl);
            }
        });
        return upgradeDialog;
    }

    /**
     * 提示升级
     */
    public static Dialog sugesstUpgradeDialog(final Activity activity, String version, final String downloadUrl,
            final DialogInterface.OnClickListener cancelListenner) {
        // Unlike the other two builders, this one shows the dialog before returning it. It returns
        // null without showing anything when checkDownloading blocks it.
        if (checkDownloading(activity, downloadUrl, 2)) {
            return null;
        }
        upgradeDialog = new UpgradeDialogNew(activity, activity.getString(UpgradeDialogNew.cancelStrId),
                activity.getString(UpgradeDialogNew.updateStrId), version, 2);
        upgradeDialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                upgradeDialog.dismiss();
                // The optional listener is called after dismissal, receiving the dialog and a
                // which value of 0.
                if (cancelListenner != null) {
                    cancelListenner.onClick(upgradeDialog, 0);
                }
            }
        });
        upgradeDialog.setOnUpgradeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UpgradeUtils.hasInstallPermission(activity)) {
                    return;
                }
                upgradeDialog.dismiss();
                checkDownloadUrl(activity, 2, downloadUrl);
            }
        });
        upgradeDialog.show();
        return upgradeDialog;
    }

    /**
     * Convenience overload with no cancel callback.
     */
    public static Dialog sugesstUpgradeDialog(final Activity activity, String version, final String downloadUrl) {
        return sugesstUpgradeDialog(activity, version, downloadUrl, null);
    }

    /**
     * 强制更新（无取消按钮，由调用方显示）
     */
    public static Dialog focusUpgradeDialog(final Activity activity, String version, final String downloadUrl) {
        // Built with an empty cancel label, so this prompt offers only the upgrade action. The
        // caller must show the returned dialog.
        if (checkDownloading(activity, downloadUrl, 4)) {
            return null;
        }
        upgradeDialog = new UpgradeDialogNew(activity, "", activity.getString(UpgradeDialogNew.updateStrId), version,
                4);
        upgradeDialog.setOnUpgradeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UpgradeUtils.hasInstallPermission(activity)) {
                    return;
                }
                upgradeDialog.dismiss();
                checkDownloadUrl(activity, 4, downloadUrl);
            }
        });
        return upgradeDialog;
    }

    public static Dialog focusUpgradeDialog(final Activity activity, String version) {
        // Passing an empty URL makes checkDownloadUrl fetch the download address through
        // VersionCheckUtils once the user confirms.
        return focusUpgradeDialog(activity, version, "");
    }

    /**
     * 弹出模块升级提示框
     */
    public static void showModuleUpdateDialog(final Context context) {
        // Requires a current activity from AppManager; with none, nothing is shown. The dialog is
        // built with the given context, while the permission check uses the activity.
        final Activity activity = AppManager.getAppManager().currentActivity();
        if (activity == null) {
            return;
        }

        // Checked with type 2 and no URL, so any showing upgrade prompt of type 2 or higher blocks
        // this dialog.
        if (checkDownloading(activity, null, 2)) {
            return;
        }

        moduleUpdateDialog = new ModuleUpdateDialog(context);
        moduleUpdateDialog.setOnUpdateListener(view -> {
            if (!UpgradeUtils.hasInstallPermission(activity)) {
                return;
            }

            moduleUpdateDialog.dismiss();
            // Passing null forces the URL to be fetched through VersionCheckUtils before
            // downloading.
            checkDownloadUrl(context, 2, null);
        });
        moduleUpdateDialog.show();
    }

    /**
     * 获取下载地址并下载apk
     *
     * @param upgradeType 升级类型
     */
    private static void checkDownloadUrl(final Context context, final int upgradeType, String downloadUrl) {
        // A null or empty URL triggers an asynchronous lookup. If the lookup also yields nothing,
        // UpgradeUtils.dealForceUpgrade is called with the upgrade type instead of starting a
        // download. A non-empty URL is downloaded directly.
        if (TextUtils.isEmpty(downloadUrl)) {
            VersionCheckUtils.getDownloadUrl(context, url -> {
                if (TextUtils.isEmpty(url)) {
                    UpgradeUtils.dealForceUpgrade(upgradeType);
                } else {
                    UpgradeUtils.downLoadApk(upgradeType, url);
                }
            });
        } else {
            UpgradeUtils.downLoadApk(upgradeType, downloadUrl);
        }
    }

    /**
     * 判断是否正在下载
     */
    private static boolean checkDownloading(Activity activity, String downloadUrl, int upgradeType) {
        // An open download-progress, no-Wi-Fi or install-hint dialog suppresses the new prompt.
        if (UpgradeUtils.progressDialog != null && UpgradeUtils.progressDialog.isShowing()) {
            return true;
        }
        if (UpgradeUtils.noWifiDialog != null && UpgradeUtils.noWifiDialog.isShowing()) {
            return true;
        }
        if (UpgradeUtils.installHintDialog != null && UpgradeUtils.installHintDialog.isShowing()) {
            return true;
        }
        // A module-update prompt never blocks; it is closed so the new prompt can take its place.
        if (moduleUpdateDialog != null && moduleUpdateDialog.isShowing()) {
            moduleUpdateDialog.dismiss();
        }
        if (upgradeDialog != null && upgradeDialog.isShowing()) {
            // A showing prompt of equal or higher type wins. For example, with a type 3 prompt
            // showing, a type 2 request returns true and is skipped, while a type 4 request
            // dismisses it and continues.
            if (upgradeType <= upgradeDialog.getDialogType()) {
                return true;
            }
            upgradeDialog.dismiss();
        }
        // Last, defers to UpgradeUtils to check for a download already running for this URL and
        // type.
        if (UpgradeUtils.isDownloading(activity, downloadUrl, upgradeType)) {
            return true;
        }
        return false;
    }

    /**
     * Returns a copy of the view's current drawing, or null for a null view or when no cache
     * bitmap was produced.
     */
    public static Bitmap getDrawingCache(View iv) {
        if (iv == null) return null;
        iv.setDrawingCacheEnabled(true);
        Bitmap bitmap = iv.getDrawingCache();
        Bitmap tarBitmap = null;
        if (bitmap != null) {
            // The cache bitmap is copied into a new RGB_565 bitmap, which drops the alpha channel.
            // The copy is needed because disabling the drawing cache below releases the cache
            // bitmap.
            tarBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                    Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(tarBitmap);
            @SuppressWarnings("deprecation")
            Paint paint = new Paint();
            canvas.drawBitmap(bitmap, 0, 0, paint);
        }
        iv.setDrawingCacheEnabled(false);
        return tarBitmap;
    }

    /**
     * Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK; the
     * read-URI grant is added in the same case. Any failure is logged and reported with a
     * download-failure toast rather than thrown.
     */
    public static void startActivity(Context context, Intent intent) {
        try {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            context.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
            ToastUtil.showToast(context, "下载失败");
        }
    }

    /**
     * Chooses the download page by the running app's package name. Any package not listed keeps
     * the initial default page, and several packages share a page.
     */
    public static String getDownLoadUrl(Context context) {
        String url = "http://downloads.example/health/web/app/downloadDoctorApp.html";
        String packageName = context.getPackageName();
        if ("com.bellalia.dgroupdoctor".equals(packageName)) {
            url = "http://downloads.example/health/web/app/downDoctor.html";
        } else if ("com.bellalia.dgrouppatient".equals(packageName)) {
            url = "http://downloads.example/health/web/app/downPatient.html";
        } else if ("com.bestunimed.dgroupdoctor".equals(packageName)) {
            url = "http://downloads.example/health/web/app/downDoctor.html?app=bd&";
        } else if ("com.bestunimed.dgrouppatient".equals(packageName)) {
            url = "http://downloads.example/health/web/app/downPatient.html?app=bd&";
        } else if ("com.bellalia.dgroupdoctorcompany".equals(packageName)) {
            //医药代表
            url = "http://downloads.example/drugorg/web/h5/downloadApp/downDrug.html";
        } else if ("com.bellalia.medicine".equals(packageName)) {
            //药店端
            url = "http://downloads.example/drug/web/dev/content/htmlPages/downDrugStore.html";
        } else if ("com.bellalia.androideda".equals(packageName)) {
            //EDA端
            url = "http://downloads.example/health/web/app/downloadEDA.html";
        } else if ("com.bellalia.medicalcircle".equals(packageName)) {
            url = "http://downloads.example/health/web/app/downloadDoctorApp.html";

        } else if ("com.bellalia.dgroupdoctornewassistant".equals(packageName)) {
            url = "http://downloads.example/health/web/app/downloadAssistant.html";

        } else if ("com.bellalia.doctorhelper".equals(packageName)) {
            url = "http://downloads.example/doctorAssistant/web/#/loadApp?updateApp=true";

        } else if ("com.bellalia.yhzj".equals(packageName)) {
            url = "http://downloads.example/patientWechat/web/#/loadApp?updateApp=true";

        } else if ("com.chinamediportal.videolink".equals(packageName)) {
            url = "https://downloads.example/xgShiXunTong/web/dist/#/downLoad-app";

        } else if ("com.yude.jieyao".equals(packageName)) {
            url = "https://partner-downloads.example/mum/web/h5/download/appUpdate.html";

        } else if ("com.bellalia.yiyaoren".equals(packageName)) {
            url = "https://partner-downloads.example/mum/web/h5/download/appUpdate.html";

        }
        return url;
    }

    /**
     * Shows the red-packet dialog for the given amount and lets a touch outside it close the
     * dialog.
     */
    public static void showRedPackageDialog(Context context, String money) {
        // 展示红包对话框
        RedPackageDialog dialog = new RedPackageDialog(context, money);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
    }

    public static void startActivityForProxy(IProxyActivityLife life){
        // Creates the proxy activity with a null first argument and the given lifecycle callbacks.
        ProxyActivity.create(null, life);
    }

}
