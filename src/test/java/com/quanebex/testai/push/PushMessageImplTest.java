/*
 * Tests PushMessageImpl through the broadcast JPush sends when a notification is opened, then the
 * binding and unbinding of the registration id on the server, then clearing the app icon's badge
 * when the app goes to the background. Each test starts the server and signs a user in first. open
 * sends the opened-notification broadcast with a bizType and data, idles the main looper so the
 * receiver runs, and returns the activity intent that resulted.
 */
package com.quanebex.testai.push;

import static com.calvotec.cms.ai.chat.HomeTests.awaitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.bellalia.common.AppManager;
import com.calvotec.cms.ai.bridge.AppLightActivity;
import com.calvotec.cms.ai.chat.GptsChatActivity;
import com.calvotec.cms.ai.chat.HomeTests;
import com.calvotec.cms.ai.chat.bean.AppInfo;
import com.calvotec.cms.ai.note.AiNoteDetailActivity;
import com.calvotec.cms.ai.notification.GptsFeedbackDetailActvitiy;
import com.calvotec.cms.ai.practice.ActivityPractice;
import com.cms.AIVoice.testing.Backend;
import com.quanebex.testai.ui.CmsHomeActivity;

import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.backend.AccountRoutes.AccountState;
import stubs.backend.BackendServer;
import stubs.backend.BackendState;

/** Pushes as JPush hands them to the running app (its receiver's broadcast), the registration id, the badge. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageImplTest {
    @org.junit.Rule
    public final HomeTests.Screens screens = new HomeTests.Screens();
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;
    private BackendState.User user;

    @Before
    public void setUp() {
        server = Backend.start();
        user = HomeTests.signIn(server, "13800000066");
        // The static count is set to zero so it reflects only this test's screens.
        AppManager.activityCount = 0;
    }

    /** The user opens a notification of this push. */
    private Intent open(String bizType, String data) {
        // data is sent as a JSON string inside the extra: {"a":1} becomes "{\"a\":1}", quoted and
        // escaped by toJSONString.
        String extra = "{\"bizType\":\"" + bizType + "\",\"data\":" + com.alibaba.fastjson.JSON.toJSONString(data) + "}";
        // The package and the category limit the broadcast to the app's own receiver.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .addCategory(app.getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, extra));
        // The broadcast is delivered on the main looper; idling runs the receiver before the
        // started activity is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /** Opening a push routes by its bizType: note, page, report-writing request, feedback reply, chat, JSON route. */
    @Test
    public void openedPushesRouteByBizType() {
        // Home is started first and its own start-up intents are cleared, so each open returns the
        // intent the push itself started.
        Robolectric.buildActivity(CmsHomeActivity.class).setup();
        shadowOf(app).clearNextStartedActivities();

        Intent note = open("huiji_done", "{\"meetingChatId\":\"n1\"}");
        assertEquals(AiNoteDetailActivity.class.getName(), note.getComponent().getClassName());
        assertEquals("n1", note.getStringExtra("session"));
        // A page push starts a screen whose intent carries the pushed url.
        assertEquals("https://web.example/p", open("url_open", "{\"url\":\"https://web.example/p\"}").getStringExtra("url"));
        Intent write = open("reportReportAiHelpWrite", "{\"reportPlanId\":\"p1\",\"reportPlanName\":\"周报\"}");
        // A report-writing request goes back to home through its default action, carrying the
        // bizType, rather than opening a chat directly.
        assertEquals(CmsHomeActivity.ACTION_DEFAULT, write.getAction());
        assertEquals("reportReportAiHelpWrite", write.getStringExtra("bizType"));
        Intent reply = open("gpts_session_message_feedback_handle", "{\"feedbackId\":\"f1\",\"handleId\":\"h1\"}");
        assertEquals(GptsFeedbackDetailActvitiy.class.getName(), reply.getComponent().getClassName());
        assertEquals("h1", reply.getStringExtra("handleId"));
        // A chat push hands over an AppInfo holding the pushed session, with history shown.
        Intent chat = open("gpts_session_message", "{\"appId\":\"1797246339600748546\",\"sessionId\":\"s1\"}");
        AppInfo info = (AppInfo) chat.getSerializableExtra("app_info");
        assertEquals("s1", info.getSessionId());
        assertTrue(info.getShowHistory());

        // The route extra names package/class in its action; the start it causes is awaited with
        // awaitStarted rather than read straight after idling.
        String route = "{\"bizType\":\"native_app\",\"action\":\"" + app.getPackageName() + "/"
                + ActivityPractice.class.getName() + "\"}";
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .addCategory(app.getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, route));
        Intent practice = awaitStarted(ActivityPractice.class);
        // The intent started for the route must carry FLAG_ACTIVITY_NEW_TASK.
        assertTrue((practice.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /** The registration id is bound to the signed-in user and unbound again (at logout). */
    @Test
    public void registrationIdIsBoundAndUnbound() {
        // init comes first so a registration id exists to bind; await then compares it with the id
        // the server's account state holds for this user.
        JPushInterface.init(app);
        PushMessageImpl.registerPush(app);
        AccountState accounts = server.state().area(AccountState.class);
        Backend.await("bound", () -> JPushInterface.getRegistrationID(app).equals(accounts.pushRegistrations.get(user.id)));
        PushMessageImpl.unregisterPush(app);
        // Unbinding removes the user's entry from the server's registrations.
        Backend.await("unbound", () -> !accounts.pushRegistrations.containsKey(user.id));
    }

    /** Going to the background clears the app icon's badge (once the privacy policy is agreed). */
    @Test
    public void badgeIsClearedInTheBackground() {
        // A badge of 3 is stored before the screen comes up, so a later 0 can only come from the
        // clearing.
        JPushInterface.setBadgeNumber(app, 3);
        ActivityController<AppLightActivity> screen = Robolectric.buildActivity(AppLightActivity.class,
                new Intent(app, AppLightActivity.class).putExtra("url", "https://web.example/")).setup();
        assertEquals(3, badge());
        // Pausing and then stopping the only screen puts the app in the background.
        screen.pause().stop();
        assertEquals(0, badge());
    }

    private int badge() {
        // Reads the badge from the preferences file it is kept in; -1 means it was never written.
        return app.getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE).getInt("badge", -1);
    }
}
