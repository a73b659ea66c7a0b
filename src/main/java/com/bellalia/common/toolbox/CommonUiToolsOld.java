/*
 * Provides a lazily created singleton plus static helpers for upgrade prompts, login checks and
 * the download-page lookup. appVersionUpdate builds a prompt whose upgrade button opens the
 * download page with ACTION_VIEW. It shows that prompt only when the given activity is the top
 * activity of the running task, and it keeps one prompt per activity class in the static map,
 * dismissing the earlier one first. showAppUpdateDialog shows a prompt for an explicit URL without
 * that bookkeeping. getDownLoadUrl maps the package name to a page, falling back to a default for
 * packages not listed or when the package lookup fails.
 */
package com.bellalia.common.toolbox;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import com.bellalia.common.R;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.dialog.RedPackageDialog;
import com.bellalia.common.widget.dialog.UpgradeDialog;

import java.util.HashMap;
import java.util.List;

public class CommonUiToolsOld {

    //缓存升级弹窗的实例,避免重复弹出
    public static HashMap<String, UpgradeDialog> map = new HashMap<String, UpgradeDialog>();
    /**
     * Instance returned by getInstance, created on its first call.
     */
    public static CommonUiToolsOld commonUiTools;
    public static UpgradeDialog upgradeDialog;
    private CommonUiToolsOld() {

    }

    /**
     * Returns the shared instance, creating it when the field is still null.
     */
    public static CommonUiToolsOld getInstance() {
        if (commonUiTools == null) {
            synchronized (CommonUiTools.class) {
                commonUiTools = new CommonUiToolsOld();
            }
        }
        return commonUiTools;
    }

    /**
     * 版本更新提示，仅在当前位于栈顶的Activity上弹出
     */
    public void appVersionUpdate(final Context context, String msg) {

        // Does nothing unless the context is an Activity, because the top-activity check below
        // compares against that activity's component name.
        if (context != null && context instanceof Activity) {
            final UpgradeDialog messageDialog = new UpgradeDialog(context,
                    context.getResources().getString(R.string.cancel),
                    context.getResources().getString(R.string.update_str), msg);
            Activity a = (Activity) context;

            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Asks the system for only the most recent task and reads the class name of its top
            // activity.
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
            String runningActivity = runningTaskInfos.get(0).topActivity.getClassName();

            messageDialog.setOnCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    messageDialog.dismiss();
                }
            });
            messageDialog.setOnUpgradeListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    messageDialog.dismiss();

                    // The upgrade button opens the page from CommonUiTools.getDownLoadUrl, not
                    // from this class's own getDownLoadUrl.
                    Intent downLoadIntent = new Intent();
                    downLoadIntent.setAction(Intent.ACTION_VIEW);
                    downLoadIntent.setData(Uri.parse(CommonUiTools.getDownLoadUrl(context)));
                    context.startActivity(downLoadIntent);
                }
            });

            // The prompt is shown only when this activity is the one on top; otherwise it is built
            // and never shown.
            if (a.getComponentName() != null && a.getComponentName().getClassName().equals(runningActivity)) {
                // A prompt already showing for the same activity class is dismissed first so only
                // one stays visible. Exceptions from that dismissal are ignored.
                if (map.get(runningActivity) != null && map.get(runningActivity).isShowing()) {
                    try {
                        map.get(runningActivity).dismiss();
                    } catch (Exception e) {

                    }
                }

                if (!messageDialog.isShowing()) {
                    // Records the new prompt under the activity's class name so the next call can
                    // find and replace it.
                    map.put(a.getComponentName().getClassName(), messageDialog);
                    messageDialog.show();
                }
            }


        }
    }

    public void appVersionUpdates(Context context, String msg) {

    }


    /**
     * Starts the intent as given, without adding flags. Any exception is logged and shown as the
     * download-failure string resource in a toast.
     */
    public static void startActivity(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
            ToastUtil.showToast(context, R.string.download_failure);

        }
    }

    public static String getDownLoadUrl(Context context) {
        String url = "";
        try {
            // Reads the package name through PackageManager; if that lookup throws
            // NameNotFoundException, the default page is used.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (packageInfo.packageName.equals("com.bellalia.dgroupdoctor")) {
                url = "http://downloads.example/health/web/app/downDoctor.html";
            } else if (packageInfo.packageName.equals("com.bellalia.dgrouppatient")) {
                url = "http://downloads.example/health/web/app/downPatient.html";
            } else if (packageInfo.packageName.equals("com.bestunimed.dgroupdoctor")) {
                url = "http://downloads.example/health/web/app/downDoctor.html?app=bd&";
            } else if (packageInfo.packageName.equals("com.bestunimed.dgrouppatient")) {
                url = "http://downloads.example/health/web/app/downPatient.html?app=bd&";
            } else if (packageInfo.packageName.equals("com.bellalia.dgroupdoctorcompany")) {
                //医药代表
                url = "http://downloads.example/drugorg/web/h5/downloadApp/downDrug.html";
            } else if (packageInfo.packageName.equals("com.bellalia.medicine")) {
                //药店端
                url = "http://downloads.example/drug/web/dev/content/htmlPages/downDrugStore.html";
            } else if (packageInfo.packageName.equals("com.bellalia.androideda")) {
                //EDA端
                url = "http://downloads.example/health/web/app/downloadEDA.html";
            } else if (packageInfo.packageName.equals("com.bellalia.medicalcircle")) {
                url = "http://downloads.example/health/web/app/downloadDoctorApp.html";

            } else if (packageInfo.packageName.equals("com.bellalia.dgroupdoctornewassistant")) {
                url = "http://downloads.example/health/web/app/downloadAssistant.html";

            } else {
                // Any package not matched above gets the default page.
                url = "http://downloads.example/health/web/app/downloadDoctorApp.html";
            }

        } catch (PackageManager.NameNotFoundException e) {
            url = "http://downloads.example/health/web/app/downloadDoctorApp.html";
        }
        return url;
    }

    /**
     * 未登录->跳到登录页，返回是否发生了跳转
     */
    public static boolean jumpToLoginIfNot(Context act) {
        // Returns true only when the user was not logged in and the login screen was launched.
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
        // Picks the first URL for a logged-in user and the second otherwise.
        boolean isLogin = JumpHelper.method.isLogin();
        if (!isLogin) {
            return urlLogout;
        }
        return urlLogin;
    }

    /**
     * 升级弹出框
     */
    public static void showAppUpdateDialog(final Context context, final String downloadUrl, String title) {

        // Built with the upgrade-now label and the given title, then shown immediately. Confirming
        // dismisses it and opens downloadUrl with ACTION_VIEW.
        final UpgradeDialog upgradeDialog = new UpgradeDialog(context,
                context.getResources().getString(R.string.upgrade_now_str), title);
        upgradeDialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                upgradeDialog.dismiss();
            }
        });
        upgradeDialog.setOnUpgradeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upgradeDialog.dismiss();
                Intent downLoadIntent = new Intent();
                downLoadIntent.setAction(Intent.ACTION_VIEW);
                downLoadIntent.setData(Uri.parse(downloadUrl));
                context.startActivity(downLoadIntent);
            }
        });
        upgradeDialog.show();
    }


    /**
     * Shows the red-packet dialog for the amount and allows closing it by touching outside.
     */
    public static void showRedPackageDialog(Context context, String money) {
        // 展示红包对话框
        RedPackageDialog dialog = new RedPackageDialog(context, money);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
    }
}
