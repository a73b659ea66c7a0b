package com.quanebex.testai.archive;

import android.text.TextUtils;

import com.bellalia.common.utils.downloader.Downloader;

import java.io.File;

/**
 * Tells whether a file was already downloaded by the file viewer's downloader.
 */
public class ArchiveLoader {
    private static final ArchiveLoader INSTANCE = new ArchiveLoader();

    public static ArchiveLoader getInstance() {
        return INSTANCE;
    }

    /**
     * The download state of the item's file, or null when it was never fetched.
     */
    public ArchiveTaskInfo getInfo(ArchiveItem item) {
        if (TextUtils.isEmpty(item.url) || TextUtils.isEmpty(Downloader.getInstance().getDir())) {
            return null;
        }
        File file = Downloader.getInstance().getFile(item.url);
        if (!file.exists()) {
            return null;
        }
        ArchiveTaskInfo info = new ArchiveTaskInfo(ArchiveTaskInfo.STATE_DOWNLOAD_OK);
        info.url = file.getAbsolutePath();
        info.totalLength = (int) file.length();
        info.downLength = info.totalLength;
        return info;
    }
}
