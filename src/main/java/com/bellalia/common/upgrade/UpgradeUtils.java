/*
 * Drives an in-app upgrade. It checks the download URL and the network, downloads the package
 * through DownloadManager, and launches the system installer when the download completes. Progress
 * is shown in a dialog, or in a notification while hide is set. downLoadApk is the entry point: it
 * leads to downloads, which builds the notification once and creates the progress dialog before
 * realDown starts the transfer. All state lives in static fields shared across calls, so a single
 * download is tracked at a time, and isDownloading with takeToForeground moves a background
 * download back to the dialog. Upgrade types 3 and 4 decide what happens when the upgrade cannot
 * go ahead: finish the current activity, or finish everything and kill the process.
 */
package com.bellalia.common.upgrade;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.bellalia.common.AppManager;
import com.bellalia.common.BellaLiaApplication;
import com.bellalia.common.media.utils.NetUtil;
import com.bellalia.common.toolbox.CommonUiTools;
import com.bellalia.common.ui.ProxyActivityLife;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VersionCheckUtils;

import java.io.File;

public class UpgradeUtils {

    /**
     * The same id is passed to notify and cancel, so each progress update replaces one
     * notification and cancelNotification removes it.
     */
    private static final int NOTIFY_ID = 102;
    /**
     * Filled only by initNotification and passed to DownloadManager.download; it stays null if the
     * package lookup throws.
     */
    private static String packageName;
    private static String versionName;
    private static NotificationManager manager;
    private static NotificationCompat.Builder builder;
    /**
     * When true, realDown sends progress to the notification and dismisses the dialog. Every
     * completion or error resets it to false, and isDownloading reads it to tell whether a
     * download is running in the background.
     */
    public static boolean hide;
    /**
     * Replaced on each download and by takeToForeground. realDown's callbacks read this field at
     * the moment they fire, so they always update whichever dialog was created last.
     */
    public static UpgradeProgressDialog progressDialog;
    public static UpgradeAlertNoWifiDialog noWifiDialog;
    public static AppInstallHintDialog installHintDialog;

    private static void initNotification() {
        PackageManager packageManager = BellaLiaApplication.getUniqueInstance().getPackageManager();
        // -1 marks an icon that was not found, so setSmallIcon is skipped below when the lookup
        // fails.
        int icon = -1;
        String appName = "";
        try {
            PackageInfo mInfo = packageManager.getPackageInfo(BellaLiaApplication.getUniqueInstance().getPackageName(), 0);
            packageName = mInfo.packageName;
            versionName = mInfo.versionName;
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(BellaLiaApplication.getUniqueInstance().getPackageName(), PackageManager.GET_META_DATA);
            icon = applicationInfo.icon;
            appName = packageManager.getApplicationLabel(mInfo.applicationInfo).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        manager = (NotificationManager) BellaLiaApplication.getUniqueInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel id must equal the one created below, or the notification is not shown on
        // Android O and later.
        builder = new NotificationCompat.Builder(BellaLiaApplication.getUniqueInstance(), "download_apk_channel1");
        if (icon != -1) {
            builder.setSmallIcon(icon);
        }
        String contentTitle = appName + "更新";
        builder.setContentTitle(contentTitle);
        // Maximum 100 and determinate, so realDown can pass a whole percentage.
        builder.setProgress(100, 0, false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel downloadChannel = new NotificationChannel("download_apk_channel1", contentTitle, NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(downloadChannel);
        }
    }

    public static void downLoadApk(int upgradeType, String downLoadUrl) {
        // With no foreground activity there is nothing to show dialogs on, so the upgrade is
        // dropped and the type-specific exit runs.
        final Activity activity = AppManager.getAppManager().currentActivity();
        if (activity == null) {
            dealForceUpgrade(upgradeType);
            return;
        }
        // Only URLs ending in .apk or .bin are downloaded. Anything else, such as a name ending in
        // .zip or an empty string, points the user to the app market and triggers the
        // forced-upgrade exit.
        if (TextUtils.isEmpty(downLoadUrl) || !(downLoadUrl.endsWith(".apk") || downLoadUrl.endsWith(".bin"))) {
            ToastUtil.showToast(activity, "请在应用市场检查更新应用");
            dealForceUpgrade(upgradeType);
        } else if (!NetUtil.checkNetworkEnable(activity)) {
            ToastUtil.showToast(activity, "请检查网络连接");
            dealForceUpgrade(upgradeType);
        } else if (NetUtil.getNetWorkStatus(activity) != 1) {
            // not on Wi-Fi: ask before downloading
            noWifiDialog = new UpgradeAlertNoWifiDialog(activity, upgradeType, view -> downloads(activity, upgradeType, downLoadUrl));
            noWifiDialog.showDialog();
        } else {
            downloads(activity, upgradeType, downLoadUrl);
        }
    }

    private static void downloads(Activity activity, int upgradeType, String downLoadUrl) {
        // The notification is built once and reused by later downloads.
        if (manager == null) {
            initNotification();
        }
        // A fresh download always starts in the foreground dialog.
        hide = false;
        progressDialog = new UpgradeProgressDialog(activity, downLoadUrl, upgradeType);
        progressDialog.showDialog(0);
        realDown(activity, upgradeType, downLoadUrl);
    }

    /**
     * Expects initNotification to have run and progressDialog to be set, as downloads and
     * takeToForeground ensure; realDown sets up neither itself.
     */
    public static void realDown(Activity activity, int upgradeType, String downLoadUrl) {
        DownloadManager.getInstance().download(packageName, versionName, downLoadUrl, new DownLoadObserver() {
            @Override
            public void onNext(DownloadInfo downloadInfo) {
                super.onNext(downloadInfo);
                if (!hide) {
                    progressDialog.showDialog(0);
                    // The percentage is progress*100/total; for example, 512 of 2048 gives 25.
                    progressDialog.setProgress((int) (downloadInfo.progress * 100 / downloadInfo.total));
                } else {
                    // In background mode the dialog is dismissed on every update, and the same
                    // notification id is reposted with the new percentage.
                    progressDialog.dismissDialog(true);
                    builder.setProgress(100, (int) (downloadInfo.progress * 100 / downloadInfo.total), false);
                    android.app.Notification notification = builder.build();
                    // Assigning FLAG_AUTO_CANCEL replaces all other flags and makes a tap on the
                    // notification remove it.
                    notification.flags = android.app.Notification.FLAG_AUTO_CANCEL;
                    manager.notify(NOTIFY_ID, notification);
                }
            }

            @Override
            public void onComplete() {
                hide = false;
                boolean isFinish = false;
                cancelNotification();
                // Counts as finished only when total is non-zero and progress has reached it. A
                // stream that completes short of total skips the install and goes straight to
                // dismissal.
                if (downloadInfo != null && downloadInfo.total != 0 && downloadInfo.progress == downloadInfo.total) {
                    String apkFileName = downloadInfo.fileName;
                    // This listener runs only as checkInstallApk's fallback. It shows a hint
                    // dialog with two click handlers: the first runs the forced-upgrade exit, the
                    // second installs the file.
                    checkInstallApk(apkFileName, upgradeType, apkFileName1 -> {
                        Activity acActivity = AppManager.getAppManager().currentActivity();
                        if (acActivity != null) {
                            installHintDialog = new AppInstallHintDialog(acActivity, view -> dealForceUpgradeDelayed(upgradeType, false), view -> installApk(apkFileName1, upgradeType));
                            installHintDialog.showDialog();
                        } else {
                            dealForceUpgradeDelayed(upgradeType, false);
                        }
                    });
                    isFinish = true;
                }
                // The download entry is released by URL whether or not the file was complete.
                DownloadManager.getInstance().cancel(downLoadUrl);
                // dismissDialog receives false only when a type-4 upgrade finished downloading;
                // every other outcome passes true.
                if (isFinish && upgradeType == 4) {
                    progressDialog.dismissDialog(false);
                } else {
                    progressDialog.dismissDialog(true);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A background failure can only be reported by a toast and by removing the
                // notification. A foreground failure instead switches the dialog to its -1 state.
                if (hide) {
                    hide = false;
                    DownloadManager.getInstance().cancel(downLoadUrl);
                    ToastUtil.showToast(activity, "下载中断，请稍后重试");
                    cancelNotification();
                } else {
                    hide = false;
                    DownloadManager.getInstance().cancel(downLoadUrl);
                    progressDialog.showDialog(-1);
                }
            }
        });
    }

    public static void cancelNotification() {
        if (manager != null) {
            manager.cancel(NOTIFY_ID);
        }
    }

    private static void checkInstallApk(String fileName, int upgradeType, InstallApkListener listener) {
        try {
            // fallback if the proxy activity does not come up within a second
            @SuppressLint("HandlerLeak") Handler handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (listener != null) {
                        listener.install(fileName);
                    } else {
                        dealForceUpgradeDelayed(upgradeType, false);
                    }
                }
            };
            CommonUiTools.startActivityForProxy(new ProxyActivityLife() {
                @Override
                public void onActivityCreated(Activity activity, @Nullable Bundle savedInstanceState) {
                    super.onActivityCreated(activity, savedInstanceState);
                    if (handler != null) {
                        handler.removeMessages(16);
                    }
                    if (activity != null) {
                        // The proxy activity is finished at once, and installApk then looks up the
                        // current activity on its own.
                        activity.finish();
                    }
                    installApk(fileName, upgradeType);
                }
            });
            handler.sendEmptyMessageDelayed(16, 1000);
        } catch (Exception e) {
            e.printStackTrace();
            // If launching the proxy throws, no install is attempted and only a type-4 upgrade
            // exits.
            dealForceUpgradeDelayed(upgradeType, false);
        }
    }

    private static void installApk(String fileName, int upgradeType) {
        try {
            // Prefers the foreground activity and falls back to the application context;
            // FLAG_ACTIVITY_NEW_TASK below lets either one start the installer.
            Context context = AppManager.getAppManager().currentActivity();
            if (context == null) {
                context = BellaLiaApplication.getUniqueInstance();
            }
            if (context == null) {
                return;
            }
            if (Build.VERSION.SDK_INT >= 24) {
                File file = new File(IOUtils.getFilesPath(), fileName);
                Uri apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Lets the installer read the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                context.startActivity(intent);
            } else {
                File file = new File(IOUtils.getFilesPath(), fileName);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                String apkfileName = file.getAbsolutePath();
                Uri uri = Uri.fromFile(new File(apkfileName));
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                context.startActivity(intent);
            }
        } catch (Exception e) {
            // Install failures are only logged; no forced-upgrade exit follows.
            e.printStackTrace();
        }
    }

    /**
     * Called by checkInstallApk's fallback with the downloaded file name.
     */
    interface InstallApkListener {
        void install(String fileName);
    }

    /**
     * Returns true whenever a download is running in background mode, even before an
     * asynchronously fetched URL arrives. With an empty URL the current one is fetched first, and
     * nothing is shown if that result is empty.
     */
    public static boolean isDownloading(Activity activity, String downLoadUrl, int upgradeType) {
        if (hide) {
            if (TextUtils.isEmpty(downLoadUrl)) {
                VersionCheckUtils.getDownloadUrl(activity, result -> {
                    if (!TextUtils.isEmpty(result)) {
                        takeToForeground(activity, result, upgradeType);
                    }
                });
            } else {
                takeToForeground(activity, downLoadUrl, upgradeType);
            }
            return true;
        }
        return false;
    }

    private static void takeToForeground(Activity activity, String downLoadUrl, int upgradeType) {
        // Clearing hide makes realDown's next progress update go to the new dialog instead of the
        // notification.
        hide = false;
        if (manager == null || builder == null) {
            initNotification();
        }
        cancelNotification();
        progressDialog = new UpgradeProgressDialog(activity, downLoadUrl, upgradeType);
        progressDialog.showDialog(0);
    }

    public static void dealForceUpgrade(int upgradeType) {
        // Type 3 closes only the current activity, type 4 closes all activities and ends the
        // process, and any other type does nothing.
        if (upgradeType == 3) {
            Activity activity = AppManager.getAppManager().currentActivity();
            if (activity != null) {
                activity.finish();
            }
        } else if (upgradeType == 4) {
            AppManager.getAppManager().finishAllActivity();
            Process.killProcess(Process.myPid());
        }
    }

    public static void dealForceUpgradeDelayed(int upgradeType, boolean isDelayed) {
        // Only type 4 acts; when delayed, the exit is posted to the main looper 500 ms later.
        if (upgradeType == 4) {
            if (isDelayed) {
                new Handler(Looper.getMainLooper()).postDelayed(() -> dealForceUpgrade(4), 500);
            } else {
                dealForceUpgrade(4);
            }
        }
    }

    public static void deleteFinishedApk() {
        // Runs off the main thread. Only files ending in .apk in the download directory are
        // removed, and every exception is ignored.
        new Thread(() -> {
            try {
                File fileDirectory = new File(IOUtils.getFilesPath());
                // listFiles returns null when the path is not a directory or cannot be read.
                if (!fileDirectory.exists() || fileDirectory.listFiles() == null || fileDirectory.listFiles().length == 0) {
                    return;
                }
                for (File file : fileDirectory.listFiles()) {
                    if (file.getName().endsWith(".apk")) {
                        file.delete();
                    }
                }
            } catch (Exception e) {
            }
        }).start();
    }

    public static boolean hasInstallPermission(Context context) {
        try {
            // From API 26, installing needs the per-app unknown-sources permission. Without it,
            // the settings screen for this package is opened and false is returned; older versions
            // and any exception report true.
            if (Build.VERSION.SDK_INT >= 26) {
                if (!context.getPackageManager().canRequestPackageInstalls()) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                            Uri.parse("package:" + context.getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

}
