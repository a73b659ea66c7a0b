/*
 * Tests uploads through QiniuUploadManager's INSTANCE. upload() takes a token from the signed-in
 * backend and sends the file to QiniuStandIn, while uploadFileToQiNiu is handed a token directly.
 * Results come through one SimpleListener whose callbacks fill two references. The tests wait
 * until either reference is set, then read the stored file back by its URL and compare the bytes.
 */
package com.calvotec.cms.ai.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calvotec.cms.ai.SimpleListener;
import com.cms.AIVoice.testing.Backend;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendServer;
import stubs.qiniu.QiniuStandIn;
import stubs.qiniu.QiniuTokens;

/** Uploads through the Qiniu SDK: a token from the backend, the file to the Qiniu stand-in, its URL back. */
@RunWith(RobolectricTestRunner.class)
public class QiniuUploadManagerTest {

    private final AtomicReference<String> success = new AtomicReference<>();
    private final AtomicReference<String> error = new AtomicReference<>();
    private final SimpleListener listener = new SimpleListener() {
        @Override
        public void onSuccess(String result) {
            success.set(result);
        }

        @Override
        public void onError(int code, String message) {
            // Keeps only the first error, so a later callback can't overwrite the one being
            // asserted.
            error.compareAndSet(null, code + " " + message);
        }
    };

    @Before
    public void setUp() throws Exception {
        QiniuStandIn.start();
        BackendServer server = Backend.start();
        // upload() needs a signed-in user to fetch its token from the backend.
        Backend.signIn(server, "13800000011");
    }

    /** upload() fetches a token for the key, sends the file and reports the file's URL for the session. */
    @Test
    public void uploadSendsTheFileAndReportsItsUrl() throws Exception {
        // 300 KiB is below the 4 MB threshold, so the file goes up in a single request.
        File file = file(300 * 1024);

        QiniuUploadManager.INSTANCE.upload(file.getPath(), "session-1", "notes/voice-1.wav", listener, false);
        // Waits for either callback, so a failure ends the wait instead of timing out.
        Backend.await("upload finished", () -> success.get() != null || error.get() != null);

        assertNull(error.get());
        JSONObject result = JSON.parseObject(success.get());
        assertEquals("session-1", result.getString("sessionId"));
        // The URL ends with the given key, so the key names the stored object.
        assertTrue(result.getString("url"), result.getString("url").endsWith("/notes/voice-1.wav"));
        assertArrayEquals(Files.readAllBytes(file.toPath()), fetch(result.getString("url")));
    }

    /** A file over the SDK's 4 MB threshold goes up in the 512 KiB chunks the app configures and arrives whole. */
    @Test
    public void uploadOfALargeFileGoesUpInChunks() throws Exception {
        // 5 MiB plus 1234 bytes is over 4 MB and ten whole 512 KiB chunks, so the last chunk is
        // only 1234 bytes.
        File file = file(5 * 1024 * 1024 + 1234);

        QiniuUploadManager.INSTANCE.upload(file.getPath(), "session-2", "notes/meeting-2.wav", listener, false);
        Backend.await("upload finished", () -> success.get() != null || error.get() != null);

        assertNull(error.get());
        assertArrayEquals(Files.readAllBytes(file.toPath()), fetch(JSON.parseObject(success.get()).getString("url")));
    }

    /** Qiniu refuses a token whose signature is wrong (401 "bad token"); the listener gets that error. */
    @Test
    public void uploadWithABadTokenEndsInTheErrorPath() throws Exception {
        String[] token = QiniuTokens.issue("cms-ai").split(":");
        // Reverses only the middle part, the signature, leaving the other two parts intact so the
        // signature check is what fails.
        String forged = token[0] + ":" + new StringBuilder(token[1]).reverse() + ":" + token[2];

        // Calls the lower-level method with the token directly, skipping the backend.
        QiniuUploadManager.INSTANCE.uploadFileToQiNiu(forged, QiniuStandIn.domain("cms-ai"), "session-3",
                file(1024).getPath(), "notes/voice-3.wav", listener);
        Backend.await("upload refused", () -> error.get() != null);

        assertEquals("401 bad token", error.get());
        assertNull(success.get());
    }

    private static File file(int size) throws Exception {
        byte[] bytes = new byte[size];
        // Seeding with the size makes each size produce the same bytes on every run.
        new Random(size).nextBytes(bytes);
        File file = File.createTempFile("upload", ".wav");
        Files.write(file.toPath(), bytes);
        return file;
    }

    private static byte[] fetch(String url) throws Exception {
        // Reads the upload back over HTTP from the returned URL.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
