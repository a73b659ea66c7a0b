/*
 * Tests the light-app screen opened through its route against the test backend, driving the bridge
 * the way the page's script does. Each call loads a resource URL made of SCHEMA, the method, the
 * callback id and the URL-encoded params through the screen's web view client. setUp starts the
 * route, builds AppLightActivity from the intent it produced, clears any further starts, and
 * reports the page start so the client knows the light app's origin. Tests then wait with
 * Backend.await for the screen to react, and tearDown closes any dialogs left open.
 */
package com.bellalia.common.lightbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.util.Base64;
import android.webkit.WebView;

import com.bellalia.common.R;
import com.bellalia.common.TestKit;
import com.bellalia.common.lightbridge.callback.DcBridge;
import com.bellalia.common.ui.ProxyActivity;
import com.bellalia.common.upgrade.UpgradeDialogNew;
import com.bellalia.router.RouterDispatch;
import com.bellalia.router.proxy.CommonPaths;
import com.bellalia.router.simpleImpl.DApplicationLike;
import com.bellalia.router.simpleImpl.Event;
import com.calvotec.cms.ai.bridge.AppLightActivity;
import com.cms.AIVoice.testing.Backend;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendServer;

/**
 * The light-app container, opened through its route, and the page's bridge: messages
 * "Bellalia_SimpleBridge:method:callbackId:params" the page loads, dispatched by name to the bridge, answered through
 * JSBridge.handleMessageFromDC.
 */
@RunWith(RobolectricTestRunner.class)
public class LightBridgeTest {
    /**
     * The server, screen and web view are rebuilt before every test, so no test depends on
     * another's page state.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;
    private AppLightActivity screen;
    private WebView web;

    @Before
    public void setUp() {
        server = Backend.start();
        // The route starts the screen on the application, so the test takes the intent from the
        // shadow and builds the activity itself.
        CommonPaths.ActivityLightApp.create().setUrl(server.baseUrl() + "h5/index.html").setTitle("轻应用").start(app);
        Intent open = shadowOf(app).getNextStartedActivity();
        screen = Robolectric.buildActivity(AppLightActivity.class, open).setup().get();
        // Emptying the queue here means a later getNextStartedActivity sees only what the test
        // itself caused.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the screen's own start-up requests (the microphone permission)
        }
        web = screen.getWebview();
        // This must come after getWebview, and before any call, because the origin check for
        // bridge calls depends on the page the client was told about.
        TestKit.pageStarted(screen.getWebviewClient(), web);
    }

    @After
    public void tearDown() {
        TestKit.closeDialogs();
    }

    @Test
    public void thePageIsLoadedAndItsBridgeCallsReachTheScreen() {
        // The screen appends a language query parameter to the URL it was given.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(server.baseUrl() + "h5/index.html?language="));
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // The user agent carries the app's package, which pages use to detect the container.
        assertTrue(web.getSettings().getUserAgentString().contains("/BellaliaApp/com.cms.AIVoice/"));

        call("setTitle", "cb1", "{\"title\":\"问卷\"}");
        // Bridge answers may be posted for later, so the title is polled rather than read at once.
        Backend.await("the title", () -> "问卷".contentEquals(screen.getTitle()));

        // updateApp shows an UpgradeDialogNew; clicking its cancel button has to dismiss it.
        call("updateApp", "cb2", "{\"info\":\"有新版本\",\"downloadUrl\":\"" + server.baseUrl() + "download/a.apk\"}");
        Backend.await("the upgrade dialog", () -> ShadowDialog.getLatestDialog() instanceof UpgradeDialogNew);
        Dialog upgrade = ShadowDialog.getLatestDialog();
        assertTrue(upgrade.isShowing());
        upgrade.findViewById(R.id.cancel_btn).performClick();
        assertFalse(upgrade.isShowing());

        // closeWebView takes empty params and is expected to finish the screen.
        call("closeWebView", "cb3", "");
        Backend.await("the screen to close", () -> screen.isFinishing());
    }

    /** Only the light app's own origin gets the bridge and the location, not a page the user followed a link to. */
    @Test
    public void anotherOriginGetsNeitherTheBridgeNorTheLocation() {
        // Each geolocation prompt's decision is recorded in order: the first, for the light app's
        // origin, must be true; the second, asked after the page moved to another origin, must be
        // false.
        List<Boolean> allowed = new ArrayList<>();
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt(server.baseUrl(),
                (origin, allow, retain) -> allowed.add(allow));
        // Reports a page from a different origin, which should strip the bridge from the page.
        screen.getWebviewClient().onPageStarted(web, "https://other.example/page.html", null);
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://other.example/",
                (origin, allow, retain) -> allowed.add(allow));
        assertEquals(Arrays.asList(true, false), allowed);

        call("setTitle", "cb1", "{\"title\":\"别处\"}");
        // Waits three seconds of uptime so a rejected call has time to take effect; the title must
        // still not change. String.valueOf covers a null title.
        long later = android.os.SystemClock.uptimeMillis() + 3000;
        Backend.await("a while", () -> android.os.SystemClock.uptimeMillis() >= later);
        assertFalse("别处".contentEquals(String.valueOf(screen.getTitle())));

        // back on the light app's page, its calls go through again
        screen.getWebviewClient().onPageStarted(web, server.baseUrl() + "h5/index.html", null);
        // Once the client is told about the light app's page again, the same method goes through.
        call("setTitle", "cb2", "{\"title\":\"问卷\"}");
        Backend.await("the title", () -> "问卷".contentEquals(screen.getTitle()));
    }

    @Test
    public void chosenImagesGoBackToThePageThroughTheProxyScreen() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // toChooseImage, with a maximum of three, must start ProxyActivity.
        call("toChooseImage", "cb9", "{\"max\":\"3\"}");
        Backend.await("the proxy screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent proxy = shadowOf(app).getNextStartedActivity();
        assertEquals(ProxyActivity.class.getName(), proxy.getComponent().getClassName());
        Activity proxyScreen = Robolectric.buildActivity(ProxyActivity.class, proxy).setup().get();
        // the gallery module is not in this repo: its route is lost, and its answer is given here
        File image = new File(app.getCacheDir(), "picked.png");
        Files.write(image.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        // Request code 100 with the path array and the origin flag plays the result a gallery
        // screen would return to the proxy.
        shadowOf(proxyScreen).callOnActivityResult(100, Activity.RESULT_OK, new Intent()
                .putExtra(DcBridge.INTENT_ALL_PATH, new String[]{image.getPath()}).putExtra(DcBridge.INTENT_IS_ORIGIN, true));
        // The expected answer is a data URL built from the file's own bytes, encoded without line
        // breaks.
        String expected = "data:image/png;base64," + Base64.encodeToString(Files.readAllBytes(image.toPath()), Base64.NO_WRAP);
        Backend.await("the page's callback", () -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:JSBridge.handleMessageFromDC(cb9,"));
        // Slashes are matched as "\/" because the answer's JSON escapes them.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("\"data\":[\"" + expected.replace("/", "\\/") + "\"]"));
        // After passing the result on, the proxy screen finishes itself.
        assertTrue(proxyScreen.isFinishing());
    }

    @Test
    public void aLinkGoesToTheModulesFirstThenToTheSystem() {
        // Registers a module that claims only URL events for the dcmodule scheme.
        RouterDispatch.registerInteretor(new DApplicationLike() {
            @Override
            public boolean onEventDispatch(Event event, String path, Object... params) {
                return event == Event.URL && path.startsWith("dcmodule://");
            }

            @Override
            public String getModuleName() {
                return "links";
            }

            @Override
            public void onCreateOnUI(Application application) {
            }

            @Override
            public void onCreateOnThread(Application application) {
            }
        });
        // A link the module claims is consumed: the client returns true and no activity starts.
        assertTrue(screen.getWebviewClient().shouldOverrideUrlLoading(web, "dcmodule://home"));
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        // A scheme no module claims still returns true, but goes to the system as an intent
        // carrying that URI.
        assertTrue(screen.getWebviewClient().shouldOverrideUrlLoading(web, "tel:10086"));
        assertEquals("tel:10086", shadowOf(app).getNextStartedActivity().getDataString());
    }

    /** What the page's bridge script does: load a resource naming the method, the callback and the params. */
    private void call(String method, String callbackId, String params) {
        // The params are URL-encoded so colons inside the JSON cannot be taken as separators.
        screen.getWebviewClient().onLoadResource(web,
                LightAppWebViewClient.SCHEMA + method + ":" + callbackId + ":" + URLEncoder.encode(params));
    }
}
