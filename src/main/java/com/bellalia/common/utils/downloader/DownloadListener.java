/*
 * A download run by DownloadTask calls onStarted first, then exactly one of onFailed, onComplete
 * or onCancelled, and always passes null as view.
 */
package com.bellalia.common.utils.downloader;

import android.view.View;

/**
 * Stages of one download, told on the main thread; key is the url, view the one given with the
 * download (may be null).
 */
public interface DownloadListener {
    void onStarted(String key, View view);

    void onFailed(String key, FailReason failReason, View view);

    void onComplete(String key, String filePath, View view);

    void onCancelled(String key, View view);
}
