/*
 * Runs one asynchronous HTTP GET for an ArchiveLoader entry and keeps that entry's ArchiveTaskInfo
 * up to date while it runs. On a 2xx answer the body is streamed into a .tmp file beside the
 * target, downLength grows as bytes arrive, and the temp file is renamed onto the target; the info
 * then holds the local path and the done state. Any failure goes through fail, which marks the
 * info as not downloaded so ArchiveLoader can start it again. All of this, including the callback,
 * runs on OkHttp's callback thread.
 */
package com.quanebex.testai.archive;

import com.calvotec.cms.ai.http.OkHttpHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One file download: fetches the address into a temporary file, counts the bytes into its
 * ArchiveTaskInfo, and moves the file into place when complete.
 */
public class ArchiveDownloadTask {
    private final String url;
    private final File target;
    /**
     * The same object ArchiveLoader keeps in its map, so readers there see progress and state as
     * this task writes them.
     */
    private final ArchiveTaskInfo info;
    private final ArchiveLoader.Callback callback;

    ArchiveDownloadTask(String url, File target, ArchiveTaskInfo info, ArchiveLoader.Callback callback) {
        this.url = url;
        this.target = target;
        this.info = info;
        this.callback = callback;
    }

    /**
     * Returns at once; the work happens in the callbacks.
     */
    void start() {
        OkHttpHelper.getInstance().getClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    fail("http err " + response.code());
                    return;
                }
                // Writing to a temp file means the target path only ever holds a complete file,
                // which matters because ArchiveLoader.getInfo treats any existing target as
                // downloaded.
                File tmp = new File(target.getPath() + ".tmp");
                target.getParentFile().mkdirs();
                // contentLength is -1 when the server sends no length, so totalLength is then -1;
                // a length above 2^31-1 does not survive the int cast.
                info.totalLength = (int) response.body().contentLength();
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        // Progress is downLength / totalLength; each loop adds at most 8192.
                        info.downLength += n;
                    }
                } catch (IOException e) {
                    // The partial temp file is removed so a retry starts from nothing.
                    tmp.delete();
                    fail(e.getMessage());
                    return;
                }
                // A failed rename also ends in fail, so the entry is marked not downloaded.
                if (!tmp.renameTo(target)) {
                    fail("rename failed");
                    return;
                }
                // url now holds the local path instead of the remote address, the same form
                // getInfo builds for a file found on disk, which ArchiveUtils opens directly.
                info.url = target.getAbsolutePath();
                info.state = ArchiveTaskInfo.STATE_DOWNLOAD_OK;
                callback.onComplete(target);
            }
        });
    }

    /**
     * Failed flag, message and state are set before the callback, so a callback that reads the
     * info already sees the failure.
     */
    private void fail(String msg) {
        info.failed = true;
        info.failMsg = msg;
        info.state = ArchiveTaskInfo.STATE_NOT_DOWNLOAD;
        callback.onFailure(msg);
    }
}
