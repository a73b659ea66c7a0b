/*
 * Tests the note search screen. setUp signs in and creates two notes, one titled "周会" and one
 * titled "复盘", then launches the activity. Each test types a word and fires the keyboard's search
 * action, then reads rows from the RecyclerView nested inside the pull-to-refresh wrapper. The
 * tests check opening a result, the no-result view and the swipe menu. swipeLeft synthesises the
 * drag that reveals a row's share, rename and delete buttons.
 */
package com.calvotec.cms.ai.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvotec.cms.ai.lib.R;
import com.cms.AIVoice.testing.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendServer;
import stubs.qiniu.QiniuStandIn;

/** Note search (started by its intent): results, and the swipe menu of a row (share, rename, delete). */
@RunWith(RobolectricTestRunner.class)
public class AiNoteSearchActivityTest {
    private static final String PHONE = "13800000039";
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;
    private AiNoteSearchActivity activity;
    private String noteId;

    @Before
    public void setUp() throws Exception {
        QiniuStandIn.start();
        server = Backend.start();
        Backend.signIn(server, PHONE);
        // The id is kept so the tests can check the detail extra and the deletion on the server.
        noteId = NoteData.note(server, PHONE, "周会", NoteData.wav(4000, 1000, 2000)).getString("_id");
        NoteData.note(server, PHONE, "复盘", NoteData.wav(2000));
        activity = Robolectric.buildActivity(AiNoteSearchActivity.class).setup().get();
    }

    @Test
    public void searchListsTheNotesThatHoldTheWord() {
        search("周会");
        // Only one of the two notes contains the word.
        assertEquals(1, rows().getChildCount());
        assertEquals("周会", ((TextView) rows().getChildAt(0).findViewById(R.id.ai_note_history_item_title)).getText().toString());

        rows().getChildAt(0).findViewById(R.id.ai_note_history_item_content_layout).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so each call consumes
        // one launch.
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(AiNoteDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the id under "session", whereas the simple summary uses
        // "sessionId".
        assertEquals(noteId, detail.getStringExtra("session"));
    }

    @Test
    public void noteStillRecordingOpensTheSimpleSummary() throws Exception {
        // A chat of type 7 that is started but never finished. The test expects opening it to hand
        // its id to ActivitySimpleSummary.
        String recording = NoteData.call(server, PHONE, "ai-huiji/meetingChat/startChat", "{\"chatType\":7}").getString("_id");
        NoteData.call(server, PHONE, "ai-huiji/meetingChat/changeChatName", "{\"meetingChatId\":\"" + recording + "\",\"name\":\"录制中\"}");
        search("录制中");
        rows().getChildAt(0).findViewById(R.id.ai_note_history_item_content_layout).performClick();
        Intent summary = shadowOf(app).getNextStartedActivity();
        assertEquals(recording, summary.getStringExtra("sessionId"));
        ActivitySimpleSummary screen = Robolectric.buildActivity(ActivitySimpleSummary.class, summary).setup().get();
        screen.findViewById(R.id.simple_summary_back).performClick();
        // The back button must finish the summary screen.
        assertTrue(screen.isFinishing());
    }

    /** A search without hits after one with hits: the no-result view covers the list in place of the old hits. */
    @Test
    public void searchWithoutHitsShowsNoResult() {
        // Searching with hits first means the list holds rows that the empty result has to cover.
        search("周会");
        ((EditText) activity.findViewById(R.id.note_search_edit)).setText("预算");
        // The no-hit search is fired directly because search() would wait forever for rows.
        activity.<EditText>findViewById(R.id.note_search_edit).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View noResult = activity.findViewById(R.id.note_search_not_result_layout);
        Backend.await("no result", () -> noResult.getVisibility() == View.VISIBLE);
        // Draining the main looper lets the layout settle before the sizes are compared.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View list = activity.findViewById(R.id.note_search_recycle);
        // A positive height keeps the size checks from passing as 0 == 0.
        assertTrue(list.getHeight() > 0);
        assertEquals(list.getWidth(), noResult.getWidth());
        assertEquals(list.getHeight(), noResult.getHeight());
        // The background must be fully opaque so the old hits beneath it do not show through.
        assertEquals(255, noResult.getBackground().getAlpha());
    }

    @Test
    public void swipedRowIsSharedRenamedAndDeleted() throws Exception {
        search("周会");
        swipeLeft();
        // A negative translation means the content slid left and uncovered the menu.
        assertTrue(rows().getChildAt(0).findViewById(R.id.ai_note_history_item_content_layout).getTranslationX() < 0);
        rows().getChildAt(0).findViewById(R.id.ai_note_history_item_share).performClick();
        // peek leaves the intent in the queue; the next line then consumes it.
        Backend.await("the share sheet", () -> shadowOf(app).peekNextStartedActivity() != null);
        // The share goes through a chooser, and the actual send intent is read from EXTRA_INTENT.
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("《周会》"));

        // Swiping again before each action means every action starts from an open menu, whether or
        // not the previous action closed it.
        swipeLeft();
        rows().getChildAt(0).findViewById(R.id.ai_note_history_item_edit).performClick();
        Backend.await("the rename dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.rename_edit) != null);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.rename_edit)).setText("产品周会");
        ShadowDialog.getLatestDialog().findViewById(R.id.rename_save).performClick();
        Backend.await("the new title", () -> "产品周会".equals(((TextView) rows().getChildAt(0).findViewById(R.id.ai_note_history_item_title)).getText().toString()));

        swipeLeft();
        rows().getChildAt(0).findViewById(R.id.ai_note_history_item_delete).performClick();
        // The delete needs confirmation before the request is expected.
        NoteData.confirm();
        Backend.await("the note deleted", () -> server.lastRequest("ai-huiji/meetingChat/delChat") != null && rows().getChildCount() == 0);
        // After deletion, finding the note is expected to return no data.
        assertNull(NoteData.call(server, PHONE, "ai-huiji/meetingChat/findChat", "{\"meetingChatId\":\"" + noteId + "\"}"));
    }

    private void search(String word) {
        ((EditText) activity.findViewById(R.id.note_search_edit)).setText(word);
        activity.<EditText>findViewById(R.id.note_search_edit).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waits for at least one row, so a word with no hits would time out here.
        Backend.await("the results", () -> rows().getChildCount() > 0);
    }

    /** A finger drags the first row 200 px to the left. */
    private void swipeLeft() {
        View content = rows().getChildAt(0).findViewById(R.id.ai_note_history_item_content_layout);
        long t = SystemClock.uptimeMillis();
        // Each pair is an action and an x position: 300 → 250 → 100. That is a 200 px drag to the
        // left, with y fixed at 20.
        for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 250}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
            // The same timestamp serves as both down time and event time for every step.
            content.dispatchTouchEvent(MotionEvent.obtain(t, t, step[0], step[1], 20, 0));
        }
        // Runs the callbacks posted by the gesture, such as the menu slide.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private RecyclerView rows() {
        // note_search_recycle is the wrapper; the real list is the child with the refreshable-view
        // id.
        return activity.findViewById(R.id.note_search_recycle).findViewById(R.id.pull_to_refresh_refreshable_view_base);
    }
}
