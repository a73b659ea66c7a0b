/*
 * Copies an image from Glide's file cache into app storage off the main thread and reports back on
 * the main thread. The two-argument saveImg supplies toast callbacks and calls the three-argument
 * one, which picks the target file, starts a thread, waits for Glide's file, copies it and posts
 * success or failure.
 */
package com.bellalia.common.media.utils;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.bellalia.common.utils.Md5Util;
import com.bellalia.common.utils.ToastUtil;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Saving images of the media screens.
 */
public class CommonUtils {

    public interface GlideSaveCallback {
        void success(File file);

        void failed(Exception e, File file);
    }

    /** Saves the image at url to the app's pictures folder and says where in a toast. */
    public static void saveImg(Context context, String url) {
        saveImg(context, url, new GlideSaveCallback() {
            @Override
            public void success(File file) {
                ToastUtil.showToast(context, "图片已保存到 " + file.getAbsolutePath());
            }

            @Override
            public void failed(Exception e, File file) {
                ToastUtil.showToast(context, "保存失败");
            }
        });
    }

    /**
     * Fetches the image at url (through Glide's cache) on a background thread, copies it to the
     * app's pictures folder as "<md5 of url>.jpg" and tells the callback on the main thread.
     */
    public static void saveImg(Context context, String url, GlideSaveCallback callback) {
        // The thread holds the application context when there is one, not the caller's.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        File dir = appContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when external storage is unavailable; the save then
        // goes to a pictures folder in internal storage.
        if (dir == null) dir = new File(appContext.getFilesDir(), "pictures");
        // The name depends only on the url, so saving the same url again overwrites the same file.
        final File target = new File(dir, Md5Util.toMD5(url) + ".jpg");
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                // submit().get() blocks until Glide has the file, which is why this runs on its
                // own thread; load errors come out here as an exception.
                File cached = Glide.with(appContext).asFile().load(url).submit().get();
                // The folder may not exist yet, notably the internal fallback, so it is made
                // before the copy.
                if (!target.getParentFile().exists()) target.getParentFile().mkdirs();
                // try-with-resources closes both streams even when the copy fails partway.
                try (InputStream in = new FileInputStream(cached); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                }
                main.post(() -> {
                    if (callback != null) callback.success(target);
                });
            } catch (Exception e) {
                // The callback always gets an IOException: others, such as the ExecutionException
                // from get, are wrapped, and the target may be missing or partly written.
                final Exception error = e instanceof IOException ? e : new IOException(e);
                main.post(() -> {
                    if (callback != null) callback.failed(error, target);
                });
            }
        }).start();
    }
}
