/*
 * Checks the given permissions first and answers at once when all are already granted. Otherwise a
 * proxy activity is started through CommonUiTools. While that activity is being created, it
 * registers a multiple-permissions request and launches it. It then reads each permission's state
 * again, shows the optional hint, may open the app's settings page, finishes itself and reports to
 * the callback. The short request methods only choose the permission set and pass fixed defaults
 * to requestPermission: no rationale, no hint, no settings page, own package.
 */
package com.bellalia.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.activity.ComponentActivity;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bellalia.common.toolbox.CommonUiTools;
import com.bellalia.common.ui.ProxyActivityLife;

import java.util.Map;

/**
 * Runtime permission requests from any context: what is not yet granted is asked for from a
 * ProxyActivity, and the answer comes back through RequestPermissionCallback.
 */
public class RequesPermission {

    public interface RequestPermissionCallback {
        /**
         * @param isSuccess every permission is granted
         * @param neverAsk  a permission was refused with "don't ask again"
         * @param requested the system was asked in this call (false when all were already granted)
         */
        void onResultPermission(boolean isSuccess, boolean neverAsk, boolean requested);
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static void requsetCamera(Context context, RequestPermissionCallback callback) {
        requestPermission(context, new String[]{Manifest.permission.CAMERA}, null, 0, callback, false, false, context.getPackageName());
    }

    public static void requsetCameraAndMic(Context context, RequestPermissionCallback callback) {
        requestPermission(context, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, null, 0, callback, false, false, context.getPackageName());
    }

    public static void requsetFileRW(Context context, RequestPermissionCallback callback) {
        // On API 33 and up, image access is asked with READ_MEDIA_IMAGES, the granular media
        // permission that replaced READ_EXTERNAL_STORAGE there; below 33 both storage permissions
        // are asked.
        String[] permissions = Build.VERSION.SDK_INT >= 33
                ? new String[]{Manifest.permission.READ_MEDIA_IMAGES}
                : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        requestPermission(context, permissions, null, 0, callback, false, false, context.getPackageName());
    }

    /** The microphone, for voice verification recordings. */
    public static void requseteVrifyAudio(Context context, RequestPermissionCallback callback) {
        requestPermission(context, new String[]{Manifest.permission.RECORD_AUDIO}, null, 0, callback, false, false, context.getPackageName());
    }

    public static void requsetMic(Context context, RequestPermissionCallback callback, boolean showRationale, boolean openSettings, String packageName) {
        // Same microphone request as requseteVrifyAudio, but with the caller's showRationale,
        // openSettings and packageName instead of the fixed defaults.
        requestPermission(context, new String[]{Manifest.permission.RECORD_AUDIO}, null, 0, callback, showRationale, openSettings, packageName);
    }

    public static void requsetMicPermission(Context context, RequestPermissionCallback callback, boolean showRationale, boolean openSettings, String packageName) {
        requsetMic(context, callback, showRationale, openSettings, packageName);
    }

    /**
     * @param rationale      shown while the system asks, when showRationale is set
     * @param deniedHintRes  string shown when a permission is refused (0 for none)
     * @param openSettings   open the app's settings page after a "don't ask again" refusal
     * @param packageName    package whose settings page is opened
     */
    public static void requestPermission(Context context, String[] permissions, String rationale, int deniedHintRes,
                                         RequestPermissionCallback callback, boolean showRationale, boolean openSettings,
                                         String packageName) {
        // In this case nothing is started, and the callback runs synchronously on the caller's
        // thread with requested false. An empty permissions array also lands here, since
        // allGranted returns true for it.
        if (allGranted(context, permissions)) {
            if (callback != null) callback.onResultPermission(true, false, false);
            return;
        }
        // The rest happens inside the onActivityCreated of the ProxyActivityLife handed to
        // CommonUiTools.startActivityForProxy. The callback is reached only from the permission
        // result below.
        CommonUiTools.startActivityForProxy(new ProxyActivityLife() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // The request is registered in this creation hook because
                // registerForActivityResult must be called before the activity reaches STARTED.
                // The cast requires the proxy activity to be a ComponentActivity.
                super.onActivityCreated(activity, savedInstanceState);
                // The rationale is only a toast shown as the system dialog opens; it needs both
                // the flag and non-empty text.
                if (showRationale && !TextUtils.isEmpty(rationale)) {
                    ToastUtil.showToast(activity, rationale);
                }
                ((ComponentActivity) activity).registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                        (Map<String, Boolean> result) -> {
                            // The result map is ignored and every permission's state is read
                            // again, so a single permission left ungranted makes granted false.
                            boolean granted = allGranted(activity, permissions);
                            boolean neverAsk = false;
                            for (String permission : permissions) {
                                // A permission that is still refused, and for which the system
                                // would no longer show a rationale, is taken as refused with don't
                                // ask again. Example: CAMERA granted and RECORD_AUDIO refused with
                                // that box ticked give granted false and neverAsk true.
                                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED
                                        && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                                    neverAsk = true;
                                }
                            }
                            // The hint is shown on any refusal, whether the refusal was final or
                            // not.
                            if (!granted && deniedHintRes != 0) {
                                ToastUtil.showToast(activity, deniedHintRes);
                            }
                            // The settings page opens only for a final refusal, and only when the
                            // caller asked for it; an empty packageName falls back to the proxy's
                            // own package.
                            if (!granted && neverAsk && openSettings) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.parse("package:" + (TextUtils.isEmpty(packageName) ? activity.getPackageName() : packageName)));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // A failure to open the settings screen is only printed; the proxy
                                // still finishes and the callback still runs.
                                try {
                                    activity.startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // The proxy finishes before the caller is told. requested is always
                            // true on this path because the system request was launched.
                            activity.finish();
                            if (callback != null) callback.onResultPermission(granted, neverAsk, true);
                        }).launch(permissions);
            }
        });
    }

    /**
     * Checks the permissions in order and stops at the first one that is not granted; an empty
     * array counts as all granted.
     */
    private static boolean allGranted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
