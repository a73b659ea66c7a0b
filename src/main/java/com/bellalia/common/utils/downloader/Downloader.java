/*
 * A single instance maps each url to a file in the folder set by init. It runs at most three
 * DownloadTasks at once on a fixed pool, and further tasks wait in the pool's queue. The running
 * map, keyed by url, blocks a second download of the same url until the task calls finished.
 */
package com.bellalia.common.utils.downloader;

import android.net.Uri;
import android.text.TextUtils;

import com.bellalia.common.utils.Md5Util;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads files into one folder: the file of a url is named by the url's MD5 with the url's file
 * extension, so a url downloaded once is found again with getFile.
 */
public class Downloader {
    private static final Downloader INSTANCE = new Downloader();
    private final ExecutorService pool = Executors.newFixedThreadPool(3);
    private final Map<String, DownloadTask> running = new ConcurrentHashMap<>();
    private String dir;

    public static Downloader getInstance() {
        return INSTANCE;
    }

    public void init(String dir) {
        this.dir = dir;
    }

    public String getDir() {
        return dir;
    }

    /** Where the url's file is (or will be) kept; null before init. */
    public File getFile(String url) {
        if (TextUtils.isEmpty(dir) || url == null) return null;
        String name = Md5Util.toMD5(url);
        String last = Uri.parse(url).getLastPathSegment();
        // Only a dot after the first character counts: b.mp4 gives the MD5 plus .mp4, while
        // .hidden or a name without a dot adds nothing.
        if (last != null && last.lastIndexOf('.') > 0) name += last.substring(last.lastIndexOf('.'));
        return new File(dir, name);
    }

    /** Starts downloading url unless it is already downloading. */
    public void addDownload(String url, DownloadListener listener, DownloadProgressListener progressListener) {
        File target = getFile(url);
        if (target == null) {
            // This failure is reported at once, on the caller's thread, and without onStarted.
            if (listener != null) listener.onFailed(url, new FailReason(FailReason.FailType.UNKNOWN, new IllegalStateException("Downloader not initialised")), null);
            return;
        }
        // A url that is already running is ignored, along with the listeners passed in this call,
        // which then hear nothing.
        if (running.containsKey(url)) return;
        DownloadTask task = new DownloadTask(url, target, listener, progressListener);
        running.put(url, task);
        pool.execute(task);
    }

    public void cancel(String url) {
        DownloadTask task = running.get(url);
        if (task != null) task.cancel();
    }

    void finished(String url) {
        running.remove(url);
    }
}
