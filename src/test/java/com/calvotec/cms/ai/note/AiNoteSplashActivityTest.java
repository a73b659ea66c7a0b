/*
 * Tests the notes home screen. setUp uses a Recorder for the server and the signed-in user, then
 * posts meeting-chat calls directly. It creates one finished, named note and one open chat, and
 * adds a paused session to the in-memory local list before launching the activity. The list is
 * expected to show three rows: the local session first, then the server notes. layout() forces a
 * measure and layout pass so view holders exist for every position before rows are read. tearDown
 * destroys the activity before closing the recorder.
 */
package com.calvotec.cms.ai.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calvotec.cms.ai.CmsSdk;
import com.calvotec.cms.ai.lib.R;
import com.calvotec.cms.ai.note.bean.SessionInfo;
import com.calvotec.cms.ai.note.fragment.FragmentAlertDialog;
import com.calvotec.cms.ai.utils.AudioRecordHandler;
import com.cms.AIVoice.testing.Backend;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.backend.BackendServer;

/** The notes home: the user's notes from the server after the recordings still on the device, and each row's menu. */
@RunWith(RobolectricTestRunner.class)
public class AiNoteSplashActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Recorder recorder;
    private BackendServer server;
    private ActivityController<AiNoteSplashActivity> home;
    private RecyclerView list;
    private String finished;

    @Before
    public void setUp() throws Exception {
        recorder = new Recorder();
        server = recorder.server;
        // The finished note takes three calls: start, name, then finishSplitRecord.
        finished = post("startChat", Map.of("chatType", 7)).getString("_id");
        post("changeChatName", Map.of("meetingChatId", finished, "name", "项目例会"));
        post("finishSplitRecord", Map.of("meetingChatId", finished));
        // A second chat that is left open; its id is not needed.
        post("startChat", Map.of("chatType", 7));
        // The session carries the signed-in user's id and the current time.
        SessionInfo paused = new SessionInfo("local-1", System.currentTimeMillis(), CmsSdk.getUserInfo().getId());
        // The status is stored as the enum ordinal. PAUSE is expected to show the record_paused
        // label.
        paused.setLocalRecordStatus(AudioRecordHandler.Status.PAUSE.ordinal());
        // Added only to memory; nothing is written to the database.
        AudioRecordSessionManager.INSTANCE.getLocalSessionList().add(paused);

        home = Robolectric.buildActivity(AiNoteSplashActivity.class, new Intent(app, AiNoteSplashActivity.class))
                .setup();
        list = (RecyclerView) ((com.handmark.pulltorefresh.library.PullToRefreshRecyclerView)
                home.get().findViewById(R.id.note_splash_recycle)).getRefreshableView();
        // Three rows: one local session plus the two server chats.
        Backend.await("the notes listed", () -> list.getAdapter().getItemCount() == 3);
        layout();
    }

    @After
    public void tearDown() {
        // The activity goes through its full lifecycle before the recorder and its server close.
        home.pause().stop().destroy();
        recorder.close();
    }

    /** The recording still on the device comes first and reopens the recorder; a finished note opens its detail. */
    @Test
    public void listsLocalThenServerNotesAndOpensThem() {
        assertEquals(app.getString(R.string.record_paused), text(0, R.id.ai_note_history_item_status));
        assertEquals("项目例会", text(2, R.id.ai_note_history_item_title));

        row(0).findViewById(R.id.ai_note_history_item_content_layout).performClick();
        Intent recording = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityAiRecording.class.getName(), recording.getComponent().getClassName());
        // Reopening the local session passes its id under EXTRA_SESSION_ID.
        assertEquals("local-1", recording.getStringExtra(ActivityAiRecording.EXTRA_SESSION_ID));

        row(2).findViewById(R.id.ai_note_history_item_content_layout).performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(AiNoteDetailActivity.class.getName(), detail.getComponent().getClassName());

        home.get().findViewById(R.id.note_splash_record).performClick();
        Intent record = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityAiRecording.class.getName(), record.getComponent().getClassName());
        // The record button asks the recorder to start immediately.
        assertTrue(record.getBooleanExtra(ActivityAiRecording.EXTRA_AUTO_RECORD, false));
    }

    /** A row's menu renames the note on the server, shares it, and deletes it there and from the list. */
    @Test
    public void rowMenuRenamesSharesAndDeletes() {
        row(2).findViewById(R.id.ai_note_history_item_edit).performClick();
        // A DialogFragment is shown through a fragment transaction, so the looper must run before
        // findFragmentByTag can see it.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment rename = (DialogFragment) home.get().getSupportFragmentManager()
                .findFragmentByTag("rename_note");
        ((EditText) rename.getDialog().findViewById(R.id.rename_edit)).setText("季度复盘");
        rename.getDialog().findViewById(R.id.rename_save).performClick();
        Backend.await("renamed", () -> "季度复盘".equals(text(2, R.id.ai_note_history_item_title)));
        // recorder.last returns the body of the latest request on that path.
        assertEquals(finished, recorder.last("changeChatName").getString("meetingChatId"));

        row(2).findViewById(R.id.ai_note_history_item_share).performClick();
        // The share is verified only by the createShareV2 request reaching the server.
        Backend.await("share created", () -> !server.requests("ai-huiji/meetingChat/createShareV2").isEmpty());

        row(2).findViewById(R.id.ai_note_history_item_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment confirm = (DialogFragment) home.get().getSupportFragmentManager()
                .findFragmentByTag(FragmentAlertDialog.class.getSimpleName());
        confirm.getDialog().findViewById(R.id.alert_dialog_confirm).performClick();
        layout();
        // The count is checked before waiting for delChat, so the row must leave the adapter
        // without waiting for the server.
        assertEquals(2, list.getAdapter().getItemCount());
        Backend.await("deleted", () -> !server.requests("ai-huiji/meetingChat/delChat").isEmpty());
        assertEquals(finished, recorder.last("delChat").getString("meetingChatId"));
    }

    private View row(int position) {
        // Returns null for a position that is not laid out, hence the calls to layout()
        // beforehand.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int position, int id) {
        // Laying out again before each read picks up rows rebound after a rename.
        layout();
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    private void layout() {
        // Exact specs of 1080×4000 give the list room to bind all three rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    /** A call of the user's own to the server, as another of their devices makes it. */
    private JSONObject post(String path, Map<String, Object> body) throws Exception {
        // The path is appended to the meetingChat base, using the same token the app holds.
        okhttp3.Request request = new okhttp3.Request.Builder().url(server.baseUrl() + "ai-huiji/meetingChat/" + path)
                .header("access-token", CmsSdk.getUserInfo().getToken())
                .post(RequestBody.create(JSON.toJSONString(body), MediaType.get("application/json"))).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            // Returns the "data" object of the reply; try-with-resources closes the response.
            return JSON.parseObject(response.body().string()).getJSONObject("data");
        }
    }
}
