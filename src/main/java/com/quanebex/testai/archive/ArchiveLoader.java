/*
 * Keeps one ArchiveTaskInfo per remote address in a process-wide singleton and derives each
 * download's local file from that address. getInfo reads the map and falls back to the folder, so
 * a file saved in an earlier run still counts as done. download records a fresh in-progress entry
 * and hands it to an ArchiveDownloadTask, which fills it in from its own thread. Both public
 * methods are synchronized on the loader, so two callers cannot check and start the same download
 * at once.
 */
package com.quanebex.testai.archive;

import com.quanebex.testai.MyApplication;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Downloads files (chat attachments) into the app's "archive" folder and keeps each file's
 * download state, by its address.
 */
public class ArchiveLoader {
    private static final ArchiveLoader INSTANCE = new ArchiveLoader();
    /**
     * Keyed by item.url; entries are replaced but never removed.
     */
    private final Map<String, ArchiveTaskInfo> infos = new HashMap<>();

    public interface Callback {
        void onComplete(File file);

        void onFailure(String msg);
    }

    public static ArchiveLoader getInstance() {
        return INSTANCE;
    }

    /**
     * The item's download state; a file already in the folder counts as downloaded, a file never
     * fetched gives null.
     */
    public synchronized ArchiveTaskInfo getInfo(ArchiveItem item) {
        ArchiveTaskInfo info = infos.get(item.url);
        // A file on disk with no map entry becomes a cached done entry, so later calls skip the
        // disk check.
        if (info == null && getFile(item).exists()) {
            info = new ArchiveTaskInfo(ArchiveTaskInfo.STATE_DOWNLOAD_OK);
            info.url = getFile(item).getAbsolutePath();
            // Cast to int like the download's totalLength.
            info.totalLength = (int) getFile(item).length();
            info.downLength = info.totalLength;
            infos.put(item.url, info);
        }
        return info;
    }

    /**
     * Starts the item's download unless one is running; the callback runs on the download thread.
     */
    public synchronized void download(ArchiveItem item, Callback callback) {
        ArchiveTaskInfo info = getInfo(item);
        // Only a running download is skipped; a done or failed entry is replaced by a new task,
        // which fetches the file again.
        if (info != null && info.state == ArchiveTaskInfo.STATE_IN_DOWNLOADIN) {
            return;
        }
        info = new ArchiveTaskInfo(ArchiveTaskInfo.STATE_IN_DOWNLOADIN);
        // The task writes into this same info object, which stays in the map.
        info.mTask = new ArchiveDownloadTask(item.url, getFile(item), info, callback);
        infos.put(item.url, info);
        info.mTask.start();
    }

    File getFile(ArchiveItem item) {
        // Reads MyApplication.mThis, so this can only run after the application's onCreate.
        File dir = new File(MyApplication.mThis.getExternalFilesDir(null), "archive");
        // A name-based UUID of the address: the same address gives the same key in every run, and
        // two addresses ending in the same file name still get different files.
        String key = UUID.nameUUIDFromBytes(item.url.getBytes(StandardCharsets.UTF_8)).toString();
        return new File(dir, key + "_" + item.getFileName());
    }
}
