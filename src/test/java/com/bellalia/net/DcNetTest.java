/*
 * Each test starts a local backend and signs a user in. It then drives
 * DcNet.with(...).doAsynRequest with RequestBean builders and catches results in AtomicReference
 * callbacks that are awaited by polling. The first test checks the token, query and headers a
 * request carries, and that a finished screen receives no answer. The second checks that
 * QiNiuFactory's token request, its repeats and an offline read cost only two server hits. The
 * third checks that an unreachable address ends in onFailure with the unknown-error code.
 */
package com.bellalia.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.bellalia.common.AppConfig;
import com.bellalia.common.IpModel;
import com.bellalia.common.bean.VersionInfo;
import com.bellalia.common.qiniu.QiNiuFactory;
import com.bellalia.common.qiniu.QiNiuTokenData;
import com.bellalia.common.ui.DeveloperActivity;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.common.TestKit;
import com.cms.AIVoice.testing.Backend;
import com.quanebex.testai.entity.User;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendServer;
import stubs.backend.Request;

/** DcNet: requests bound to their screen, with the user's token, a request id and the short response cache. */
@RunWith(RobolectricTestRunner.class)
public class DcNetTest {
    /**
     * Route of the latest-app-version request, used both to send it and to look up what the
     * backend received.
     */
    private static final String VERSION = "appService/getLatestAppVersion";
    private BackendServer server;
    private User user;

    @Before
    public void setUp() {
        server = Backend.start();
        user = TestKit.signIn(server, "13800002222");
    }

    @Test
    public void anAnswerReachesOnlyAScreenThatIsStillOpen() throws Exception {
        // The backend is given a published version, so the answer has a version field to check.
        server.state().publishApp("9.9.9", 2, "新版本", server.baseUrl() + "download/app.apk");
        Activity screen = Robolectric.buildActivity(DeveloperActivity.class).setup().get();
        AtomicReference<VersionInfo> answer = new AtomicReference<>();
        DcNet.with(screen).doAsynRequest(RequestBean.builder().setMethod("GET").setUrl(VERSION), callback(answer));
        Backend.await("the latest version", () -> answer.get() != null);

        assertEquals("9.9.9", answer.get().version);
        Request request = server.lastRequest(VERSION);
        // The token goes out twice: as the request token the server reads, and as an access_token
        // query parameter.
        assertEquals(user.token, request.token());
        assertEquals(user.token, request.query.get("access_token"));
        // Every request carries a non-empty request id header.
        assertFalse(request.header("xrequestid").isEmpty());
        assertEquals("en_US", request.header("accept-language")); // the device speaks English

        answer.set(null);
        // The second request differs only by its page parameter. The screen finishes right after
        // sending, before any answer can arrive.
        DcNet.with(screen).doAsynRequest(RequestBean.builder().setMethod("GET").setUrl(VERSION).putParam("page", 2), callback(answer));
        screen.finish();
        Backend.await("the second request", () -> server.requests(VERSION).size() == 2);
        // The server logging the request does not mean the answer was handled. The sleep and the
        // looper idle give any delivered answer time to run its callback before the null check.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(answer.get());
    }

    @Test
    public void aRecentAnswerIsServedFromTheCache() {
        Context app = RuntimeEnvironment.getApplication();
        String path = AppConfig.getQiniuTokenUrlPath("cms-ai");
        QiNiuTokenData token = QiNiuFactory.INSTANCE.syncGetUploadTokenByBucket(app, "cms-ai");
        // The synchronous token fetch leaves exactly one request for the token path on the
        // backend.
        assertEquals(1, server.requests(path).size());

        // within ten seconds of a request the same request is answered from the cache
        AtomicReference<String> raw = new AtomicReference<>();
        // Two asynchronous requests for the same path, each awaited before the next one is sent.
        for (int i = 0; i < 2; i++) {
            raw.set(null);
            DcNet.with(app).doAsynRequest(RequestBean.builder().setUrl(path), rawCallback(raw));
            Backend.await("the answer", () -> raw.get() != null);
        }
        // Three sends so far but only two server hits, so one of the asynchronous requests was
        // answered without reaching the server.
        assertEquals(2, server.requests(path).size());

        // offline, the stored answer stands in
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no active network, the token call still returns the earlier token, and the server
        // count stays at 2.
        assertEquals(token.getToken(), QiNiuFactory.INSTANCE.syncGetUploadTokenByBucket(app, "cms-ai").getToken());
        assertEquals(2, server.requests(path).size());

    }

    @Test
    public void aServerThatCantBeReachedIsAFailure() {
        Context app = RuntimeEnvironment.getApplication();
        // The configured host is switched to loopback port 9, where no backend of this test
        // listens.
        AppConfig.changeIp(app, new IpModel("gone", "debug", "127.0.0.1:9", false, ""));
        AtomicReference<String> raw = new AtomicReference<>();
        DcNet.with(app).doAsynRequest(RequestBean.builder().setMethod("GET").setUrl(VERSION), rawCallback(raw));
        Backend.await("the failure", () -> raw.get() != null);
        // On a connection failure the callback gets UNKNOW_ERROR and a null JSON. rawCallback
        // writes that as the code, a space and "null".
        assertEquals(Constants.UNKNOW_ERROR + " null", raw.get());
    }

    /**
     * Typed callback: success stores the parsed VersionInfo, and any failure throws an
     * AssertionError carrying the code and the message.
     */
    private static NormalResponseCallback<VersionInfo> callback(AtomicReference<VersionInfo> answer) {
        return new NormalResponseCallback<VersionInfo>() {
            @Override
            public void onSuccessful(String json, VersionInfo data) {
                answer.set(data);
            }

            @Override
            public void onFailure(int code, String message, String json, ResponseBean<VersionInfo> bean) {
                throw new AssertionError(code + " " + message);
            }
        };
    }

    /** Success gives the answer's JSON; failure its code, a space and the JSON it was handed. */
    private static NormalResponseCallback<String> rawCallback(AtomicReference<String> raw) {
        return new NormalResponseCallback<String>() {
            @Override
            public void onSuccessful(String json, String data) {
                raw.set(json);
            }

            @Override
            public void onFailure(int code, String message, String json, ResponseBean<String> bean) {
                raw.set(code + " " + json);
            }
        };
    }
}
