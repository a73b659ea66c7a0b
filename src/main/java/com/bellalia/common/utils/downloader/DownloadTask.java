/*
 * Runs on a Downloader pool thread. It reports the start, then streams the HTTP body into a
 * sibling .tmp file while posting progress. At the end it either deletes the temp file and reports
 * a cancel or a failure, or replaces the target with the temp file and reports completion. Every
 * outcome ends by disconnecting and removing the url from Downloader's running map, which lets the
 * same url be added again.
 */
package com.bellalia.common.utils.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one url into a file (through a ".tmp" file renamed when complete), telling the
 * listeners on the main thread.
 */
public class DownloadTask implements Runnable {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String url;
    private final File target;
    private final DownloadListener listener;
    private final DownloadProgressListener progressListener;
    /**
     * Set by cancel from another thread and read by the download loop, hence volatile.
     */
    private volatile boolean cancelled;

    DownloadTask(String url, File target, DownloadListener listener, DownloadProgressListener progressListener) {
        this.url = url;
        this.target = target;
        this.listener = listener;
        this.progressListener = progressListener;
    }

    void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        post(() -> {
            if (listener != null) listener.onStarted(url, null);
        });
        HttpURLConnection connection = null;
        // Writing beside the target and renaming at the end means the target path holds only a
        // finished file.
        File tmp = new File(target.getPath() + ".tmp");
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            int code = connection.getResponseCode();
            // Any status outside 200-299 is a NETWORK_DENIED failure; nothing has been written
            // yet, and the finally block still cleans up.
            if (code < 200 || code >= 300) {
                fail(new FailReason(FailReason.FailType.NETWORK_DENIED, new IOException("HTTP " + code)));
                return;
            }
            // The length is -1 when the server sends none, and it is passed on as the total
            // unchanged.
            int total = connection.getContentLength();
            File parent = target.getParentFile();
            // Missing parent folders are created so that FileOutputStream can create the temp
            // file.
            if (parent != null && !parent.exists()) parent.mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[8192];
                int read;
                int done = 0;
                while ((read = in.read(buffer)) != -1) {
                    // Cancel is checked after each read and before writing, so a cancelled
                    // download drops the chunk it has just read.
                    if (cancelled) break;
                    out.write(buffer, 0, read);
                    done += read;
                    final int progress = done;
                    // One progress post per read. Example: 20000 bytes read in full chunks give
                    // 8192, 16384 and 20000.
                    post(() -> {
                        if (progressListener != null) progressListener.onProgressUpdate(url, null, progress, total);
                    });
                }
            }
            if (cancelled) {
                tmp.delete();
                post(() -> {
                    if (listener != null) listener.onCancelled(url, null);
                });
                return;
            }
            // An old target is deleted first because renameTo can fail when the destination
            // exists; a failed rename becomes an IO_ERROR.
            if (target.exists()) target.delete();
            if (!tmp.renameTo(target)) throw new IOException("can't rename " + tmp);
            post(() -> {
                if (listener != null) listener.onComplete(url, target.getAbsolutePath(), null);
            });
        } catch (IOException e) {
            tmp.delete();
            fail(new FailReason(FailReason.FailType.IO_ERROR, e));
        } catch (Exception e) {
            tmp.delete();
            fail(new FailReason(FailReason.FailType.UNKNOWN, e));
        } finally {
            // Runs on every path, including the early return on the HTTP status, so the url does
            // not stay in the running map.
            if (connection != null) disConnect(connection);
            Downloader.getInstance().finished(url);
        }
    }

    /** Closes the connection once the download has ended. */
    void disConnect(HttpURLConnection connection) {
        connection.disconnect();
    }

    private void fail(FailReason reason) {
        post(() -> {
            if (listener != null) listener.onFailed(url, reason, null);
        });
    }

    private static void post(Runnable runnable) {
        MAIN.post(runnable);
    }
}
