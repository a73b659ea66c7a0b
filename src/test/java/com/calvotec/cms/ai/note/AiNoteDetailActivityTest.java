/*
 * Tests how the note detail screen is reached and what its summary tab and more menu do, against a
 * backend with one signed-in user. That user owns one note created in setUp. The screen is entered
 * from a clicked push notice, from a shared aidetail link opened by another user or by nobody, and
 * from the plain intent carrying the note id. Each entry is built into the activity and awaited
 * until its summary or transcript view exists. Actions go through the more menu's dialog. Their
 * effect is read back from the server, either from the recorded request or by fetching the note
 * again with findChat.
 */
package com.calvotec.cms.ai.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calvotec.cms.ai.bridge.dingding.DingdingUserInfo;
import com.calvotec.cms.ai.lib.R;
import com.cms.AIVoice.testing.Backend;
import com.quanebex.testai.push.PushMessageImpl;
import com.quanebex.testai.ui.SplashActivity;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;

import stubs.backend.BackendServer;
import stubs.qiniu.QiniuStandIn;

/** The note detail screen: its entries (push, shared link), the summary tab and the more menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class AiNoteDetailActivityTest {
    /**
     * Owner of the note; every read-back through NoteData is made as this user.
     */
    private static final String PHONE = "13800000009";
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;
    /**
     * Id of the note setUp creates; every test opens or shares this one.
     */
    private String noteId;

    @Before
    public void setUp() throws Exception {
        QiniuStandIn.start();
        server = Backend.start();
        Backend.signIn(server, PHONE);
        NoteData.playService();
        // Creates a note named as the summary title the tests expect, from generated audio, and
        // keeps its _id.
        noteId = NoteData.note(server, PHONE, "周会", NoteData.wav(8000, 1000, 3000, 5000, 6000)).getString("_id");
    }

    @Test
    public void pushOfAFinishedNoteOpensItsSummary() throws Exception {
        // Reads the user's notices from the server and wraps the first one's data as a push with
        // bizType huiji_done, the shape the push handler receives.
        JSONArray notices = JSONArray.parseArray(NoteData.text(server, PHONE, "ai-huiji/notify/notifyList", "{}"));
        new PushMessageImpl().onNotificationMessageClicked(app, new JSONObject().fluentPut("bizType", "huiji_done")
                .fluentPut("data", notices.getJSONObject(0).getJSONObject("data").toJSONString()).toJSONString());
        // The push handler only queues the start, so the detail screen is built from that queued
        // intent.
        AiNoteDetailActivity activity = open(shadowOf(app).getNextStartedActivity());

        // A finished note opens on the summary tab with its title, first keyword and summary text
        // filled in.
        assertTrue(((RadioButton) activity.findViewById(R.id.ai_detail_summary)).isChecked());
        assertEquals("周会", text(activity, R.id.summary_head_title));
        assertEquals("语音", ((TextView) ((ViewGroup) activity.findViewById(R.id.summary_head_keyword_wall)).getChildAt(0)).getText().toString());
        assertTrue(text(activity, R.id.summary_content_text).contains("2 段发言"));

        // Back from a screen opened by push goes to the notes splash screen and finishes the
        // detail screen.
        activity.onBackPressed();
        assertEquals(AiNoteSplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sharedLinkCopiesTheNoteForItsReader() throws Exception {
        // The owner creates the share first. The reader signs in afterwards, so the link is opened
        // as a different user.
        String shareId = NoteData.call(server, PHONE, "ai-huiji/meetingChat/createShareV2", "{\"meetingChatId\":\"" + noteId + "\"}").getString("shareId");
        Backend.signIn(server, "13800000010");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("aidetail://detail?recordId=" + shareId));
        // The aidetail link must resolve to the detail screen through the manifest, not only when
        // the screen is built directly.
        assertEquals(AiNoteDetailActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        AiNoteDetailActivity activity = open(link);

        assertTrue(text(activity, R.id.summary_head_from_other).contains("用户0009"));
        // Opening the shared note sends the reader's copy request with the link's shareId, and the
        // summary names where the note came from.
        assertEquals(shareId, server.lastRequest("ai-huiji/meetingChat/copyChatFromShare").json().getString("shareId"));
    }

    @Test
    public void sharedLinkWithoutLoginOpensTheAppStart() {
        // With no current user, the screen hands over to the splash screen and finishes.
        com.quanebex.testai.tool.AppData.setCurUser(null);
        Activity activity = Robolectric.buildActivity(AiNoteDetailActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("aidetail://detail?recordId=x"))).setup().get();
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void summaryTitleRenamesTheNoteWhenTheKeyboardCloses() throws Exception {
        AiNoteDetailActivity activity = open(byId());
        EditText title = activity.findViewById(R.id.summary_head_title);
        title.setText("产品周会");
        // Raising and then lowering the keyboard is what makes the screen save the edited title.
        keyboard(activity, 600);
        keyboard(activity, 0);
        // The test waits for the second changeChatName request, then reads the name back from the
        // server.
        Backend.await("the new name", () -> server.requests("ai-huiji/meetingChat/changeChatName").size() == 2);
        assertEquals("产品周会", NoteData.call(server, PHONE, "ai-huiji/meetingChat/findChat", meetingChatId()).getString("name"));
    }

    @Test
    public void moreMenuRebuildsTheSummary() throws Exception {
        AiNoteDetailActivity activity = open(byId());
        menu(activity, R.id.tv_recreator_summary);
        Backend.await("the rebuilt summary", () -> server.lastRequest("ai-huiji/meetingChat/reSummaryHuiji") != null);
        // The rebuild request changes the note's stored reSummaryState to the value the test
        // expects.
        assertEquals(2, NoteData.call(server, PHONE, "ai-huiji/meetingChat/findChat", meetingChatId()).getJSONObject("extra").getIntValue("reSummaryState"));
    }

    @Test
    public void moreMenuSharesTheShareCode() throws Exception {
        AiNoteDetailActivity activity = open(byId());
        menu(activity, R.id.tv_share);
        Backend.await("the share sheet", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        String code = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text must be digits, then the fixed ":/h8 " part, then one token without
        // spaces, then the note name in book-title brackets. The code itself is the failure
        // message.
        assertTrue(code, code.matches("\\d+:/h8 \\S+ 《周会》"));
    }

    @Test
    public void shareSheetSharesTheLinkOrTheCode() {
        AiNoteDetailActivity activity = open(byId());
        // The share sheet is shown directly on this activity and note id, and each of its options
        // starts a chooser.
        new unnamed.ShareBottomDialog(activity, noteId).show();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_subscribe).performClick();
        // The subscribe option shares a download page address carrying the record id, and the copy
        // option shares text ending with the note name.
        assertTrue(sharedText().contains("/#/downLoadApp?recordId="));
        new unnamed.ShareBottomDialog(activity, noteId).show();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_copy).performClick();
        assertTrue(sharedText().endsWith("《周会》"));
    }

    private String sharedText() {
        Backend.await("the share sheet", () -> shadowOf(app).peekNextStartedActivity() != null);
        // Takes the chooser's wrapped intent and returns its EXTRA_TEXT.
        return ((Intent) shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void languageChangeRewritesTheTranscriptInEnglish() throws Exception {
        AiNoteDetailActivity activity = open(byId());
        // The check reads the transcript tab's text, so that tab is opened and awaited first.
        activity.findViewById(R.id.ai_detail_characters).performClick();
        Backend.await("the transcript", () -> activity.findViewById(R.id.characters_segment_ai_text_splash) != null);
        menu(activity, R.id.tv_recognition);
        Backend.await("the language dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.rewrite_layout) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rewrite_layout).performClick();
        PopupWindow languages = shadowOf(app).getLatestPopupWindow();
        ((LinearLayout) languages.getContentView().findViewById(R.id.option_container)).getChildAt(1).performClick();
        dialog.findViewById(R.id.confirm_button).performClick();
        Backend.await("the English rewrite", () -> activity.findViewById(R.id.characters_segment_ai_text_splash) != null
                && text(activity, R.id.characters_segment_ai_text_splash).startsWith("[EN]"));
        assertEquals(1, server.lastRequest("ai-huiji/meetingChat/restartForLang").json().getIntValue("rewrite"));
    }

    @Test
    public void moreMenuAddsParticipants() throws Exception {
        AiNoteDetailActivity activity = open(byId());
        menu(activity, R.id.tv_join_peoples);
        Backend.await("the participants dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.user_wall) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(R.id.user_wall)).getChildAt(0).performClick();
        // The first tile of the user wall starts a picker for a result. The test answers it with
        // one person in a parcelable list under data.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        DingdingUserInfo user = new DingdingUserInfo();
        user.personId = "P2002";
        user.name = "李四";
        ArrayList<DingdingUserInfo> users = new ArrayList<>();
        users.add(user);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("data", users));
        // Confirming saves the list to the server, which then returns the picked person first
        // among the attendees.
        dialog.findViewById(R.id.confirm_end).performClick();
        Backend.await("the participants saved", () -> server.lastRequest("ai-huiji/meetingChat/upChatForDdMeeting") != null);
        JSONArray attendees = NoteData.call(server, PHONE, "ai-huiji/meetingChat/findChat", meetingChatId()).getJSONObject("extra").getJSONArray("attendUserList");
        assertEquals("李四", attendees.getJSONObject(0).getString("name"));
    }

    /**
     * JSON body naming this note, used for the findChat read-backs.
     */
    private String meetingChatId() {
        return "{\"meetingChatId\":\"" + noteId + "\"}";
    }

    /** The intent the notes home and the notifications list start the screen with. */
    private Intent byId() {
        return new Intent(app, AiNoteDetailActivity.class).putExtra("session", noteId);
    }

    /**
     * Waits until either the summary header or the transcript list exists, because the screen can
     * open on either tab.
     */
    private static AiNoteDetailActivity open(Intent intent) {
        AiNoteDetailActivity activity = Robolectric.buildActivity(AiNoteDetailActivity.class, intent).setup().get();
        Backend.await("the note", () -> activity.findViewById(R.id.summary_head_title) != null
                || activity.findViewById(R.id.characters_convert_recycler_view) != null);
        return activity;
    }

    /**
     * Opens the more menu dialog and clicks the given item in it.
     */
    private static void menu(AiNoteDetailActivity activity, int item) {
        activity.findViewById(R.id.ai_detail_menu_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
    }

    /** The soft keyboard takes the given height off the window's visible frame (which the screen watches). */
    private static void keyboard(Activity activity, int height) {
        // The display is 1600 tall per the Config qualifiers, so a height of 600 leaves 1000
        // visible and a height of 0 restores the full height. The global layout dispatch lets the
        // screen's listener see the change.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(1600 - height);
        activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
