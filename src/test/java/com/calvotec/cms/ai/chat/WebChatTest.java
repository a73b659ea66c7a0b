/*
 * Checks that AppOpenHelper.openApp starts the web chat activity for an app whose backend record
 * has an h5Url, and the native chat activity otherwise, by reading the intent it starts. setUp
 * starts the backend, signs in and builds a plain Activity that acts as the caller; openApp waits
 * for and takes the next started intent. The web test then builds the web chat from that intent,
 * checks the URL it loaded and feeds a bridge call through its WebViewClient.
 */
package com.calvotec.cms.ai.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.bellalia.common.TestKit;
import com.calvotec.cms.ai.chat.bean.AppInfo;
import com.calvotec.cms.ai.chat.helper.AppOpenHelper;
import com.cms.AIVoice.testing.Backend;
import com.quanebex.testai.entity.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendServer;
import stubs.backend.GptsState;

/** AppOpenHelper opens an app natively or as the web chat, as the server's open way says. */
@RunWith(RobolectricTestRunner.class)
public class WebChatTest {
    private BackendServer server;
    private User user;
    private Activity home;

    @Before
    public void setUp() {
        server = Backend.start();
        user = Backend.signIn(server, "13800000074");
        AiChatTest.bindPlayService();
        home = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Intent openApp(String id) {
        AppOpenHelper.openApp(home, AiChatTest.app(id, "x"));
        // The start can come later than the openApp call, so the next started activity is only
        // peeked until one exists; getNextStartedActivity then takes it and removes it from the
        // queue.
        Backend.await("open way", () -> shadowOf(home).peekNextStartedActivity() != null);
        return shadowOf(home).getNextStartedActivity();
    }

    /** An app with a web address opens in the web chat, which loads it with the user's tokens and serves its bridge. */
    @Test
    public void webAppOpensInTheWebChat() {
        String page = server.baseUrl() + "h5/chat?appId=" + GptsState.DEFAULT_APP_ID;
        // Setting h5Url on the backend's default app record is what makes openApp choose the web
        // chat.
        AiChatTest.gpts(server).apps.get(GptsState.DEFAULT_APP_ID).h5Url = page;
        Intent intent = openApp(GptsState.DEFAULT_APP_ID);
        assertEquals(GptsWebChatActivity.class.getName(), intent.getComponent().getClassName());
        GptsWebChatActivity web = Robolectric.buildActivity(GptsWebChatActivity.class, intent).setup().get();
        String loaded = shadowOf(findWebView(web.getWindow().getDecorView())).getLastLoadedUrl();
        // The loaded URL must begin with the page address followed by workSayToken carrying the
        // signed-in user's token.
        assertTrue(loaded, loaded.startsWith(page + "&workSayToken=" + user.token));

        // the page places its press-to-talk area through the bridge, as on the light-app screen
        TestKit.pageStarted(web.getWebviewClient(), web.getWebview());
        // A resource load of the form Bellalia_SimpleBridge:method:callbackId:encoded JSON reaches
        // the bridge through onLoadResource; the JSON sets height 50, width 200 and left 10 for
        // the press-to-talk area.
        web.getWebviewClient().onLoadResource(web.getWebview(), "Bellalia_SimpleBridge:rewriteAudioRecord:cb1:"
                + android.net.Uri.encode("{\"height\":50,\"width\":200,\"left\":10}"));
        Backend.await("the press-to-talk area", () -> web.findViewById(
                com.calvotec.cms.ai.lib.R.id.questionnaire_input_layout).getVisibility() == android.view.View.VISIBLE);
    }

    /** An app without one opens the native chat. */
    @Test
    public void otherAppsOpenNatively() {
        // No h5Url is set on the default app in this test, so GptsChatActivity is chosen.
        assertEquals(GptsChatActivity.class.getName(), openApp(GptsState.DEFAULT_APP_ID).getComponent().getClassName());
    }

    /**
     * Depth-first search of the view tree that returns the first WebView met, or null when there
     * is none.
     */
    private static WebView findWebView(android.view.View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
