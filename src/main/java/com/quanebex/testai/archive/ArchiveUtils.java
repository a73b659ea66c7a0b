/*
 * Opens a chat attachment by way of ArchiveLoader. A file already downloaded goes straight to
 * openFile; otherwise a download is started and openFile runs on the main thread when it
 * completes. openFile shares the file through the app's FileProvider and asks the system for an
 * activity that views it, with a toast when there is none. getCommonFileIcon is separate and maps
 * a file suffix to an icon resource.
 */
package com.quanebex.testai.archive;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.ToastUtils;
import com.quanebex.testai.R;

import java.io.File;

/**
 * Opens a file (a chat attachment): fetched once into the archive folder, then shown by an app
 * that views its type; and picks the icon for a file suffix.
 */
public class ArchiveUtils {

    public static void goArchiveDetailActivity(Context context, ArchiveItem item) {
        ArchiveTaskInfo info = ArchiveLoader.getInstance().getInfo(item);
        // In the DOWNLOAD_OK state, info.url holds the local path.
        if (info != null && info.state == ArchiveTaskInfo.STATE_DOWNLOAD_OK) {
            openFile(context, item, new File(info.url));
            return;
        }
        // Loader callbacks arrive on the download thread, so both outcomes are posted to the main
        // thread before they touch the UI.
        Handler main = new Handler(Looper.getMainLooper());
        // If this item is already downloading, download returns without keeping this callback, so
        // only the call that started the download opens the file.
        ArchiveLoader.getInstance().download(item, new ArchiveLoader.Callback() {
            @Override
            public void onComplete(File file) {
                main.post(() -> openFile(context, item, file));
            }

            @Override
            public void onFailure(String msg) {
                main.post(() -> ToastUtils.showShort(R.string.download_failure));
            }
        });
    }

    private static void openFile(Context context, ArchiveItem item, File file) {
        // The authority must match the FileProvider declared for the package, and the file must
        // lie under a path that provider shares, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
        // A null or empty type falls back to the wildcard, so any viewer may offer itself.
        String type = TextUtils.isEmpty(item.getMimeType()) ? "*/*" : item.getMimeType();
        // The read grant lets the receiving app read the content URI without storage permission of
        // its own.
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No installed app handles the intent.
            ToastUtils.showShort(R.string.archive_no_viewer);
        }
    }

    public static int getCommonFileIcon(String suffix) {
        // Null becomes the empty string and the suffix is lower-cased, so "PDF" and "pdf" give the
        // same icon; an empty or unlisted suffix gets the unknown icon.
        switch (suffix == null ? "" : suffix.toLowerCase()) {
            case "pdf":
                return R.mipmap.annex_icon_pdf;
            case "doc":
            case "docx":
                return R.mipmap.annex_icon_word;
            case "xls":
            case "xlsx":
            // "et" and "wps" share one icon with xls and xlsx.
            case "et":
            case "wps":
                return R.mipmap.annex_icon_wps;
            case "ppt":
            case "pptx":
                return R.mipmap.annex_icon_ppt;
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
            case "bmp":
            case "webp":
                return R.mipmap.annex_icon_picture;
            case "htm":
            case "html":
                return R.mipmap.annex_icon_html;
            case "txt":
                return R.mipmap.annex_icon_txt;
            default:
                return R.mipmap.annex_icon_unknown;
        }
    }
}
