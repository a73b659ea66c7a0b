/*
 * Tests the user-picker web screen in two modes, with a signed-in user and a colleague added on
 * the test backend in setUp. In choose mode, an asking screen starts the picker with
 * startChooseUserBySingle, and the test builds the picker from the started-for-result intent. The
 * page's init call then receives the signed-in user's company token and a maxLength of 1, and
 * submitting the colleague finishes the picker with RESULT_OK and the users as a parcelable list.
 * In share mode, the picker is opened with the id of a note created through a direct HTTP request.
 * Submitting shares that note, which is checked through the server's last request and the
 * colleague's own chat list.
 */
package com.calvotec.cms.ai.bridge.dingding;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.TestKit;
import com.calvotec.cms.ai.chat.HomeTests;
import com.calvotec.cms.ai.chat.RecentAppActvity;
import com.calvotec.cms.ai.lib.R;
import com.cms.AIVoice.testing.Backend;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendServer;
import stubs.backend.BackendState;

/** The DingTalk user picker page: picking users for a screen, and sharing a note with the users picked. */
@RunWith(RobolectricTestRunner.class)
public class CmsDingdingAppActivityTest {
    @org.junit.Rule
    public final HomeTests.Screens screens = new HomeTests.Screens();
    private BackendServer server;
    private BackendState.User colleague;

    @Before
    public void setUp() {
        server = Backend.start();
        HomeTests.signIn(server, "13800000068");
        colleague = server.state().addUser("13800000069");
    }

    /**
     * Sends a bridge call the way the page's script does, with URL-encoded params.
     */
    private static void call(CmsDingdingAppActivity picker, String method, String callbackId, String params) {
        picker.getWebviewClient().onLoadResource(picker.getWebview(), "Bellalia_SimpleBridge:" + method + ":"
                + callbackId + ":" + Uri.encode(params));
    }

    /**
     * Builds the JSON array the page submits: a single entry with the user's personId and name.
     */
    private static String picked(BackendState.User user) {
        return "[{\"id\":\"" + user.personId + "\",\"name\":\"" + user.name + "\"}]";
    }

    /** Choose mode: the page gets the company token, and the users it submits go back to the screen that asked. */
    @Test
    public void pickUsersForTheAskingScreen() {
        RecentAppActvity asking = Robolectric.buildActivity(RecentAppActvity.class).setup().get();
        // Request code 7; the picker's intent is read back from the asking screen's
        // started-for-result queue.
        CmsDingdingAppActivity.startChooseUserBySingle(asking, 7);
        Intent intent = shadowOf(asking).getNextStartedActivityForResult().intent;
        CmsDingdingAppActivity picker = Robolectric.buildActivity(CmsDingdingAppActivity.class, intent).setup().get();
        // The picker loads its page itself, and pageStarted reads that last loaded URL, so the
        // test waits for it first.
        Backend.await("the picker page", () -> String.valueOf(shadowOf(picker.getWebview()).getLastLoadedUrl())
                .contains("user-picker"));
        TestKit.pageStarted(picker.getWebviewClient(), picker.getWebview());

        call(picker, "UserPickerInit", "cb1", "{}");
        String prefix = "javascript:JSBridge.handleMessageFromDC(cb1,";
        Backend.await("the init answer", () -> shadowOf(picker.getWebview()).getLastLoadedUrl().startsWith(prefix));
        String answer = shadowOf(picker.getWebview()).getLastLoadedUrl();
        // Drops the callback prefix and the closing parenthesis, then reads the reply's data
        // object.
        JSONObject init = JSON.parseObject(answer.substring(prefix.length(), answer.length() - 1)).getJSONObject("data");
        assertEquals(server.state().userByPhone("13800000068").company.token, init.getString("token"));
        // Single-choice mode limits the page to one user.
        assertEquals(1, init.getIntValue("maxLength"));

        call(picker, "UserPickerSubmit", "cb2", picked(colleague));
        Backend.await("finished", picker::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picked users come back as DingdingUserInfo parcelables under the key "data".
        ArrayList<DingdingUserInfo> users = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("data");
        assertEquals(colleague.personId, users.get(0).id);
    }

    /** Share mode: the note is shared with the picked users, which the server confirms. */
    @Test
    public void shareANoteWithPickedUsers() throws Exception {
        // Creates a note of chatType 7 as the signed-in user; the same type is queried later from
        // the colleague's side.
        String note = post(com.calvotec.cms.ai.CmsSdk.INSTANCE.getUserInfo().getToken(), "ai-huiji/meetingChat/startChat",
                "{\"chatType\":7}").getString("_id");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CmsDingdingAppActivity.class)
                .putExtra("url", "https://picker-host.example/user-picker").putExtra("sessionId", note);
        CmsDingdingAppActivity picker = Robolectric.buildActivity(CmsDingdingAppActivity.class, intent).setup().get();
        TestKit.pageStarted(picker.getWebviewClient(), picker.getWebview());
        call(picker, "UserPickerSubmit", "cb1", picked(colleague));
        HomeTests.awaitToast(picker.getString(R.string.share_success));
        Backend.await("closed", picker::isFinishing);
        // The share request must name the note's id as meetingChatId.
        assertEquals(note, server.lastRequest("ai-huiji/meetingChat/forceShareChat").param("meetingChatId"));
        // The colleague was only created in setUp, so the one entry of chatType 7 on the first
        // page must be the shared note.
        JSONObject received = post(server.state().issueToken(colleague), "ai-huiji/meetingChat/chatListByPage",
                "{\"pageNum\":0,\"pageSize\":10,\"chatTypeList\":[7]}");
        assertEquals(1, received.getJSONArray("pageContent").size());
    }

    /** A request of a user to the backend stand-in, as another screen of the app makes it; its data. */
    private JSONObject post(String token, String path, String json) throws Exception {
        // Sends JSON with the given user's access-token header, closes the response through
        // try-with-resources, and returns the body's data object.
        okhttp3.Request request = new okhttp3.Request.Builder().url(server.baseUrl() + path).header("access-token", token)
                .post(okhttp3.RequestBody.create(json, okhttp3.MediaType.get("application/json"))).build();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            return JSON.parseObject(response.body().string()).getJSONObject("data");
        }
    }
}
