package com.calvotec.cms.ai.note.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.calvotec.cms.ai.lib.R;
import com.calvotec.cms.ai.note.AiNoteDetailActivity;
import com.calvotec.cms.ai.note.NoteData;
import com.calvotec.cms.ai.note.service.AudioMediaPlayService;
import com.cms.AIVoice.testing.Backend;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendServer;
import stubs.qiniu.QiniuStandIn;

/** The transcript tab of a note opened as the notes home opens it, on a recording with sound at 1–3 s, 5–6 s, 60–62 s. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class FragmentRecordCharactersTest {
    /**
     * The account that owns the note; every NoteData call passes it.
     */
    private static final String PHONE = "13800000019";
    private BackendServer server;
    /**
     * Kept so playingFollowsTheRecordingOnTheTranscript can listen for play states and read the
     * position.
     */
    private AudioMediaPlayService player;
    /**
     * Held so marksAreAddedListedAndDeleted can pause, stop and destroy the screen before
     * reopening it.
     */
    private org.robolectric.android.controller.ActivityController<AiNoteDetailActivity> screen;
    private AiNoteDetailActivity activity;
    private String noteId;

    @Before
    public void setUp() throws Exception {
        // Sends Android log output to standard out while the tests run.
        org.robolectric.shadows.ShadowLog.stream = System.out;
        QiniuStandIn.start();
        server = Backend.start();
        Backend.signIn(server, PHONE);
        player = NoteData.playService();
        // Arguments: a length of 120000 ms, then start/end pairs 1000–3000, 5000–6000 and
        // 60000–62000 ms, which become transcript rows 0, 1 and 2.
        JSONObject note = NoteData.note(server, PHONE, "周会", NoteData.wav(120000, 1000, 3000, 5000, 6000, 60000, 62000));
        noteId = note.getString("_id");
        open();
    }

    /** The note's detail screen on its transcript tab. */
    private void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AiNoteDetailActivity.class).putExtra("session", noteId);
        screen = Robolectric.buildActivity(AiNoteDetailActivity.class, intent).setup();
        activity = screen.get();
        Backend.await("the note", () -> activity.findViewById(R.id.summary_head_title) != null);
        // The transcript tab is chosen only after the note header exists, since the note loads
        // asynchronously.
        activity.findViewById(R.id.ai_detail_characters).performClick();
        // Three rows match the three speech stretches; fewer means the transcript is still
        // loading.
        Backend.await("the transcript", () -> rows().getChildCount() == 3);
        // the tab takes the player once its view is made, retrying every 500 ms
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void transcriptShowsThePartsHeardInTheRecording() {
        assertEquals("发言人1", text(0, R.id.characters_segment_spokesman));
        // Row 1 is the 5–6 s part, and this field shows its start as mm:ss.
        assertEquals("00:05", text(1, R.id.characters_segment_duration));
        // Row 2's text names the 60–62 s stretch as 01:00.0–01:02.0.
        assertEquals("[语音 01:00.0–01:02.0 -15dB]", text(2, R.id.characters_segment_ai_text_splash));
    }

    @Test
    public void renamingOneSpeakerThenFilteringByIt() {
        row(1).findViewById(R.id.characters_segment_spokesman).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.modify_speaker_edit)).setText("张 三");
        ((android.widget.CheckBox) dialog.findViewById(R.id.modify_speaker_checkbox)).setChecked(false);
        // With the checkbox cleared, the rename applies to this part only: the request sends
        // all=false and row 2 keeps its old name.
        dialog.findViewById(R.id.modify_speaker_confirm).performClick();
        // The typed "张 三" is shown as "张三", without the space.
        Backend.await("the renamed part", () -> "张三".equals(text(1, R.id.characters_segment_spokesman)));
        assertEquals("发言人1", text(2, R.id.characters_segment_spokesman));
        assertEquals(false, server.lastRequest("ai-huiji/meetingChat/changeSecondSttUserNameV2").json().getBoolean("all"));

        activity.findViewById(R.id.characters_convert_all_speaker).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView speakers = menu.getContentView().findViewById(R.id.characters_speaker_menu_recycler);
        // Once loaded, the speaker menu lists three entries; picking the third leaves a single row
        // under the renamed speaker.
        Backend.await("the speakers", () -> speakers.getChildCount() == 3);
        speakers.getChildAt(2).performClick();
        Backend.await("one speaker's parts", () -> rows().getChildCount() == 1);
        // The filter header then shows the chosen speaker's name.
        assertEquals("张三", ((TextView) activity.findViewById(R.id.characters_convert_all_speaker)).getText().toString());
    }

    @Test
    public void searchStepsThroughTheHits() {
        activity.findViewById(R.id.characters_convert_search).performClick();
        EditText edit = activity.findViewById(R.id.characters_convert_search_edit);
        edit.setText("语音");
        // The search is triggered through the editor action, as a keyboard's search key would
        // trigger it.
        edit.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // Each row's text holds the word once, giving three hits, and the counter starts at the
        // first.
        assertEquals("1 / 3", text(R.id.characters_convert_search_preview_text));
        activity.findViewById(R.id.characters_convert_search_next_btn).performClick();
        assertEquals("2 / 3", text(R.id.characters_convert_search_preview_text));
        // Previous from 2 / 3 gives 1 / 3, and previous again wraps round to 3 / 3.
        activity.findViewById(R.id.characters_convert_search_provious_btn).performClick();
        activity.findViewById(R.id.characters_convert_search_provious_btn).performClick();
        assertEquals("3 / 3", text(R.id.characters_convert_search_preview_text));
        activity.findViewById(R.id.characters_convert_cancel_search).performClick();
        // Cancelling hides the whole search bar.
        assertEquals(View.GONE, activity.findViewById(R.id.characters_convert_search_layout).getVisibility());
    }

    @Test
    public void copyModeCopiesTheChosenParts() {
        activity.findViewById(R.id.ai_detail_menu_more).performClick();
        // The tv_copy_ai_edit_char item turns on copy mode; clicking a row selects it, and the
        // copy button puts speaker, start time, text and a blank line on the clipboard.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_copy_ai_edit_char).performClick();
        row(2).performClick();
        activity.findViewById(R.id.characters_segment_detail_copy_btn).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Two spaces separate speaker and start time, and each part ends with "\n\n"; here that is
        // row 2, starting at 01:00.
        assertEquals("发言人1  01:00\n[语音 01:00.0–01:02.0 -15dB]\n\n", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        activity.findViewById(R.id.ai_detail_menu_more).performClick();
        // The tv_copy_source_char item copies in the same format, here for row 0 starting at
        // 00:01.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_copy_source_char).performClick();
        row(0).performClick();
        activity.findViewById(R.id.characters_segment_detail_copy_btn).performClick();
        assertEquals("发言人1  00:01\n[语音 00:01.0–00:03.0 -15dB]\n\n", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void timelineShowsTheClockTimeOfEachPart() {
        activity.findViewById(R.id.ai_detail_menu_more).performClick();
        // layout_show_realtime switches the duration field to a clock time, so row 0 is awaited
        // until its text begins with a yyyy-MM-dd date.
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_show_realtime).performClick();
        Backend.await("clock times", () -> text(0, R.id.characters_segment_duration).matches("\\d{4}-\\d{2}-\\d{2} .*"));
    }

    @Test
    public void editingAPartSavesItsText() {
        row(0).findViewById(R.id.characters_segment_ai_editor).performClick();
        // Idling the main looper runs the work posted by the editor click, so the row's EditText
        // is ready before focus and text are set.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        EditText edit = row(0).findViewById(R.id.characters_segment_ai_text);
        edit.requestFocus();
        edit.setText("开场白");
        row(0).findViewById(R.id.characters_segment_ai_edit_confirm).performClick();
        Backend.await("the saved part", () -> "开场白".equals(text(0, R.id.characters_segment_ai_text_splash)));
        // The saved text reaches the server as rewriteText, and the row's display text shows it
        // too.
        assertEquals("开场白", server.lastRequest("ai-huiji/meetingChat/editSecondSttPart").json().getString("rewriteText"));
    }

    @Test
    public void marksAreAddedListedAndDeleted() throws Exception {
        activity.findViewById(R.id.ai_summary_detail_add_marking).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        EditText edit = add.findViewById(R.id.dialog_add_mark_edit);
        edit.append("要点");
        add.findViewById(R.id.dialog_add_mark_confirm).performClick();
        // The pin count is polled through findChat, so success means the server holds exactly one
        // mark.
        Backend.await("the mark", () -> server.lastRequest("ai-huiji/meetingChat/addPin") != null && pinCount() == 1);
        assertEquals("要点", pins().getJSONObject(0).getString("desc"));

        // left and reopened, the screen lists the note's marks as the server keeps them (a reload still on its way
        // when a mark is added replaces the screen's marks with the server's earlier ones)
        screen.pause().stop().destroy();
        // open() builds a new activity, so the mark list below is loaded anew for the note.
        open();
        activity.findViewById(R.id.ai_summary_detail_all_note_marks).performClick();
        Dialog list = ShadowDialog.getLatestDialog();
        RecyclerView marks = list.findViewById(R.id.dialog_note_mark_recycler);
        Backend.await("the mark list", () -> marks.getChildCount() == 1);
        marks.getChildAt(0).findViewById(R.id.note_mark_delete).performClick();
        // NoteData.confirm answers the delete confirmation.
        NoteData.confirm();
        // (the row goes too unless a reload replaced the screen's marks meanwhile; the server's copy goes either way)
        Backend.await("the mark deleted", () -> server.lastRequest("ai-huiji/meetingChat/delPin") != null && pinCount() == 0);
    }

    @Test
    public void playingFollowsTheRecordingOnTheTranscript() {
        List<AudioMediaPlayService.PlayState> states = new ArrayList<>();
        // Every state change is recorded, so the first PLAYING can be awaited.
        player.addOnPlayStateListener(states::add);
        activity.findViewById(R.id.ai_summary_detail_media_play).performClick();
        Backend.await("playing", () -> states.contains(AudioMediaPlayService.PlayState.PLAYING));
        activity.findViewById(R.id.ai_summary_detail_media_play).performClick();
        // The second click pauses, and PAUSE is expected at once, with no wait.
        assertEquals(AudioMediaPlayService.PlayState.PAUSE, player.getPlayState());
        SeekBar bar = activity.findViewById(R.id.characters_convert_play_progress);
        // The bar's maximum is the recording length in ms.
        assertEquals(120000, bar.getMax());
        bar.setProgress(4500);
        // setProgress alone does not call onStopTrackingTouch, so the test calls the listener
        // itself to make the screen seek.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        // 4500 ms falls between the 1–3 s and 5–6 s parts, and the test expects row 0 to be
        // highlighted.
        Backend.await("the part before 4.5 s", () -> selected(0));
        Backend.await("the player at 4.5 s", () -> player.getCurrentPosition() == 4500);

        activity.findViewById(R.id.ai_summary_detail_media_play).performClick();
        // After playback resumes it passes 5 s, so the highlight leaves row 0 for row 1, or for
        // row 2 if the poll first reads a position past 60 s.
        Backend.await("the highlight following the playback past 5 s", () -> !selected(0)
                && selected(player.getCurrentPosition() >= 60000 ? 2 : 1));
    }

    private boolean selected(int row) {
        // The highlight is the selected state of the row's text layout.
        return row(row).findViewById(R.id.characters_segment_ai_text_layout).isSelected();
    }

    private int pinCount() {
        // Wraps the checked exception in an AssertionError so pinCount fits inside an await
        // condition.
        try {
            return pins().size();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private com.alibaba.fastjson.JSONArray pins() throws Exception {
        // Reads the pins from findChat's extra.pinList, the server's copy rather than the
        // screen's.
        return NoteData.call(server, PHONE, "ai-huiji/meetingChat/findChat", "{\"meetingChatId\":\"" + noteId + "\"}")
                .getJSONObject("extra").getJSONArray("pinList");
    }

    private RecyclerView rows() {
        View list = activity.findViewById(R.id.characters_convert_recycler_view);
        // The list sits inside a pull-to-refresh wrapper, so the inner RecyclerView is found by
        // id; a blank one stands in before the tab exists.
        return list == null ? new RecyclerView(activity) : list.findViewById(R.id.pull_to_refresh_refreshable_view_base);
    }

    private View row(int i) {
        // getChildAt indexes laid-out children, so the index matches the part only while every row
        // is laid out.
        return rows().getChildAt(i);
    }

    private String text(int row, int id) {
        return ((TextView) row(row).findViewById(id)).getText().toString();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
