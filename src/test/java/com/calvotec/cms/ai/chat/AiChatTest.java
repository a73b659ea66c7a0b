/*
 * Exercises the AI chat screen end to end under Robolectric. Each test starts the test backend,
 * signs a user in, binds the audio play service, opens the chat activity with an app or a session
 * in its intent, and drives it by setting text and clicking views. Static helpers are shared with
 * FileCompareTest. texts flattens visible text for matching, row scrolls the list to a message and
 * returns its view, askAndAwait opens an app and waits for a complete answer, and gpts exposes the
 * server's chat state. Through gpts, tests seed apps and sessions and read what the server stored.
 * Answers arrive asynchronously, so checks wait on a condition with Backend.await rather than a
 * fixed delay.
 */
package com.calvotec.cms.ai.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.app.Dialog;
import android.content.ComponentName;
import android.os.Looper;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.alibaba.fastjson.JSONObject;
import com.calvotec.cms.ai.chat.bean.AppInfo;
import com.calvotec.cms.ai.chat.bean.ChatHistorySessionInfo;
import com.calvotec.cms.ai.chat.bean.QuestionnaireInfo;
import com.calvotec.cms.ai.chat.dialog.GptsContractCardDialog;
import com.calvotec.cms.ai.chat.dialog.ReportVolationsDialog;
import com.calvotec.cms.ai.chat.helper.QuestionnaireOpenHelper;
import com.calvotec.cms.ai.lib.R;
import com.calvotec.cms.ai.note.service.AudioMediaPlayService;
import com.cms.AIVoice.testing.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;
import stubs.backend.BackendState;
import stubs.backend.GptsState;

/** The AI chat (GptsChatActivity + GptsChatFragment) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AiChatTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = Backend.start();
        Backend.signIn(server, "13800000071");
        // Binding is set up after sign-in and before any chat opens, so the chat's bind call
        // already finds the service.
        bindPlayService();
    }

    /** Robolectric binds no service by itself: the chat's bind reaches the real play service this way. */
    static void bindPlayService() {
        // onBind(null) runs once here; every later bind of this component name receives that same
        // binder.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), AudioMediaPlayService.class),
                Robolectric.setupService(AudioMediaPlayService.class).onBind(null));
    }

    /**
     * Only id and name are set; tests add further flags, such as the work-plan ones, on top.
     */
    static AppInfo app(String id, String name) {
        AppInfo info = new AppInfo();
        info.setId(id);
        info.setName(name);
        return info;
    }

    /**
     * setup() takes the activity through create, start and resume and makes it visible, so its
     * views exist and its first requests are under way when this returns.
     */
    static GptsChatActivity open(Intent intent) {
        ActivityController<GptsChatActivity> controller = Robolectric.buildActivity(GptsChatActivity.class, intent).setup();
        return controller.get();
    }

    static Intent intent(AppInfo app) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GptsChatActivity.class);
        intent.putExtra(GptsChatActivity.KEY_APP_INFO, app);
        return intent;
    }

    /**
     * Text of all visible TextViews under the view, depth first, each followed by a newline. Text
     * from two views is joined by a newline, so a contains check matches within one view's text
     * unless the search includes that newline.
     */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A hidden view prunes its whole subtree, so folded content such as collapsed reasoning is
        // left out; deepThinkShowsTheReasoning relies on this to see whether the reasoning is
        // open.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText and Button are TextViews too, so input text and button labels are collected as
        // well.
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    static void ask(GptsChatActivity activity, String question) {
        ((EditText) activity.findViewById(R.id.bottom_input_edit)).setText(question);
        activity.findViewById(R.id.bottom_input_send).performClick();
    }

    static GptsState gpts(BackendServer server) {
        return server.state().area(GptsState.class);
    }

    static RecyclerView list(GptsChatActivity activity) {
        return activity.findViewById(R.id.chat_recycle);
    }

    /** The row of the list's message at this index (from the end when negative). */
    static View row(GptsChatActivity activity, int index) {
        RecyclerView list = list(activity);
        // A negative index counts back from the item count: with 4 items, -1 gives position 3 and
        // -2 gives position 2.
        int position = index < 0 ? list.getAdapter().getItemCount() + index : index;
        // Scrolling and then idling the main looper makes the list bind and lay out that position;
        // findViewHolderForAdapterPosition returns null for a row that has not been laid out.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The app name showing means the app details have loaded, so the question is sent only after
     * that. The second wait needs both the answer text and the send button out of its answering
     * state, so the stream has ended.
     */
    static GptsChatActivity askAndAwait(AppInfo app, String question, String answer) {
        GptsChatActivity activity = open(intent(app));
        Backend.await("app details", () -> ((TextView) activity.findViewById(R.id.chat_app_item_name)).length() > 0);
        ask(activity, question);
        Backend.await("answer", () -> texts(list(activity)).contains(answer) && !answering(activity));
        return activity;
    }

    /** The latest toast's text, shown with Toast or with utilcode's ToastUtils (text in its own view). */
    static String toast() {
        // Idling runs toasts posted to the main thread, so the latest one is really shown before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        // A toast with its own view keeps the text in android.R.id.message of that view; a plain
        // toast falls back to the text the shadow recorded.
        TextView view = toast == null || toast.getView() == null ? null : toast.getView().findViewById(android.R.id.message);
        return view != null ? view.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    static boolean answering(GptsChatActivity activity) {
        // The send button stays selected while an answer streams, so its selected state tells
        // whether the chat is still answering.
        return activity.findViewById(R.id.bottom_input_send).isSelected();
    }

    /** Opening an app shows its card; a question streams back an answer built from it, rendered as markdown. */
    @Test
    public void askAppStreamsTheAnswerAsMarkdown() {
        // The test backend's answer echoes the app name and the question. The question's markdown
        // marks vanish once rendered, so **请假**流程是什么 shows as 请假流程是什么, while the server still
        // receives the raw text.
        GptsChatActivity activity = askAndAwait(app(GptsState.DEFAULT_APP_ID, "通用助手"), "**请假**流程是什么",
                "「通用助手」收到你的问题：请假流程是什么");
        assertEquals("**请假**流程是什么", server.lastRequest("gpts/sseClient/ai/suggest").param("content"));
        assertTrue(texts(row(activity, -2)).contains("请假流程是什么"));
        // The session id the request carried names the stored session, which must hold exactly two
        // messages: the question and its answer.
        String session = server.lastRequest("gpts/sseClient/ai/suggest").param("sessionId");
        assertEquals(2, gpts(server).sessions.get(session).messages.size());
    }

    /** With deep think on, the reasoning streams first, folds when the answer starts and opens on tap. */
    @Test
    public void deepThinkShowsTheReasoning() {
        // Deep thinking is switched on for the app before the chat opens, so the app details the
        // chat loads carry it, and the request is expected with aiType 31.
        gpts(server).apps.get(GptsState.DEFAULT_APP_ID).deepThinking = 1;
        GptsChatActivity activity = askAndAwait(app(GptsState.DEFAULT_APP_ID, "通用助手"), "年假几天",
                "「通用助手」收到你的问题：年假几天");
        assertEquals("31", server.lastRequest("gpts/sseClient/ai/suggest").param("aiType"));
        View answer = row(activity, -1);
        assertTrue(answer.findViewById(R.id.gpts_ai_reason_layout).isShown());
        String header = ((TextView) answer.findViewById(R.id.tv_reason_time)).getText().toString();
        assertTrue(header, header.matches("已深度思考（用时\\d+秒）"));
        // Whether the reasoning starts open is not pinned down. The tap must flip it, and texts
        // sees the reasoning line only while its layout is visible.
        boolean open = answer.findViewById(R.id.ll_reason_msg_layout).isShown();
        answer.findViewById(R.id.tv_reason_arrow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(!open, texts(row(activity, -1)).contains("理解问题：年假几天"));
    }

    /** A document picked for the question is taken and uploaded; a file of another kind is refused. */
    @Test
    public void pickedDocumentIsUploadedAndOtherFilesRefused() throws Exception {
        GptsChatActivity activity = open(intent(app(GptsState.DEFAULT_APP_ID, "通用助手")));
        Backend.await("app details", () -> ((TextView) activity.findViewById(R.id.chat_app_item_name)).length() > 0);
        // A pdf is an accepted document and an mp3 is not. Each is fed through the fragment's
        // result handler with request code 103, as a file picker's result would arrive.
        for (String name : new String[]{"合同.pdf", "录音.mp3"}) {
            File file = new File(activity.getCacheDir(), name);
            Files.write(file.toPath(), "文件内容".getBytes(StandardCharsets.UTF_8));
            activity.getChatFragment().onActivityResult(103, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        }
        // The upload of the pdf runs asynchronously, while the refusal toast comes from the mp3,
        // the loop's second pass.
        Backend.await("the upload", () -> server.lastRequest("file/upDownload/uploadWholeFileReturnTokens") != null);
        assertEquals("合同.pdf", server.lastRequest("file/upDownload/uploadWholeFileReturnTokens").parts.get("file").fileName);
        assertEquals(activity.getString(R.string.chat_ai_support_file_type), toast());
    }

    /**
     * An app whose look sets the answer colours starts the talk itself and shows it pure (the last two messages); its
     * switch shows the whole history and back.
     */
    @Test
    public void styledAppSwitchesBetweenPureAndFullHistory() throws Exception {
        // A small PNG is uploaded so that the look's bgImg points at a real download URL on the
        // server.
        Bitmap background = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        background.compress(Bitmap.CompressFormat.PNG, 100, png);
        JSONObject look = new JSONObject();
        look.put("bgImg", FileCompareTest.upload("bg.png", png.toByteArray()).getString("downloadUrl"));
        // Colours are RGB lists, and the bubble's fourth value is an alpha of 0.8; these answer
        // colours make the app a styled one.
        look.put("textColor", java.util.List.of(255, 255, 255));
        look.put("bubbleColor", java.util.List.of(20, 20, 20, 0.8));
        gpts(server).apps.get(GptsState.DEFAULT_APP_ID).ueConfig = look.toJSONString();
        GptsChatActivity activity = open(intent(app(GptsState.DEFAULT_APP_ID, "通用助手")));
        // A one-slot array lets the lambda below keep the switch label it finds, since a lambda
        // can only capture effectively final locals.
        View[] toggle = new View[1];
        // Waits for both the pure-history label in the quick-question area and the answer to the
        // chat's own opening message, which is sent with the start string as its question.
        Backend.await("the switch and the opening answer", () -> (toggle[0] = com.bellalia.common.TestKit.find(
                activity.findViewById(R.id.chat_fast_question_layout), v -> v instanceof TextView
                        && activity.getString(R.string.chat_pure_history).contentEquals(((TextView) v).getText()))) != null
                && texts(list(activity)).contains("收到你的问题：" + activity.getString(R.string.start)) && !answering(activity));
        ask(activity, "年假几天");
        Backend.await("answer", () -> texts(list(activity)).contains("收到你的问题：年假几天") && !answering(activity));

        // Pure mode shows only the last two messages: the question and its answer.
        assertEquals(2, list(activity).getAdapter().getItemCount());
        ((View) toggle[0].getParent()).performClick();
        assertEquals(3, list(activity).getAdapter().getItemCount()); // the opening answer, the question, its answer
        ((View) toggle[0].getParent()).performClick();
        assertEquals(2, list(activity).getAdapter().getItemCount());
    }

    /** Like, dislike and written feedback on an answer reach the server as its score. */
    @Test
    public void answerTakesScoreAndFeedback() {
        GptsChatActivity activity = askAndAwait(app(GptsState.DEFAULT_APP_ID, "通用助手"), "你好", "收到你的问题：你好");
        // A like is stored on the server as score 5.
        row(activity, -1).findViewById(R.id.chat_zan_icon).performClick();
        Backend.await("like", () -> server.lastRequest("gpts/session/updateMessageScore") != null);
        assertEquals("5", server.lastRequest("gpts/session/updateMessageScore").param("score"));

        // The feedback dialog is taken as the latest dialog once the looper has run the click.
        row(activity, -1).findViewById(R.id.chat_feedback).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.feedback_edit)).setText("回答太短");
        dialog.findViewById(R.id.feedback_commit).performClick();
        Backend.await("feedback", () -> !gpts(server).feedback.isEmpty());
        assertEquals("回答太短", gpts(server).feedback.values().iterator().next().getString("feedbackContent"));
    }

    /** Sharing selected messages stores a share and hands its link to the system's share sheet. */
    @Test
    public void shareSelectedMessagesOffersTheLink() {
        GptsChatActivity activity = askAndAwait(app(GptsState.DEFAULT_APP_ID, "通用助手"), "你好", "收到你的问题：你好");
        // Share mode starts from an answer's share button; tapping share with nothing selected
        // must send no addShare request.
        row(activity, -1).findViewById(R.id.chat_share).performClick();
        activity.findViewById(R.id.chat_share_tv).performClick();
        assertEquals(null, server.lastRequest("gpts/session/addShare"));
        // Selecting all takes the question and the answer, hence two message ids in the stored
        // share.
        activity.findViewById(R.id.tv_select_all).performClick();
        activity.findViewById(R.id.chat_share_tv).performClick();
        Backend.await("share", () -> !gpts(server).shares.isEmpty());
        // The link is handed out through a chooser whose EXTRA_INTENT is the send intent; its text
        // must end with the new share's id.
        Backend.await("share sheet", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String id = gpts(server).shares.keySet().iterator().next();
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(id));
        assertEquals(2, gpts(server).shares.get(id).getJSONArray("messageIds").size());
    }

    /** An app's platforms are offered on its answers; choosing one triggers that platform's event. */
    @Test
    public void answerIsSentToAnotherPlatform() {
        // Each function is an event code and a label: the label appears in the send-to sheet and
        // the code is sent with the event.
        gpts(server).apps.get(GptsState.DEFAULT_APP_ID).functions.add(new String[]{"crm_note", "发送到客户管理"});
        GptsChatActivity activity = askAndAwait(app(GptsState.DEFAULT_APP_ID, "通用助手"), "客户跟进", "收到你的问题：客户跟进");
        row(activity, -1).findViewById(R.id.chat_send_to_other).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView choices = sheet.findViewById(R.id.lv_sendto_dgroup);
        // Measuring and laying out the sheet's list by hand creates its rows, so the first row can
        // be clicked.
        choices.measure(0, 0);
        choices.layout(0, 0, 1000, 1000);
        assertTrue(texts(choices).contains("发送到客户管理"));
        choices.getChildAt(0).performClick();
        Backend.await("event", () -> !gpts(server).events.isEmpty());
        assertEquals("crm_note", gpts(server).events.get(0).getString("eventCode"));
        Backend.await("the answer shown", () -> activity.getString(R.string.send_to_success).equals(toast()));
    }

    /** Long-pressing an answer offers the report sheet; choosing a reason confirms it. */
    @Test
    public void answerIsReported() {
        GptsChatActivity activity = askAndAwait(app(GptsState.DEFAULT_APP_ID, "通用助手"), "你好", "收到你的问题：你好");
        row(activity, -1).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ai_chat_report_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The report sheet is a fragment found by its tag in the chat fragment's parent fragment
        // manager.
        ReportVolationsDialog report = (ReportVolationsDialog) activity.chatFragment.getParentFragmentManager()
                .findFragmentByTag("ReportVolations");
        RecyclerView reasons = report.requireView().findViewById(R.id.recycle_view);
        reasons.measure(0, 0);
        reasons.layout(0, 0, 1000, 1000);
        reasons.getChildAt(0).performClick();
        assertEquals(activity.getString(R.string.report_volations_tips), toast());
    }

    /** A history session opens with its messages; a card in it shows its detail on tap. */
    @Test
    public void sessionOpensWithHistoryAndCardDetail() {
        // The session is seeded straight into the server state: a question, then a card with
        // lookDetail set, so the card offers a detail link.
        BackendState.User user = server.state().userByPhone("13800000071");
        GptsState g = gpts(server);
        GptsState.Session session = g.newSession(user, g.apps.get(GptsState.DEFAULT_APP_ID), "合同进展");
        session.messages.add(message(g, session, "question", "合同到哪一步了"));
        JSONObject card = message(g, session, "card", "");
        card.put("card", new JSONObject().fluentPut("title", "合同计划").fluentPut("content", "签约前完成法务审核")
                .fluentPut("style", 0).fluentPut("lookDetail", true));
        session.messages.add(card);
        // Opening with KEY_SESSION_INFO instead of an app makes the chat load this session's
        // history.
        ChatHistorySessionInfo info = new ChatHistorySessionInfo(GptsState.DEFAULT_APP_ID, "", true, session.id,
                session.name, "gpts");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GptsChatActivity.class);
        intent.putExtra(GptsChatActivity.KEY_SESSION_INFO, info);
        GptsChatActivity activity = open(intent);
        Backend.await("history", () -> texts(list(activity)).contains("签约前完成法务审核"));
        assertTrue(texts(list(activity)).contains("合同到哪一步了"));

        row(activity, -1).findViewById(R.id.tv_card_replan_look_detail).performClick();
        // The card dialog's view is created some time after the tap, so the wait checks for a view
        // and not just for the fragment.
        Backend.await("card detail", () -> activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof GptsContractCardDialog && f.getView() != null));
        GptsContractCardDialog dialog = (GptsContractCardDialog) activity.getSupportFragmentManager().getFragments()
                .stream().filter(f -> f instanceof GptsContractCardDialog).findFirst().get();
        assertTrue(texts(dialog.requireView()).contains("签约前完成法务审核"));
    }

    private static JSONObject message(GptsState g, GptsState.Session session, String type, String content) {
        // A stored message gets a fresh id from the state and the current time in the state's own
        // time format.
        return new JSONObject().fluentPut("id", g.newId()).fluentPut("sessionId", session.id).fluentPut("type", type)
                .fluentPut("content", content).fluentPut("createTimeStr", GptsState.time(System.currentTimeMillis()));
    }

    /** A work-plan draft is sent as a report; the report chat then opens with the report as its plan card. */
    @Test
    public void workPlanReportIsSentAndShownAsCard() {
        AppInfo plan = app(GptsState.DEFAULT_APP_ID, "工作计划");
        // The work-plan flag, session type and session id make the answer a draft offering a
        // send-as-report button.
        plan.setWorkPlan(true);
        plan.setSessionType("workreport_plan");
        plan.setSessionId("plan-1");
        GptsChatActivity activity = askAndAwait(plan, "完成合同审核", "工作汇报草稿");
        row(activity, -1).findViewById(R.id.chat_send_work_plan).performClick();
        Backend.await("report", () -> !gpts(server).reports.isEmpty());
        // Sending the report must start a new chat and finish this one; the started intent is then
        // opened as the report chat.
        Backend.await("report chat", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertTrue(activity.isFinishing());
        GptsChatActivity reportChat = open(next);
        Backend.await("card", () -> texts(list(reportChat)).contains("完成合同审核"));
        assertTrue(texts(list(reportChat)).contains("的工作汇报"));
    }

    /** A questionnaire opens natively when the server says so; its questions run until input is closed. */
    @Test
    public void questionnaireRunsToTheEnd() {
        // The helper decides from the server how to open this questionnaire; here the native chat
        // is expected.
        QuestionnaireInfo info = new QuestionnaireInfo();
        info.setId("1910000000000000011");
        info.setName("员工满意度问卷");
        info.setBusinessType("questionnaire");
        // A bare activity launches the questionnaire; the helper asks the server first, so the
        // start is awaited.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        QuestionnaireOpenHelper.start(home, info);
        Backend.await("open way", () -> shadowOf(home).peekNextStartedActivity() != null);
        GptsChatActivity activity = open(shadowOf(home).getNextStartedActivity());
        Backend.await("first question", () -> texts(list(activity)).contains("第 1 题"));
        // Three replies answer the three questions, each waiting until the answer ends before the
        // next is sent.
        for (String reply : new String[]{"满意", "满意", "多组织活动"}) {
            ask(activity, reply);
            Backend.await("reply", () -> !answering(activity));
        }
        Backend.await("end", () -> texts(list(activity)).contains("已答完"));
        // Once the questionnaire is done, the input bar must be hidden.
        assertFalse(activity.findViewById(R.id.chat_input_layout).isShown());
    }
}
