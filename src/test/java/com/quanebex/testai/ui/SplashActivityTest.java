/*
 * Drives the launch screen down each of its start paths against a local backend. Each test first
 * clears SPUtils, so consent and the relogin flag start unset; it then sets consent, a stored
 * login, a published version or the server address before launching. launch() builds
 * SplashActivity with the package's launcher intent, nextScreen() waits for the next activity
 * started, and upgradeDialog() waits for the upgrade dialog. The helpers are static so the upgrade
 * test reuses them.
 */
package com.quanebex.testai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.calvotec.cms.ai.CmsSdk;
import com.calvotec.cms.ai.CmsUrl;
import com.cms.AIVoice.testing.Backend;
import com.quanebex.testai.R;
import com.quanebex.testai.StartApp;
import com.quanebex.testai.tool.AppData;
import com.quanebex.testai.util.UserSp;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendServer;

/** The launcher: privacy consent, the upgrade check and its dialog, the one-time relogin, and login or home. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Path of the version check; a null lastRequest on it shows the check never ran.
     */
    static final String UPGRADE = "ai-user/appVersion/nologin/upgrade";
    private Application app;
    private BackendServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = Backend.start();
        // a first start: no consent, no relogin done (utilcode's SPUtils outlives a test's Application)
        SPUtils.getInstance().clear();
    }

    static SplashActivity launch(Application app) {
        // Uses the launcher intent the manifest declares, so the screen starts as it would from
        // the home screen.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return (SplashActivity) Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    static Intent nextScreen(Application app) {
        // getNextStartedActivity consumes the intent, so the non-null one is captured in the array
        // rather than fetched again.
        Intent[] next = new Intent[1];
        Backend.await("the next screen", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void firstStartAsksConsentThenOpensLogin() {
        SplashActivity splash = launch(app);
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        // Until consent is given, the version check is not sent.
        assertNull(server.lastRequest(UPGRADE));

        privacy.findViewById(R.id.agree_text_view).performClick();
        Intent login = nextScreen(app);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(CmsSdk.getPrivacyPolicyIsAgree());
        // After agreeing, the check goes out carrying this x-device-id header.
        assertEquals("worksay/android/1.9.6", server.lastRequest(UPGRADE).header("x-device-id"));
        assertTrue(splash.isFinishing());

        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        List<String> texts = StartApp.texts(screen.getWindow().getDecorView());
        // The input hints are expected inside square brackets among the collected texts; the texts
        // list is the failure message.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(app.getString(R.string.login_tab_sms),
                app.getString(R.string.login_tab_pwd), "[" + app.getString(R.string.please_input_phone_number) + "]",
                "[" + app.getString(R.string.please_input_sms_code) + "]")));
    }

    @Test
    public void declinedConsentClosesTheApp() {
        SplashActivity splash = launch(app);
        ShadowDialog.getLatestDialog().findViewById(R.id.disagree_text_view).performClick();
        // Waits, because the finish may come after the click returns.
        Backend.await("the splash closing", splash::isFinishing);
        assertFalse(CmsSdk.getPrivacyPolicyIsAgree());
        assertNull(server.lastRequest(UPGRADE));
        // Declining opens no other screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void cancellingTheUpgradeGoesOnOnlyWhenOptional() {
        // Consent is given in advance, so launch goes straight to the version check.
        CmsSdk.setPrivacyPolicyIsAgree(true);
        server.state().publishApp("9.0.0", 1, "必须更新", server.baseUrl() + "app.apk");
        SplashActivity splash = launch(app);
        Dialog forced = upgradeDialog();
        TextView quit = forced.findViewById(R.id.btnCancel);
        assertEquals(app.getString(R.string.quit), quit.getText().toString());
        quit.performClick();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());

        server.state().publishApp("9.0.0", 2, "可以稍后更新", server.baseUrl() + "app.apk");
        launch(app);
        // getLatestDialog keeps returning the forced dialog until the second check's reply shows a
        // new one.
        Backend.await("the second check's dialog", () -> ShadowDialog.getLatestDialog() != forced);
        TextView later = upgradeDialog().findViewById(R.id.btnCancel);
        assertEquals(app.getString(R.string.upgrade_cancel), later.getText().toString());
        later.performClick();
        // No login is stored, so going on leads to login.
        assertEquals(LoginActivity.class.getName(), nextScreen(app).getComponent().getClassName());
    }

    /** The upgrade dialog once the check's reply has come. */
    static Dialog upgradeDialog() {
        // The instanceof test skips other dialogs, such as the privacy dialog, that may be latest
        // before the check replies.
        Backend.await("the upgrade dialog", () -> ShadowDialog.getLatestDialog() instanceof SplashActivity.UpgradeDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void upgradeCheckThatFailsOrAnswersNothingGoesOn() throws Exception {
        CmsSdk.setPrivacyPolicyIsAgree(true);
        int closedPort;
        // Binding port 0 picks a free loopback port; once the socket closes nothing listens there,
        // so the check's connection fails.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        // Every request of the SDK now goes to that address.
        CmsUrl.setHttpUri("http://127.0.0.1:" + closedPort + "/");
        launch(app);
        assertEquals(LoginActivity.class.getName(), nextScreen(app).getComponent().getClassName());

        // a success reply without data
        HttpServer empty = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every path gets the same reply: success, with an empty data string.
        empty.createContext("/", exchange -> {
            byte[] body = "{\"resultCode\":1,\"data\":\"\"}".getBytes(StandardCharsets.UTF_8);
            // The body length is sent as the Content-Length.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        empty.start();
        try {
            CmsUrl.setHttpUri("http://127.0.0.1:" + empty.getAddress().getPort() + "/");
            launch(app);
            assertEquals(LoginActivity.class.getName(), nextScreen(app).getComponent().getClassName());
        } finally {
            // stop(0) closes the server without waiting for exchanges to finish.
            empty.stop(0);
        }
    }

    @Test
    public void storedLoginGoesHome() {
        Backend.signIn(server, "13800001111");
        // Clearing the in-memory user leaves only the stored login, which onCreate must restore.
        AppData.setCurUser(null);
        app.onCreate(); // a new process: the Application restores the stored login
        launch(app);
        // With a stored login no dialog is shown at all.
        assertNull(ShadowDialog.getLatestDialog());
        Intent home = nextScreen(app);
        assertEquals(CmsHomeActivity.class.getName(), home.getComponent().getClassName());
        // The default is true, so the extra must be present and false.
        assertFalse(home.getBooleanExtra("show_back", true));
    }

    @Test
    public void storedLoginWithoutConsentGoesOn() {
        Backend.signIn(server, "13800002222");
        // Consent is withdrawn explicitly, yet the stored login still goes home without asking.
        CmsSdk.setPrivacyPolicyIsAgree(false);
        launch(app);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(CmsHomeActivity.class.getName(), nextScreen(app).getComponent().getClassName());
    }

    @Test
    public void loginFromAnOlderVersionSignsInAgainOnce() {
        Backend.signIn(server, "13800003333");
        // A stored true for this flag makes the splash drop the login and send the user to login.
        SPUtils.getInstance().put("cms_relogin_by_1.7.4", true);
        launch(app);
        assertEquals(LoginActivity.class.getName(), nextScreen(app).getComponent().getClassName());
        assertNull(AppData.curUser());
        assertNull(UserSp.loadUser());
        // The default is true here, so the flag must be stored as false, not merely removed; that
        // is what keeps the relogin to one time.
        assertFalse(SPUtils.getInstance().getBoolean("cms_relogin_by_1.7.4", true));
    }
}
