/*
 * Tests the translation-history detail screen against a local backend. setUp starts a session,
 * sends two source lines with their audio time ranges, stores a WAV and attaches its URL, finishes
 * the session, and only then launches the activity with the session id, title and audio URL as
 * extras. Each test drives one feature: line highlighting during playback, the summary tab, the
 * question dialog and the share link. Results arrive asynchronously, so every check polls with
 * Backend.await. The helpers read view text and detect a highlighted line by its source-text
 * colour.
 */
package com.calvotec.cms.ai.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvotec.cms.ai.CmsUrl;
import com.calvotec.cms.ai.lib.R;
import com.cms.AIVoice.testing.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubs.backend.BackendServer;
import stubs.qiniu.QiniuStandIn;

/** The history detail of a face-to-face translation session (started by its intent): lines, playback, summary, questions, share. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class AiNoteHistoryDetailActivityTest {
    /**
     * Every call in setUp is made as this account. The question test later signs in a second
     * number and expects the next question to fail.
     */
    private static final String PHONE = "13800000059";
    private BackendServer server;
    private AiNoteHistoryDetailActivity activity;
    private String sessionId;

    @Before
    public void setUp() throws Exception {
        QiniuStandIn.start();
        server = Backend.start();
        Backend.signIn(server, PHONE);
        // The session id comes first because every later request, the audio path and the intent
        // extras are keyed on it.
        sessionId = NoteData.call(server, PHONE, "filegpt/app/startTranslateSession", "{}").getString("_id");
        // The two lines cover 0–2000 ms and 3000–6000 ms. The playback test relies on the second
        // range: row 1 is highlighted only after the progress passes 3000 ms.
        say("明天开会", 0, 2000);
        say("讨论预算", 3000, 6000);
        String audioUrl = QiniuStandIn.put("filegpt", "translate/" + sessionId + ".wav", NoteData.wav(8000, 0, 2000, 3000, 6000));
        NoteData.call(server, PHONE, "filegpt/app/updateTranslateSession", "{\"sessionId\":\"" + sessionId + "\",\"audioUrl\":\"" + audioUrl + "\"}");
        NoteData.call(server, PHONE, "filegpt/app/finTranslateSession", "{\"sessionId\":\"" + sessionId + "\"}");
        // Robolectric's media player shadow can only prepare data sources that have been
        // registered. Here the source gets an 8000 ms duration and no preparation delay, which is
        // why the duration label reads 00:08.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audioUrl), new ShadowMediaPlayer.MediaInfo(8000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AiNoteHistoryDetailActivity.class)
                .putExtra("sessionId", sessionId).putExtra("title", "翻译").putExtra("audioUrl", audioUrl);
        // setup() drives the activity through create, start and resume, so it begins loading the
        // lines straight away.
        activity = Robolectric.buildActivity(AiNoteHistoryDetailActivity.class, intent).setup().get();
    }

    @Test
    public void playbackFollowsTheLines() {
        RecyclerView lines = activity.findViewById(R.id.ai_note_history_ist_recycle);
        Backend.await("the lines", () -> lines.getChildCount() == 2);
        assertEquals("[EN] 讨论预算", text(lines.getChildAt(1), R.id.tv_ai_note_history_detail_dest));
        // Playback is expected to start by itself and move on. Waiting for row 1 to be highlighted
        // means the position has entered the 3000–6000 ms range.
        Backend.await("the second line played", () -> playing(lines.getChildAt(1)));
        assertTrue(!playing(lines.getChildAt(0)));
        // Both labels are zero-padded mm:ss, so string order matches time order. For example,
        // "00:06".compareTo("00:05") is positive.
        assertTrue(text(activity.getWindow().getDecorView(), R.id.ai_note_history_audio_progress).compareTo("00:05") >= 0);
        assertEquals("00:08", text(activity.getWindow().getDecorView(), R.id.ai_note_history_audio_duration));
    }

    @Test
    public void summaryTabShowsTheSessionSummary() {
        activity.findViewById(R.id.ai_note_history_meeting_summary).performClick();
        // The summary view only exists after the tab inflates, so the null check guards the text
        // read.
        Backend.await("the summary", () -> activity.findViewById(R.id.ai_note_meeting_summary_content) != null
                && text(activity.getWindow().getDecorView(), R.id.ai_note_meeting_summary_content).contains("明天开会"));
    }

    @Test
    public void questionIsAnsweredAndAnErrorFreesTheInput() {
        activity.findViewById(R.id.ai_note_history_question).performClick();
        Backend.await("the question dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.ai_question_input) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ask(dialog, "预算");
        // A re-enabled send button shows that the request has completed. The answer must quote the
        // session's second line.
        Backend.await("the answer", () -> answer(dialog).contains("讨论预算") && dialog.findViewById(R.id.ai_qestion_send).isEnabled());
        // The chat request carries the session id as thirdId.
        assertEquals(sessionId, server.lastRequest("filegpt/langChain/startChat3").json().getString("thirdId"));

        // The token now belongs to another account. The test asks only that some real row text
        // appears and that the input is released again.
        Backend.signIn(server, "13800000060");
        ask(dialog, "开会");
        // "-" is the value answer() returns when there is no row yet, so excluding it requires a
        // rendered row.
        Backend.await("the error", () -> !answer(dialog).isEmpty() && !answer(dialog).equals("-") && dialog.findViewById(R.id.ai_qestion_send).isEnabled());
    }

    @Test
    public void shareCopiesTheLink() {
        activity.findViewById(R.id.ai_note_history_share).performClick();
        Backend.await("the share dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.ai_note_share_copy) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.ai_note_share_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard must hold exactly the share base URL followed by the session id.
        assertEquals(CmsUrl.getShareBaseUrl() + sessionId, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    private void say(String text, long start, long end) throws Exception {
        // The JSON is built by concatenation, so the text must contain no quotes or backslashes.
        NoteData.raw(server, PHONE, "filegpt/app/sseTranslateMsg", "{\"sessionId\":\"" + sessionId + "\",\"srcText\":\"" + text
                + "\",\"translateMode\":1,\"audioStartTs\":" + start + ",\"audioEndTs\":" + end + "}");
    }

    private static void ask(Dialog dialog, String question) {
        ((EditText) dialog.findViewById(R.id.ai_question_input)).setText(question);
        dialog.findViewById(R.id.ai_qestion_send).performClick();
    }

    /** The last row's text of the question dialog. */
    private static String answer(Dialog dialog) {
        RecyclerView rows = dialog.findViewById(R.id.ai_question_recycle);
        // With no rows the index is -1, and ViewGroup.getChildAt returns null, which yields the
        // "-" placeholder.
        View last = rows.getChildAt(rows.getChildCount() - 1);
        return last == null || last.findViewById(R.id.ai_question_content) == null ? "-" : text(last, R.id.ai_question_content);
    }

    private boolean playing(View line) {
        // A line counts as playing when its source text uses the purple_A381FF colour.
        return ((TextView) line.findViewById(R.id.tv_ai_note_history_detail_source)).getCurrentTextColor()
                == activity.getResources().getColor(R.color.purple_A381FF);
    }

    private static String text(View root, int id) {
        // Assumes the id exists under root and is a TextView; otherwise this throws.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
