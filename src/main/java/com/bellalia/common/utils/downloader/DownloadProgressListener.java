/*
 * Called once per read chunk; progress is the running byte count, not a percentage.
 */
package com.bellalia.common.utils.downloader;

import android.view.View;

/**
 * Bytes received so far of one download, told on the main thread; total is -1 when unknown.
 */
public interface DownloadProgressListener {
    void onProgressUpdate(String key, View view, int progress, int total);
}
