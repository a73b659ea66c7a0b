/*
 * Downloads an upgrade APK on a background thread and reports progress, completion or failure to
 * every registered listener. installApk then hands a finished file to the system installer. start
 * writes into a temporary ".download" subfolder of the app's external "upgrade" folder. It renames
 * the result to "<version>.apk" in the upgrade folder only after the whole body was read, so
 * getApkFile points at a complete file once complete has fired. Listener callbacks run on the
 * download thread, not on the caller's thread.
 */
package com.quanebex.testai.tool;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.bellalia.common.utils.RequesPermission;
import com.quanebex.testai.MyApplication;
import com.quanebex.testai.entity.UpgradeInfo;
import com.quanebex.testai.util.CommonUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载升级安装包并通知进度
 */
public class UpgradeManager {
    private static UpgradeManager instance;
    private final File upgradeFolder = MyApplication.mThis.getExternalFilesDir("upgrade");
    /**
     * Every registered listener receives each callback; add does not check for duplicates, so a
     * listener added twice is called twice.
     */
    private final List<OnUpgradeProgressListener> listeners = new ArrayList<>();
    public UpgradeInfo curUpgrade;

    private UpgradeManager() {
    }

    public static synchronized UpgradeManager getInstance() {
        if (null == instance) {
            instance = new UpgradeManager();
        }
        return instance;
    }

    public void addListener(OnUpgradeProgressListener listener) {
        listeners.add(listener);
    }

    public void removeListener(OnUpgradeProgressListener listener) {
        listeners.remove(listener);
    }

    /**
     * Returns at once. The version names both files, so version "2.1" uses
     * upgrade/.download/2.1.apk while downloading and upgrade/2.1.apk afterwards.
     */
    public void start(UpgradeInfo upgrade) {
        curUpgrade = upgrade;
        new Thread(() -> {
            File apk = new File(upgradeFolder, upgrade.version + ".apk");
            File tempFolder = new File(upgradeFolder, ".download");
            if (!tempFolder.exists()) {
                tempFolder.mkdirs();
            }
            File tempFile = new File(tempFolder, upgrade.version + ".apk");
            // Rejects a version whose text resolves outside the folders, such as "../x", which
            // would point above upgrade/.
            if (!isInside(upgradeFolder, apk) || !isInside(tempFolder, tempFile)) {
                postError();
                return;
            }
            // Any earlier partial file for the same version is discarded so the download starts
            // from an empty file.
            if (tempFile.exists()) {
                tempFile.delete();
            }
            try {
                tempFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Call call = new OkHttpClient.Builder()
                    .build()
                    .newCall(new Request.Builder()
                            .url(upgrade.downloadUrl)
                            .get()
                            .build());
            Response response = null;
            try {
                response = call.execute();
            } catch (IOException e) {
                e.printStackTrace();
                postError();
            }
            if (null == response) {
                postError();
                return;
            }
            if (response.code() != 200 && response.code() != 206) {
                postError();
                return;
            }
            ResponseBody body = response.body();
            if (null == body) {
                postError();
                return;
            }
            // OkHttp returns -1 when the length is unknown, and that value is then passed as the
            // total in every progress callback.
            long allLength = body.contentLength();
            RandomAccessFile randomAccessFile;
            try {
                randomAccessFile = new RandomAccessFile(tempFile, "rw");
                // Writing starts at the temp file's current end; after the delete and recreate
                // above, that is normally offset 0.
                randomAccessFile.seek(tempFile.length());
            } catch (Exception e) {
                postError();
                return;
            }
            InputStream is = null;
            BufferedInputStream bis = null;
            long last = 0;
            try {
                byte[] buffer = new byte[1024 * 4];
                long total = 0;
                int len;
                is = body.byteStream();
                bis = new BufferedInputStream(is);
                while ((len = bis.read(buffer)) != -1) {
                    randomAccessFile.write(buffer, 0, len);
                    total += len;
                    long now = System.currentTimeMillis();
                    // 限制进度回调频率
                    if (now - last > 300) {
                        // last starts at 0, so the first chunk always reports; after that there is
                        // at most one report per 300 ms.
                        last = now;
                        postProgress(total, allLength);
                    }
                }
                // A final report after the loop lets listeners see the full byte count even when
                // the last chunk fell inside the 300 ms window.
                postProgress(total, allLength);
                tempFile.renameTo(apk);
                postComplete(apk);
                return;
            } catch (IOException e) {
                postError();
                e.printStackTrace();
            } finally {
                // Runs on every path through the try, including after the return on success.
                CommonUtil.close(randomAccessFile);
                CommonUtil.close(bis);
                CommonUtil.close(is);
            }
        }).start();
    }

    public File getApkFile(String version) {
        return new File(upgradeFolder, version + ".apk");
    }

    /**
     * Compares canonical paths with a trailing separator, so "/x/upgrade2/a.apk" is not treated as
     * inside "/x/upgrade". A null folder falls back to the working directory, and any IOException
     * counts as outside.
     */
    private static boolean isInside(File folder, File file) {
        try {
            String base = null == folder ? new File("").getCanonicalPath() : folder.getCanonicalPath();
            return file.getCanonicalPath().startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void postError() {
        for (OnUpgradeProgressListener listener : listeners) {
            listener.error();
        }
    }

    private void postProgress(long progress, long total) {
        for (OnUpgradeProgressListener listener : listeners) {
            listener.progress(progress, total);
        }
    }

    private void postComplete(File apk) {
        for (OnUpgradeProgressListener listener : listeners) {
            listener.complete(apk);
        }
    }

    /**
     * NEW_TASK is required because the context is the application rather than an Activity. The
     * read grant lets the installer open the content URI.
     */
    public static void installApk(File file) {
        Context context = MyApplication.mThis;
        Intent intent = new Intent();
        Uri contentUri = FileProvider.getUriForFile(context,
                RequesPermission.getPackageName(context) + ".fileProvider",
                file);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(contentUri,
                "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public interface OnUpgradeProgressListener {
        /**
         * Receives the bytes written so far and the body's reported content length.
         */
        void progress(long progress, long total);

        void complete(File apk);

        void error();
    }
}
