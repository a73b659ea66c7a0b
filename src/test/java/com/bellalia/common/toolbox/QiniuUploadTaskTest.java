/*
 * Runs both Qiniu upload tasks against the local backend, which hands out tokens, and
 * QiniuStandIn, which keeps the uploaded bytes. Each test starts a task, waits for its listener to
 * fill result, then checks what QiniuStandIn stored and which token request reached the server.
 * setUp writes the same 64 KiB of seeded random bytes to a cache file before every test, so the
 * stored bytes can be compared exactly.
 */
package com.bellalia.common.toolbox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.bellalia.common.AppConfig;
import com.bellalia.common.TestKit;
import com.cms.AIVoice.testing.Backend;
import com.quanebex.testai.entity.User;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendServer;
import stubs.backend.Request;
import stubs.qiniu.QiniuStandIn;

/** The base layer's Qiniu uploads: a token from the server, then the file to Qiniu (both stand-ins here). */
@RunWith(RobolectricTestRunner.class)
public class QiniuUploadTaskTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set once by whichever listener callback fires; tests wait until it is non-null.
     */
    private final AtomicReference<String> result = new AtomicReference<>();
    private BackendServer server;
    private byte[] data;
    private File file;

    @Before
    public void setUp() throws Exception {
        QiniuStandIn.start();
        server = Backend.start();
        data = new byte[64 * 1024];
        // A fixed seed gives the same 65,536 bytes on every run.
        new Random(3).nextBytes(data);
        file = new File(app.getCacheDir(), "upload.bin");
        Files.write(file.toPath(), data);
    }

    @Test
    public void aSignedInUsersFileGoesUpWithTheTokenTheServerHandsIt() {
        // Signing in gives a user whose token the backend accepts on the upload-token request.
        User user = TestKit.signIn(server, "13800005555");
        // The last two arguments give a folder and a file name, which the success callback reports
        // back as the key notes/a.bin.
        new QiniuUploadTaskV2(file.getPath(), "cms-ai", listener(), AppConfig.getRequestQiniuTokenUrl(), user.token, app,
                "notes", "a.bin").execute();
        Backend.await("the upload", () -> result.get() != null);

        // The domain is taken from QiniuStandIn for the bucket, and stored content is looked up by
        // domain plus key.
        assertEquals("ok cms-ai notes/a.bin " + QiniuStandIn.domain("cms-ai"), result.get());
        assertArrayEquals(data, QiniuStandIn.stored(QiniuStandIn.domain("cms-ai") + "/notes/a.bin"));
        Request token = server.lastRequest("file/qiniu/uploadToken");
        // The user's token travels in the access-token header, the bucket as a parameter.
        assertEquals(user.token, token.header("access-token"));
        assertEquals("cms-ai", token.param("bucket"));
    }

    @Test
    public void withoutALoginASignedRequestGetsTheToken() {
        new QiniuUploadTaskNoLogin(file.getPath(), "cms-ai", new QiniuUploadTaskNoLogin.UpListener() {
            @Override
            public void onFileUploadSuccess(String hash, String bucket, String key, String domain) {
                // Joining domain and key builds the exact name QiniuStandIn.stored looks up, so a
                // failure string cannot match, and it is then shown as the assertion message.
                result.set(domain + "/" + key);
            }

            @Override
            public void onFileUploadFailure(String errMsg) {
                result.set("failed " + errMsg);
            }

            @Override
            public void onFileUploadProgress(double pro) {
            }
        }, "", app).execute();
        Backend.await("the upload", () -> result.get() != null);

        assertArrayEquals(result.get(), data, QiniuStandIn.stored(result.get()));
        // Without a user token the request goes to a path that names the bucket and carries a sign
        // parameter.
        assertNotNull(server.lastRequest("file/qiniu/nologin/uploadToken/cms-ai").param("sign"));
    }

    @Test
    public void aTokenRefusedByTheServerFailsTheUpload() {
        // The backend does not accept "expired" as a token, so the task reports the failure
        // checked below.
        new QiniuUploadTaskV2(file.getPath(), "cms-ai", listener(), AppConfig.getRequestQiniuTokenUrl(), "expired", app).execute();
        Backend.await("the failure", () -> result.get() != null);
        assertEquals("failed 获取上传凭证失败", result.get());
    }

    /**
     * The shared listener writes "ok" with bucket, key and domain, or "failed" with the error,
     * into result.
     */
    private QiniuUploadTaskV2.UpListener listener() {
        return new QiniuUploadTaskV2.UpListener() {
            @Override
            public void onFileUploadSuccess(String hash, String bucket, String key, String domain) {
                result.set("ok " + bucket + " " + key + " " + domain);
            }

            @Override
            public void onFileUploadProgress(double progress) {
            }

            @Override
            public void onFileUploadFailure(String error) {
                result.set("failed " + error);
            }
        };
    }
}
