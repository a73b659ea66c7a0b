/*
 * Tests the notification centre reached from the home screen's bell, and the feedback-reply screen
 * it can open. setUp signs a user in and takes the backend's note state, where notices are added.
 * repliedFeedback puts a feedback record into the chat state and replies to it, returning both
 * ids. openFromHome clicks the bell, takes the started intent from HomeTests.awaitStarted and
 * builds NotificationActivity from it, and list waits until the adapter holds the expected count.
 */
package com.calvotec.cms.ai.notification;

import static com.calvotec.cms.ai.chat.HomeTests.awaitStarted;
import static com.calvotec.cms.ai.chat.HomeTests.item;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.calvotec.cms.ai.chat.GptsChatActivity;
import com.calvotec.cms.ai.chat.HomeTests;
import com.calvotec.cms.ai.chat.bean.AppInfo;
import com.calvotec.cms.ai.lib.R;
import com.cms.AIVoice.testing.Backend;
import com.quanebex.testai.ui.CmsHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendServer;
import stubs.backend.BackendState;
import stubs.backend.GptsState;
import stubs.backend.HomeRoutes.HomeState;
import stubs.backend.NoteRoutes.NoteState;

/** The notification centre from the home screen's bell, and the feedback reply it opens. */
@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {
    /**
     * Screens helper rule from HomeTests; JUnit requires a rule field to be public.
     */
    @org.junit.Rule
    public final HomeTests.Screens screens = new HomeTests.Screens();
    private BackendServer server;
    private BackendState.User user;
    private NoteState notes;

    @Before
    public void setUp() {
        server = Backend.start();
        user = HomeTests.signIn(server, "13800000065");
        notes = server.state().area(NoteState.class);
    }

    /** A feedback on an answer that the back office has replied to: {feedbackId, handleId}. */
    private JSONObject repliedFeedback() {
        GptsState g = server.state().area(GptsState.class);
        String id = g.newId();
        // JSONObject(true) keeps the fields in insertion order; handles starts empty before
        // handleFeedback is called on the record.
        g.feedback.put(id, new JSONObject(true).fluentPut("id", id).fluentPut("userId", user.id)
                .fluentPut("feedbackTime", "2024-05-01 10:00:00").fluentPut("feedbackContent", "答案不对")
                .fluentPut("handles", new JSONObject(true)));
        return new JSONObject().fluentPut("feedbackId", id).fluentPut("handleId", g.handleFeedback(id, "已修正答案"));
    }

    private NotificationActivity openFromHome() {
        CmsHomeActivity home = Robolectric.buildActivity(CmsHomeActivity.class).setup().get();
        home.findViewById(R.id.btn_notice).performClick();
        Intent bell = awaitStarted(NotificationActivity.class);
        // Under Robolectric the bell only records the intent it starts, so the screen is built
        // from that intent here.
        return Robolectric.buildActivity(NotificationActivity.class, bell).setup().get();
    }

    private RecyclerView list(NotificationActivity screen, int rows) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Polls the adapter's item count rather than laid-out children, so rows off screen still
        // count.
        Backend.await(rows + " notifications", () -> list.getAdapter().getItemCount() == rows);
        return list;
    }

    /** The list, newest first; opening it marks all read; each item opens its target and is reported. */
    @Test
    public void listReadAllAndOpenEachItem() {
        // The plan ends one day, 86,400,000 ms, from now.
        long end = System.currentTimeMillis() + 86_400_000L;
        String planId = server.state().area(HomeState.class).addPlan(user, "周报", "1910315182333370369", end).getString("id");
        JSONObject chat = notes.addNotice(user, "gpts_session_message", "新消息", "助手回复了你",
                new JSONObject().fluentPut("appId", "1797246339600748546").fluentPut("sessionId", "s1"));
        // Notices are stamped 1000 and 2000 ms after the chat notice, so newest first the feedback
        // notice is row 0, the plan row 1 and the chat row 2.
        notes.addNotice(user, "reportReportAiHelpWrite", "写周报", "该写周报了",
                new JSONObject().fluentPut("reportPlanId", planId).fluentPut("reportPlanName", "周报"))
                .put("createTime", chat.getLongValue("createTime") + 1000);
        notes.addNotice(user, "gpts_session_message_feedback_handle", "反馈已处理", "你的反馈已处理", repliedFeedback())
                .put("createTime", chat.getLongValue("createTime") + 2000);
        NotificationActivity screen = openFromHome();
        RecyclerView list = list(screen, 3);
        // Opening the list marks every notice read, which shows on the chat notice's readState.
        Backend.await("all read", () -> chat.getIntValue("readState") == 1);
        assertEquals("反馈已处理", ((TextView) item(list, 0).findViewById(R.id.tv_title)).getText().toString());

        item(list, 0).performClick();
        Intent reply = awaitStarted(GptsFeedbackDetailActvitiy.class);
        // The only feedback in the state is the one the reply screen is opened for.
        assertEquals(reply.getStringExtra("feedbackId"), server.state().area(GptsState.class).feedback.keySet().iterator().next());
        item(list, 1).performClick();
        AppInfo plan = (AppInfo) awaitStarted(GptsChatActivity.class).getSerializableExtra("app_info");
        // A plan notice opens the chat screen with the plan id as its session.
        assertEquals(planId, plan.getSessionId());
        item(list, 2).performClick();
        AppInfo session = (AppInfo) awaitStarted(GptsChatActivity.class).getSerializableExtra("app_info");
        assertEquals("s1", session.getSessionId());
        // Tapping is reported asynchronously, and the report sets the chat notice's opState.
        Backend.await("the opening reported", () -> chat.getIntValue("opState") == 1);
    }

    /** A notification the app has no screen for asks for an upgrade. */
    @Test
    public void unknownNotificationAsksForAnUpgrade() {
        // A type the app has no screen for; tapping it shows the upgrade_tips alert.
        notes.addNotice(user, "video_call", "视频通话", "有人呼叫你", new JSONObject());
        NotificationActivity screen = openFromHome();
        item(list(screen, 1), 0).performClick();
        HomeTests.awaitAlert(screen, R.string.upgrade_tips);
    }

    /** The feedback reply: what was sent and the back office's answer; an unknown reply says so and goes back. */
    @Test
    public void feedbackReplyDetail() {
        JSONObject ids = repliedFeedback();
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), GptsFeedbackDetailActvitiy.class)
                .putExtra("feedbackId", ids.getString("feedbackId")).putExtra("handleId", ids.getString("handleId"));
        GptsFeedbackDetailActvitiy detail = Robolectric.buildActivity(GptsFeedbackDetailActvitiy.class, intent).setup().get();
        TextView result = detail.findViewById(R.id.handle_result);
        // The reply loads asynchronously, so the feedback text and the visible content layout are
        // checked only once it shows.
        Backend.await("the reply", () -> "已修正答案".equals(result.getText().toString()));
        assertEquals("答案不对", ((TextView) detail.findViewById(R.id.feedback_content)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.content_layout).getVisibility());

        // The same intent is reused with handleId "0", for which the server has no reply.
        intent.putExtra("handleId", "0");
        GptsFeedbackDetailActvitiy unknown = Robolectric.buildActivity(GptsFeedbackDetailActvitiy.class, intent).setup().get();
        HomeTests.awaitToast("反馈处理结果不存在");
        // An unknown reply ends the screen, which then starts the home with its default action.
        Backend.await("back home", () -> unknown.isFinishing());
        assertEquals(CmsHomeActivity.ACTION_DEFAULT, shadowOf(unknown).getNextStartedActivity().getAction());
    }
}
