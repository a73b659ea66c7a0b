package com.calvotec.cms.ai.note.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.Manifest;
import android.content.Intent;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.calvotec.cms.ai.lib.R;
import com.calvotec.cms.ai.note.AiNoteDetailActivity;
import com.calvotec.cms.ai.note.NoteData;
import com.cms.AIVoice.testing.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendServer;
import stubs.qiniu.QiniuStandIn;

/** The Q&A tab of a note with sound at 1–3 s and 5–6 s and a mark at 4 s. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class AiNoteDetailQaFragmentTest {
    /**
     * The signed-in account for this class; every NoteData call passes the same number, so the
     * note, its mark and its chat history all belong to it.
     */
    private static final String PHONE = "13800000029";
    private BackendServer server;
    private AiNoteDetailActivity activity;
    private String noteId;

    @Before
    public void setUp() throws Exception {
        QiniuStandIn.start();
        server = Backend.start();
        Backend.signIn(server, PHONE);
        NoteData.playService();
        // The arguments are a length of 8000 ms followed by start/end pairs, giving speech at
        // 1000–3000 and 5000–6000 ms, which is why answers quote two parts.
        noteId = NoteData.note(server, PHONE, "周会", NoteData.wav(8000, 1000, 3000, 5000, 6000)).getString("_id");
        // A mark at ts 4000 sits in the silence between the two parts, so a range that ends at the
        // mark holds only the first part.
        NoteData.call(server, PHONE, "ai-huiji/meetingChat/addPin", "{\"meetingChatId\":\"" + noteId + "\",\"ts\":4000,\"desc\":\"第二段\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AiNoteDetailActivity.class).putExtra("session", noteId);
        activity = Robolectric.buildActivity(AiNoteDetailActivity.class, intent).setup().get();
        // The note loads asynchronously, and the tab click only works once the header exists.
        Backend.await("the note", () -> activity.findViewById(R.id.summary_head_title) != null);
        activity.findViewById(R.id.ai_detail_qa).performClick();
        // Waits for the first row's quick-ask header to have at least one child, because
        // quickAsksAreAsked clicks child 0 of it.
        Backend.await("the quick asks", () -> rows().getChildCount() > 0 && rows().getChildAt(0).findViewById(R.id.ai_question_qa_head) != null
                && ((ViewGroup) rows().getChildAt(0).findViewById(R.id.ai_question_qa_head)).getChildCount() > 0);
    }

    @Test
    public void questionIsAnsweredOverSse() {
        ask("语音在哪里");
        assertTrue(answer(), answer().contains("问题里的词在会记中出现：语音(2)"));
        // split with limit -1 keeps trailing empty strings, so N occurrences always give N + 1
        // pieces, even when the label ends the text: two labels give 3 pieces and a count of 2.
        assertEquals(answer(), 2, answer().split("发言人1", -1).length - 1); // the two parts' lines, each streamed piece once
        JSONObject sent = server.lastRequest("ai-huiji/meetingChat/sseQa").json();
        assertEquals("语音在哪里", sent.getString("question"));
        assertEquals(31, sent.getIntValue("ai"));
    }

    @Test
    public void quickAsksAreAsked() {
        ((ViewGroup) rows().getChildAt(0).findViewById(R.id.ai_question_qa_head)).getChildAt(0).performClick();
        // The answer phrase is awaited together with the request, because the chip click returns
        // before the streamed reply arrives.
        Backend.await("the keyword answer", () -> server.lastRequest("ai-huiji/meetingChat/sseQa") != null && answer().contains("相关发言"));
        assertEquals("keyword", server.lastRequest("ai-huiji/meetingChat/sseQa").json().getString("action"));

        // The speaker list is looked up only after the keyword answer is shown.
        RecyclerView speakers = activity.findViewById(R.id.ai_question_speaker_recycle);
        speakers.getChildAt(0).performClick();
        // lastRequest gives the newest call, so its action changes from keyword to speaker once
        // the second ask goes out.
        Backend.await("the speaker answer", () -> "speaker".equals(server.lastRequest("ai-huiji/meetingChat/sseQa").json().getString("action")));
    }

    @Test
    public void rangeByMarksLimitsTheAnswer() {
        // Two dialogs open in turn: the range menu, then, from its item, the list of ranges by
        // mark.
        activity.findViewById(R.id.ai_question_range).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.question_range_item).performClick();
        Dialog ranges = ShadowDialog.getLatestDialog();
        RecyclerView list = ranges.findViewById(R.id.dialog_note_mark_recycler);
        // The range list fills asynchronously; clicking before it has children would reach a null
        // row.
        Backend.await("the ranges", () -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        ranges.findViewById(R.id.dialog_question_range_confirm).performClick();
        // Picking the first range and confirming labels it 00:00-00:04, from the recording's start
        // to the mark at 4 s.
        assertEquals("00:00-00:04", ((TextView) activity.findViewById(R.id.ai_question_range_text)).getText().toString());

        ask("语音");
        // Only the 1–3 s part lies inside 0–4 s, so the answer reports one part.
        assertTrue(answer(), answer().contains("所选范围内 1 段"));
    }

    @Test
    public void answersAreCopiedAndReported() {
        ask("语音");
        View answer = answerRow();
        answer.findViewById(R.id.ai_question_content).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ai_chat_long_copy).performClick();
        // Clicking the answer row and then the confirm button completes the copy; the clipboard
        // text is the answer with 答： in front.
        answerRow().performClick();
        activity.findViewById(R.id.qi_question_operate_confirm).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("答：问题：语音"));

        answerRow().findViewById(R.id.ai_question_content).performLongClick();
        // The long-press menu's report item loads its reasons from the server into a dialog list,
        // so a reason can only be picked once that list has rows.
        ShadowDialog.getLatestDialog().findViewById(R.id.ai_chat_report_text).performClick();
        Backend.await("the report reasons", () -> ShadowDialog.getLatestDialog().findViewById(R.id.recycle_view) != null
                && ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recycle_view)).getChildCount() > 0);
        ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recycle_view)).getChildAt(0).performClick();
        // Success is seen only through the toast, compared with the report_volations_tips string.
        Backend.await("the report tip", () -> activity.getString(R.string.report_volations_tips).equals(NoteData.toast()));
    }

    @Test
    public void moreMenuClearsTheQuestionContext() throws Exception {
        ask("语音");
        activity.findViewById(R.id.ai_detail_menu_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_clear_ai_context).performClick();
        // Clearing is asynchronous, so the test waits for the request before reading msgList back,
        // which must then be an empty array.
        Backend.await("the context cleared", () -> server.lastRequest("ai-huiji/meetingChat/clearHistory") != null);
        assertEquals("[]", NoteData.text(server, PHONE, "ai-huiji/meetingChat/msgList", "{\"meetingChatId\":\"" + noteId + "\"}"));
    }

    /** Press to talk: a second of speech, released over the send area; the recording goes up and is asked. */
    @Test
    public void spokenQuestionIsSentWithItsRecording() {
        // Capture needs both the microphone permission and an input device before the long press
        // can start it.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        shadowOf((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).setInputDevices(java.util.Collections.singletonList(
                AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BUILTIN_MIC).build()));
        // Feeds 16-bit little-endian samples, low byte then high byte: one second (16000 samples)
        // of a 440 Hz tone at amplitude 8000, then silence. sample lives across reads, so the tone
        // runs on from one call to the next.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            private long sample;

            @Override
            public int readInByteArray(byte[] audioData, int offset, int size, boolean isBlocking) {
                // i + 1 < offset + size stops before a lone last byte, so an odd size never writes
                // past the requested range.
                for (int i = offset; i + 1 < offset + size; i += 2, sample++) {
                    short v = sample < 16000 ? (short) (8000 * Math.sin(2 * Math.PI * 440 * sample / 16000)) : 0;
                    audioData[i] = (byte) v;
                    audioData[i + 1] = (byte) (v >> 8);
                }
                // 16000 samples of 2 bytes each make 32 bytes per millisecond, so sleeping size /
                // 32 ms paces reads at real time: 3200 bytes sleep 100 ms.
                SystemClock.sleep(size / 32);
                return size;
            }
        });
        activity.findViewById(R.id.bottom_input_press_speak).performLongClick();
        java.io.File recordings = new java.io.File(activity.getCacheDir(), "record_audio");
        // At 32 bytes per ms, 48000 bytes is 1.5 s, so the single file in record_audio holds the
        // tone plus some silence before the release.
        Backend.await("1.5 s recorded", () -> recordings.listFiles() != null && recordings.listFiles().length == 1
                && recordings.listFiles()[0].length() >= 48000);
        View area = activity.findViewById(R.id.record_area_layout);
        int[] at = new int[2];
        area.getLocationOnScreen(at);
        // A move and then an up, 5 px inside record_area_layout, end the press over the send area;
        // both events use time 0 and no meta state.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, at[0] + 5, at[1] + 5, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at[0] + 5, at[1] + 5, 0));
        // The answer repeats the question, so a row starting with 问题： shows that the spoken
        // question went through.
        Backend.await("the spoken question answered", () -> server.lastRequest("ai-huiji/meetingChat/sseQa") != null && answer().startsWith("问题："));
        JSONObject sent = server.lastRequest("ai-huiji/meetingChat/sseQa").json();
        // the live recognizer's text or, without one, the uploaded recording's: the stretch of speech heard
        assertTrue(sent.getString("question"), sent.getString("question").matches("\\[语音 00:0\\d\\.0–00:0\\d\\.0 -\\d+dB]"));
        // The stored upload is larger than 32000 bytes, the one second of tone at 2 bytes per
        // sample.
        assertTrue(QiniuStandIn.stored(sent.getString("audioUrl")).length > 16000 * 2);
    }

    /**
     * Types the question and taps send, then waits for the newest answer row to repeat it and for
     * the send button to lose its selected state, so the next action starts on a finished answer.
     */
    private void ask(String question) {
        ((EditText) activity.findViewById(R.id.bottom_input_edit)).setText(question);
        activity.findViewById(R.id.bottom_input_send).performClick();
        Backend.await("the answer", () -> answer().startsWith("问题：" + question) && !activity.findViewById(R.id.bottom_input_send).isSelected());
    }

    private RecyclerView rows() {
        View list = activity.findViewById(R.id.ai_question_recycle);
        // An empty RecyclerView stands in while the tab's list is absent, so await conditions read
        // zero children instead of throwing.
        return list == null ? new RecyclerView(activity) : (RecyclerView) list;
    }

    private View answerRow() {
        // Scans from the bottom, so the newest row with an answer layout wins.
        for (int i = rows().getChildCount() - 1; i >= 0; i--) {
            if (rows().getChildAt(i).findViewById(R.id.layout_answer) != null) {
                return rows().getChildAt(i);
            }
        }
        return null;
    }

    private String answer() {
        View row = answerRow();
        // Returning "" while there is no answer row keeps startsWith and contains checks false
        // during polling.
        return row == null ? "" : ((TextView) row.findViewById(R.id.ai_question_content)).getText().toString();
    }
}
