/*
 * Asks the server for app version data and reacts in several ways through three checkHasNewVersion
 * overloads and getDownloadUrl. Each one builds an empty-parameter GET request, sends it
 * asynchronously through DcNet and handles the reply in an anonymous NormalResponseCallback. Only
 * getDownloadUrl reacts to failure; the other three ignore it. The overloads show an upgrade
 * dialog or hand the data to a caller. They can also limit repeats with a stored timestamp or a
 * stored ignored version. getDownloadUrl takes the download link from the same endpoint and
 * reports it, or null, through DownloadUrlResult.
 */
package com.bellalia.common.utils;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.bellalia.common.BellaLiaApplication;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.bean.VersionInfo;
import com.bellalia.common.media.utils.SharedPreferenceUtil;
import com.bellalia.common.toolbox.CommonUiTools;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.RequestParams;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;

public class VersionCheckUtils {
    public final static String GET_LATEST_APP_VERSION = "/appService/getLatestAppVersion";
    public final static String UPDATE_RECORD = "UPDATE_RECORD";
    /**
     * 86400000 ms is one day, so the gap is 8,640,000 ms, or 2.4 hours.
     */
    private final static long updateGap = 86400000/10;

    public static void checkHasNewVersion(final Activity context, final boolean recordGap) {
        if (recordGap) {
            // The -1 default means no check was recorded, so the condition below is false and the
            // request proceeds.
            long lastUpdateTimestamp = SharedPreferenceUtil.getLong(context, UPDATE_RECORD, -1);
            // Example: last dialog at T, now T plus 1 hour; T is greater than now minus 2.4 hours,
            // so the check is skipped.
            if (lastUpdateTimestamp > System.currentTimeMillis() - updateGap) {
                return;
            }
        }
        RequestParams.Builder requestParams = RequestParams.builder();
        RequestBean.Builder requestBean = RequestBean.builder()
                .setMethod("GET")
                .setParams(requestParams)
                .setUrl(GET_LATEST_APP_VERSION);
        DcNet.with(context)
                .doAsynRequest(requestBean, new NormalResponseCallback<VersionInfo>() {
                    @Override
                    public void onSuccessful(String message, final VersionInfo data) {
                        // No dialog here also means no timestamp is saved, so every later call
                        // with recordGap still sends a request until a newer version is found.
                        if (data == null || !VersionUtils.hasNewVersion(context,data.version)) {
                            return;
                        }
                        CommonUiTools.sugesstUpgradeDialog(context, data.info,data.downloadUrl);

                        // The timestamp is written only after the dialog was shown, which is what
                        // the gap check at the top reads.
                        if (recordGap) {
                            SharedPreferenceUtil.putLong(context, UPDATE_RECORD, System.currentTimeMillis());
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, String message, String rawData, ResponseBean<VersionInfo> bean) {

                    }


                });

    }

    /**
     * Uses a separate endpoint and forwards the response data unchanged, even when it is null; on
     * failure the callback is not invoked at all.
     */
    public static void checkHasNewVersion(final Activity activity, final IversionData iversionData) {
        RequestParams.Builder requestParams = RequestParams.builder();
        RequestBean.Builder requestBean = RequestBean.builder()
                .setMethod("GET")
                .setParams(requestParams)
                .setUrl("appversion/version/nologin/getForceUpgradeInfo");
        DcNet.with(activity)
                .doAsynRequest(requestBean, new NormalResponseCallback<VersionInfo>() {
                    @Override
                    public void onSuccessful(String message, final VersionInfo data) {
                        if (iversionData!=null){
                            iversionData.getVersionData(data);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String message, String rawData, ResponseBean<VersionInfo> bean) {

                    }


                });

    }

    /**
     * Receives the raw version data from the force-upgrade overload.
     */
    public interface IversionData{
        public void getVersionData(VersionInfo version);
    }

    /**
     * Instead of a time gap, this overload suppresses the dialog for a version the user has
     * already dismissed through the dialog's listener.
     */
    public static void checkHasNewVersion(final Activity context){
        RequestParams.Builder requestParams = RequestParams.builder();
        RequestBean.Builder requestBean = RequestBean.builder()
                .setMethod("GET")
                .setParams(requestParams)
                .setUrl(GET_LATEST_APP_VERSION);
        DcNet.with(context)
                .doAsynRequest(requestBean, new NormalResponseCallback<VersionInfo>() {
                    @Override
                    public void onSuccessful(String message, final VersionInfo data) {
                        if (data == null) {
                            return;
                        }
                        // An unset preference reads as "", so this only returns early when the
                        // server version equals the stored one.
                        String ingoreVersionSp = getIgnoreVersionSp(context);
                        if (ingoreVersionSp.equals(data.version)) {
                            return;
                        }
                        if (!VersionUtils.hasNewVersion(context,data.version)) {
                            return;
                        }
                        // The listener stores this version, so later calls for the same version
                        // stop at the equality check. A different newer version still shows the
                        // dialog.
                        CommonUiTools.sugesstUpgradeDialog(context, data.info, data.downloadUrl,
                                (dialog, which) -> putIgnoreVersionSp(context, data.version));
                    }

                    @Override
                    public void onFailure(int statusCode, String message, String rawData, ResponseBean<VersionInfo> bean) {

                    }


                });
    }

    private final static String SP_IGNORE_VERSION = "ignoreVersion";

    /**
     * commit writes synchronously on the calling thread, so the ignored version is persisted
     * before this returns.
     */
    public static void putIgnoreVersionSp(Context context, String version) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString
                (SP_IGNORE_VERSION, version).commit();
    }

    /**
     * Returns "" when no version has been ignored yet.
     */
    public static String getIgnoreVersionSp(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString
                (SP_IGNORE_VERSION,"");
    }

    /**
     * Shows a loading dialog only for BellaLiaBaseActivity; every path below dismisses it before
     * calling back.
     */
    public static void getDownloadUrl(Context context, DownloadUrlResult result) {
        if (context instanceof BellaLiaBaseActivity) {
            ((BellaLiaBaseActivity) context).showDilog();
        }
        RequestParams.Builder requestParams = RequestParams.builder();
        RequestBean.Builder requestBean = RequestBean.builder()
                .setMethod("GET")
                .setParams(requestParams)
                .setUrl(GET_LATEST_APP_VERSION);
        // The request is made with the application instance. The passed context is used only for
        // the loading dialog and the toast.
        DcNet.with(BellaLiaApplication.getUniqueInstance())
                .doAsynRequest(requestBean, new NormalResponseCallback<VersionInfo>() {
                    @Override
                    public void onSuccessful(String message, final VersionInfo data) {
                        if (context instanceof BellaLiaBaseActivity) {
                            ((BellaLiaBaseActivity) context).dismissDialog();
                        }
                        if (result != null){
                            // A null reply or an empty download URL is treated like a failure:
                            // toast, then obtain(null).
                            if (data != null && !TextUtils.isEmpty(data.downloadUrl)) {
                                result.obtain(data.downloadUrl);
                            } else {
                                ToastUtil.showToast(context, "获取下载地址失败，请稍后重试");
                                result.obtain(null);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String message, String rawData,
                                          ResponseBean<VersionInfo> bean) {
                        if (context instanceof BellaLiaBaseActivity) {
                            ((BellaLiaBaseActivity) context).dismissDialog();
                        }
                        // With a null result neither the toast nor a callback happens; only the
                        // dialog is dismissed.
                        if (result != null) {
                            ToastUtil.showToast(context, "获取下载地址失败，请稍后重试");
                            result.obtain(null);
                        }
                    }

                });
    }

    /**
     * Receives the download URL, or null when it could not be obtained.
     */
    public interface DownloadUrlResult {
        void obtain(String url);
    }

}
