/*
 * Tests the native methods the light-app screen exposes to its page, with a user signed in on the
 * test backend and an intent carrying a page URL and the pendingId "p9". Tests send calls through
 * call, which loads a bridge URL into the web view client. They read replies through answer, which
 * waits until the web view's last loaded URL is the JSBridge.handleMessageFromDC call for that
 * callback id, then parses the JSON between the prefix and the closing parenthesis. Since only the
 * last loaded URL is read, each answer must be collected before the next call overwrites it.
 */
package com.calvotec.cms.ai.bridge;

import static com.calvotec.cms.ai.chat.HomeTests.awaitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.TestKit;
import com.calvotec.cms.ai.CmsSdk;
import com.calvotec.cms.ai.chat.GptsChatActivity;
import com.calvotec.cms.ai.chat.HomeTests;
import com.calvotec.cms.ai.chat.bean.AppInfo;
import com.calvotec.cms.ai.lib.R;
import com.cms.AIVoice.testing.Backend;
import com.quanebex.testai.entity.User;

import java.nio.ByteBuffer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import stubs.backend.BackendServer;

/** The light-app web screen and the native calls its pages make through the bridge. */
@RunWith(RobolectricTestRunner.class)
public class AppLightActivityTest {
    @org.junit.Rule
    public final HomeTests.Screens screens = new HomeTests.Screens();
    private User user;
    private AppLightActivity screen;
    private WebView web;

    @Before
    public void setUp() {
        BackendServer server = Backend.start();
        HomeTests.signIn(server, "13800000067");
        // The signed-in user is read back from AppData so the identity answer can be compared with
        // it.
        user = com.quanebex.testai.tool.AppData.curUser();
        // The microphone permission is granted before the screen is built, so the recording calls
        // are not stopped by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppLightActivity.class)
                .putExtra(AppLightActivity.KEY_URL, "https://web.example/app").putExtra("pendingId", "p9");
        screen = Robolectric.buildActivity(AppLightActivity.class, intent).setup().get();
        web = screen.getWebview();
        TestKit.pageStarted(screen.getWebviewClient(), web);
    }

    /** The page calls a native method as the bridge's pages do: it loads a bridge URL the web view hands over. */
    private void call(String method, String callbackId, String params) {
        // Uri.encode keeps the JSON's colons from being read as separators in the bridge URL.
        screen.getWebviewClient().onLoadResource(web, "Bellalia_SimpleBridge:" + method + ":" + callbackId + ":"
                + Uri.encode(params));
    }

    /** Waits for the answer to this callback id and gives its JSON. */
    private JSONObject answer(String callbackId) {
        String prefix = "javascript:JSBridge.handleMessageFromDC(" + callbackId + ",";
        // String.valueOf covers a null last URL before the page has loaded anything.
        Backend.await("the answer to " + callbackId, () -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith(prefix));
        String url = shadowOf(web).getLastLoadedUrl();
        // For "javascript:JSBridge.handleMessageFromDC(cb1,{...})" this drops the prefix and the
        // final ")" and parses "{...}".
        return JSONObject.parseObject(url.substring(prefix.length(), url.length() - 1));
    }

    /** The page opens with the language; getIdentity answers the signed-in user and the tokens. */
    @Test
    public void pageLoadsAndGetsTheIdentity() {
        // The page URL from the intent gets a language query parameter added.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://web.example/app?language="));
        call("getIdentity", "cb1", "{}");
        JSONObject identity = answer("cb1").getJSONObject("data");
        assertEquals(user.personId, identity.getString("personId"));
        // xgToken must equal the token held by CmsSdk's user info, not the gpts token.
        assertEquals(CmsSdk.INSTANCE.getUserInfo().getToken(), identity.getString("xgToken"));
        assertEquals(screen.getPackageName(), identity.getString("appPackageName"));
    }

    /** The navigation bar hides (answering its height) and shows again; getPendingItemInfo answers the item. */
    @Test
    public void navigationAndPendingItem() {
        call("hiddenNav", "cb2", "{}");
        // hiddenNav hides the title bar at once and replies with a navHeight of 15.
        assertEquals(15, answer("cb2").getJSONObject("data").getIntValue("navHeight"));
        assertEquals(View.GONE, screen.findViewById(R.id.bridge_title).getVisibility());
        call("showNav", "cb3", "{}");
        // showNav sends no reply this test waits for, so the bar's visibility is polled instead.
        Backend.await("the bar back", () -> screen.findViewById(R.id.bridge_title).getVisibility() == View.VISIBLE);

        call("getPendingItemInfo", "cb4", "{}");
        JSONObject item = answer("cb4").getJSONObject("data");
        assertEquals("p9", item.getString("id"));
        // The pending item comes back with the pendingId from the intent and the gpts token.
        assertEquals(CmsSdk.getGptsToken(), item.getString("token"));
    }

    /** gpt opens an activity's chat; gptsChat opens a chat for its result and hands the result back to the page. */
    @Test
    public void chatsOpenedFromThePage() {
        // gpt opens GptsChatActivity with an AppInfo whose app id is the page's id and whose name
        // is the activityName.
        call("gpt", "cb5", "{\"id\":\"1797246339600748546\",\"bizActivityId\":\"act1\",\"activityName\":\"春季活动\"}");
        AppInfo activity = (AppInfo) awaitStarted(GptsChatActivity.class).getSerializableExtra("app_info");
        assertEquals("1797246339600748546", activity.getAppId());
        assertEquals("春季活动", activity.getName());

        // gptsChat with needAiResult set opens the chat for a result, and transParams must come
        // back unchanged.
        call("gptsChat", "cb6", "{\"appInfo\":{\"id\":\"1910315182333370369\",\"name\":\"问题反馈\"},"
                + "\"needAiResult\":true,\"transParams\":\"row-3\"}");
        Intent chat = awaitStarted(GptsChatActivity.class);
        assertTrue(((AppInfo) chat.getSerializableExtra("app_info")).getNeedAiResult());
        // Delivering the chat's result to the screen is what triggers the answer to cb6.
        shadowOf(screen).receiveResult(chat, Activity.RESULT_OK, new Intent().putExtra("aiResult", "总结完成"));
        JSONObject result = answer("cb6").getJSONObject("data");
        assertEquals("总结完成", result.getString("aiResult"));
        assertEquals("row-3", result.getString("transParams"));
    }

    /** AudioRecord streams the microphone to the page while recording, and ends with a stop message. */
    @Test
    public void audioRecordStreamsToThePage() {
        // Each read waits 5 ms and writes 40 into the first byte, so chunks arrive at a steady
        // pace and carry a byte the test can recognise.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                pause();
                audioData[offsetInBytes] = 40;
                return sizeInBytes;
            }

            @Override
            public int readInDirectBuffer(ByteBuffer buffer, int sizeInBytes, boolean isBlocking) {
                pause();
                return sizeInBytes;
            }

            private void pause() {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        });
        call("AudioRecord", "cb7", "{\"mode\":\"start\"}");
        JSONObject recording = answer("cb7").getJSONObject("data");
        assertEquals("recording", recording.getString("mode"));
        // The first byte of the base64 audio decodes to 40, the value the source wrote.
        assertEquals(40, Base64.decode(recording.getJSONObject("audioInfo").getString("data"), Base64.DEFAULT)[0]);
        call("AudioRecord", "cb8", "{\"mode\":\"stop\"}");
        // The stop message arrives on the recording's callback cb7, not on cb8, so it is awaited
        // there.
        Backend.await("the stop message", () -> answer("cb7").getJSONObject("data").getString("mode").equals("stop"));
        // the recorder itself stops 300 ms later: let that pass so its thread doesn't read on into the next tests
        org.robolectric.shadows.ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** rewriteAudioRecord places the press-to-talk area over the page as asked; disabling hides it. */
    @Test
    public void pressToTalkAreaFollowsThePage() {
        // Sizes are in dp: a width of 200 must become 200 times the density in pixels, 300 at
        // density 1.5, with a tolerance of one pixel for rounding.
        call("rewriteAudioRecord", "cb9", "{\"height\":50,\"width\":200,\"left\":10}");
        View area = screen.findViewById(R.id.questionnaire_input_layout);
        Backend.await("the area shown", () -> area.getVisibility() == View.VISIBLE);
        float density = screen.getResources().getDisplayMetrics().density;
        assertEquals(Math.round(200 * density), screen.findViewById(R.id.questionnaire_touch_intercepter).getLayoutParams().width, 1);
        call("disableRewriteAudioRecord", "cb10", "{}");
        Backend.await("the area hidden", () -> area.getVisibility() == View.GONE);
    }

    /** share sends the page's image to the chooser; pop and closeWebView close the screen. */
    @Test
    public void shareAndClose() {
        // A few bytes encoded as a data URL stand for the page's image.
        String png = Base64.encodeToString(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Base64.NO_WRAP);
        call("share", "cb11", "{\"imgUrl\":\"data:image/png;base64," + png + "\"}");
        Intent chooser = awaitStarted(null);
        // The shared image reaches the chooser as the send intent stored in its EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        // The image is shared as a content URI from the app's file provider, not as a file path.
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("content://com.cms.AIVoice.fileProvider/"));

        call("pop", "cb12", "{}");
        Backend.await("closed", () -> screen.isFinishing());
        // A second screen from the same intent is needed because the first is already finishing
        // after pop.
        AppLightActivity other = Robolectric.buildActivity(AppLightActivity.class, screen.getIntent()).setup().get();
        TestKit.pageStarted(other.getWebviewClient(), other.getWebview());
        // "%7B%7D" is "{}" after URL encoding, the same form call would produce.
        other.getWebviewClient().onLoadResource(other.getWebview(), "Bellalia_SimpleBridge:closeWebView:cb13:%7B%7D");
        Backend.await("closed", () -> other.isFinishing());
    }
}
