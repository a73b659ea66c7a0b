/*
 * Drives the recording screen through the Recorder helper, which supplies a signed-in user, the
 * simulated microphone, the bound recording service and the backend. Each test opens the screen,
 * waits for startChat, lets Robolectric's clock run while audio flows, then acts on buttons and
 * dialogs. Results are checked on both sides: the recorder's status and the session manager on the
 * device, and the meetingChat request bodies the backend logged, plus the WAV files QiniuStandIn
 * stored. setUp builds a fresh Recorder and tearDown closes it, which first waits for pending
 * uploads so none reports into the next test.
 */
package com.calvotec.cms.ai.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.calvotec.cms.ai.lib.R;
import com.calvotec.cms.ai.note.bean.SessionInfo;
import com.calvotec.cms.ai.note.fragment.FragmentAlertDialog;
import com.calvotec.cms.ai.utils.AudioRecordHandler;
import com.cms.AIVoice.testing.Backend;
import com.cms.AIVoice.testing.Microphone;

import java.io.File;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephonyManager;

import stubs.backend.BackendState;
import stubs.backend.NoteRoutes;
import stubs.backend.Request;
import stubs.qiniu.QiniuStandIn;
import stubs.xunfei.Sound;

/** Recording a meeting on the recording screen: start, pause, resume, end, and what reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class RecordMeetingTest {
    /**
     * Rebuilt before each test; its constructor resets the shared session manager.
     */
    private Recorder recorder;

    @Before
    public void setUp() throws Exception {
        recorder = new Recorder();
    }

    @After
    public void tearDown() {
        recorder.close();
    }

    /**
     * The screen starts recording at once; pausing closes the first segment, which goes to Qiniu and is reported;
     * resuming records a second one; ending with a title reports the last one, finishes the note and opens it.
     */
    @Test
    public void recordPauseResumeAndEnd() {
        // true: the screen starts recording by itself.
        ActivityAiRecording screen = recorder.open(true);
        // The note must exist on the server before segments can be reported with its id.
        recorder.await("the note created", "startChat", 1);
        // The service records on its own thread, so its status is polled rather than read once.
        Backend.await("recording", () -> recorder.recorder().isRecording());
        recorder.record(Duration.ofSeconds(5));

        // The same button toggles: while recording it pauses.
        recorder.click(R.id.record_audio_start);
        assertEquals(AudioRecordHandler.Status.PAUSE, recorder.recorder().getRecordStatus());
        assertEquals(recorder.app.getString(R.string.record_paused),
                ((TextView) screen.findViewById(R.id.record_audio_status)).getText().toString());
        // Pausing closes a segment, uploads it and reports it with addSplitRecord.
        recorder.await("the first segment reported", "addSplitRecord", 1);
        // Switches to the summary tab, whose list fills from the reported segment.
        recorder.click(R.id.ai_summary);
        RecyclerView summaries = ((PullToRefreshRecyclerView) screen.findViewById(R.id.segment_summary_recycle))
                .getRefreshableView();
        Backend.await("the segment's summary", () -> summaries.getAdapter().getItemCount() == 1);
        // Robolectric runs no layout pass by itself; without measure and layout
        // findViewHolderForAdapterPosition finds no holder for row 0.
        summaries.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        summaries.layout(0, 0, 1080, 1920);
        assertTrue(((TextView) summaries.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.summary_title))
                .getText().toString().startsWith("片段 00:00"));
        // Back to the recording tab, where the next click looks for the start button.
        recorder.click(R.id.ai_record);

        // From pause the same button resumes.
        recorder.click(R.id.record_audio_start);
        assertTrue(recorder.recorder().isRecording());
        recorder.record(Duration.ofSeconds(4));
        // Ending reports the last segment, renames the note and finishes it.
        recorder.end("周会");
        recorder.await("the note finished", "finishSplitRecord", 1);

        List<Request> segments = recorder.requests("addSplitRecord");
        // One segment per stretch of recording: before the pause and after the resume.
        assertEquals(2, segments.size());
        String noteId = segments.get(0).json().getString("meetingChatId");
        assertEquals(noteId, segments.get(1).json().getString("meetingChatId"));
        assertEquals(noteId, recorder.last("finishSplitRecord").getString("meetingChatId"));
        assertEquals("周会", recorder.last("changeChatName").getString("name"));
        // each segment's WAV holds the microphone's tone: 2 s sounds with 1 s pauses
        Sound.Pcm first = Sound.fromWav(QiniuStandIn.stored(segments.get(0).json().getString("fileUrl")));
        // Within 200 ms of the 5 s recorded before the pause: sound 0–2 s, quiet 2–3 s, sound 3–5
        // s, hence two stretches.
        assertEquals(5000, first.durationMs(), 200);
        assertEquals(2, first.stretches().size());
        // The second segment starts where the first ended, about 5000 ms into the note.
        assertEquals(5000, segments.get(1).json().getLongValue("startTime"), 200);

        // Ending opens the note's detail screen and closes the recording screen.
        Intent next = shadowOf(recorder.app).getNextStartedActivity();
        assertEquals(AiNoteDetailActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    /**
     * Back while recording offers delete, pause and end: pausing leaves the screen with the recording kept and
     * paused, so reopening resumes it; deleting (after a confirmation) deletes the note on the server and here.
     */
    @Test
    public void backDialogPausesOrDeletes() {
        recorder.open(true);
        recorder.await("the note created", "startChat", 1);
        recorder.record(Duration.ofSeconds(2));
        // Kept to check that the manager holds this same instance after reopening.
        SessionInfo session = recorder.session();

        // Pause in the back dialog leaves the screen but keeps the session.
        backDialog().findViewById(R.id.btn_pause).performClick();
        assertTrue(recorder.screen.get().isFinishing());
        // The session stores the status as the enum's ordinal.
        assertEquals(AudioRecordHandler.Status.PAUSE.ordinal(), session.getLocalRecordStatus());
        // The segment files live in this folder; it must outlive the pause and disappear with the
        // delete.
        File folder = new File(session.getFilePath()).getParentFile();
        assertTrue(folder.isDirectory());

        // Closes screen and service as the system would; close also clears the microphone source,
        // so the next line supplies it again.
        recorder.close();
        Microphone.speaking();
        // false: reopening does not start recording; the user resumes it.
        ActivityAiRecording screen = recorder.open(false);
        // The same SessionInfo instance, not a copy: the paused session is picked up again.
        assertSame(session, recorder.session());
        recorder.click(R.id.record_audio_start);
        assertTrue(recorder.recorder().isRecording());
        recorder.record(Duration.ofSeconds(1));

        // Delete first asks for confirmation through a FragmentAlertDialog.
        backDialog().findViewById(R.id.btn_del).performClick();
        // Lets the fragment transaction showing the confirmation run before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment confirm = (DialogFragment) screen.getSupportFragmentManager()
                .findFragmentByTag(FragmentAlertDialog.class.getSimpleName());
        confirm.getDialog().findViewById(R.id.alert_dialog_confirm).performClick();
        recorder.await("the note deleted", "delChat", 1);
        // The screen closes only after the server answers, so it is polled.
        Backend.await("the screen closed", screen::isFinishing);
        assertEquals(session.get_id(), recorder.last("delChat").getString("meetingChatId"));
        // Deleted locally as well: gone from the session list, its folder removed.
        assertFalse(AudioRecordSessionManager.INSTANCE.getLocalSessionList().contains(session));
        assertFalse(folder.exists());
    }

    /** A recording paused from the back dialog is still one on the notes list: its row reopens the recorder. */
    @Test
    public void pausedRecordingIsResumedFromTheNotesList() {
        recorder.open(true);
        recorder.await("the note created", "startChat", 1);
        recorder.record(Duration.ofSeconds(2));
        String sessionId = recorder.session().getRecordSessionId();
        // Leaves the screen with the session paused, as in the test above.
        backDialog().findViewById(R.id.btn_pause).performClick();

        // The notes home lists the server's notes together with local sessions.
        ActivityController<AiNoteSplashActivity> home = Robolectric.buildActivity(AiNoteSplashActivity.class).setup();
        RecyclerView list = ((PullToRefreshRecyclerView) home.get().findViewById(R.id.note_splash_recycle)).getRefreshableView();
        // The app's OkHttp dispatcher: once chatListByPage was seen and no call is running or
        // queued, the list has its final content, here the single paused recording.
        okhttp3.Dispatcher calls = com.calvotec.cms.ai.http.OkHttpHelper.getInstance().getClient().dispatcher();
        Backend.await("the server's list merged", () -> recorder.requests("chatListByPage").size() > 0
                && calls.runningCallsCount() + calls.queuedCallsCount() == 0 && list.getAdapter().getItemCount() == 1);
        // Runs the adapter updates posted from those replies.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Drops earlier started activities so the next read is the one the row click starts.
        shadowOf(recorder.app).clearNextStartedActivities();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ai_note_history_item_content_layout).performClick();
        Intent next = shadowOf(recorder.app).getNextStartedActivity();
        assertEquals(ActivityAiRecording.class.getName(), next.getComponent().getClassName());
        // The intent carries the session id, so the recorder reopens this session.
        assertEquals(sessionId, next.getStringExtra(ActivityAiRecording.EXTRA_SESSION_ID));
        // Recorder does not own the home screen, so it is torn down here.
        home.pause().stop().destroy();
    }

    /**
     * Presses back on the recording screen and returns the dialog it shows once the main looper
     * has run.
     */
    private Dialog backDialog() {
        recorder.screen.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * A call pauses the recording; when it ends the recording goes on, and back on the screen a dialog says
     * why it paused: ending there saves the note.
     */
    @Test
    public void callInterruptsTheRecording() {
        ActivityAiRecording screen = recorder.open(true);
        recorder.await("the note created", "startChat", 1);
        recorder.record(Duration.ofSeconds(2));
        // The telephony shadow lets the test change the call state the app listens to.
        ShadowTelephonyManager phone = shadowOf(recorder.app.getSystemService(TelephonyManager.class));

        // A ringing call alone pauses the recording.
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AudioRecordHandler.Status.PAUSE, recorder.recorder().getRecordStatus());
        // The screen goes to the background as during a call, so its notice waits for it to come
        // back.
        recorder.screen.pause();
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idle();
        // When the call ends the recorder resumes without the user.
        assertTrue(recorder.recorder().isRecording());
        // Back in the foreground the screen shows why the recording paused.
        recorder.screen.resume();
        shadowOf(Looper.getMainLooper()).idle();

        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager()
                .findFragmentByTag(FragmentAlertDialog.class.getSimpleName());
        assertEquals(recorder.app.getString(R.string.recording_intercepted_by_call),
                ((TextView) dialog.getDialog().findViewById(R.id.alert_dialog_message)).getText().toString());
        // Confirm ends the recording and finishes the note.
        dialog.getDialog().findViewById(R.id.alert_dialog_confirm).performClick();
        recorder.await("the note finished", "finishSplitRecord", 1);
        assertTrue(screen.isFinishing());
        // Two segments: the one closed by the call and the one recorded after it.
        recorder.await("both segments reported", "addSplitRecord", 2);
    }

    /**
     * Each second of recording takes a second of the free time; after 30 s the seconds are reported and the
     * server's remaining time taken. Paused time costs nothing.
     */
    @Test
    public void recordingTimeIsCountedAndReported() {
        recorder.open(true);
        recorder.await("the note created", "startChat", 1);
        // 32 s crosses the 30 s report point once.
        recorder.record(Duration.ofSeconds(32));
        recorder.await("the time reported", "useTime", 1);
        // Exactly 31 seconds had been counted when the report went out.
        assertEquals(31, recorder.last("useTime").getIntValue("addSeconds"));
        // The remaining time comes from the server's reply, so it is polled until set.
        Backend.await("the remaining time", () -> AudioRecordSessionManager.INSTANCE.getRecordResidueTime() > 0);
        // 600 * 60 - 31 = 35969 seconds, within 1.
        assertEquals(600 * 60 - 31, AudioRecordSessionManager.INSTANCE.getRecordResidueTime(), 1);

        // Pauses; from here the counter must stand still over the next 5 s.
        recorder.click(R.id.record_audio_start);
        int counted = AudioRecordSessionManager.INSTANCE.getRecordSecondAddTime();
        recorder.record(Duration.ofSeconds(5));
        assertEquals(counted, AudioRecordSessionManager.INSTANCE.getRecordSecondAddTime());
    }

    /** When the microphone fails, the recording pauses, the microphone is released and the error screen opens. */
    @Test
    public void failingMicrophoneOpensTheErrorScreen() {
        // The microphone fails from the start, before the screen records.
        Microphone.broken();
        recorder.open(true);
        recorder.record(Duration.ofSeconds(4));

        assertEquals(AudioRecordHandler.Status.PAUSE, recorder.recorder().getRecordStatus());
        // The microphone is released, not merely paused.
        assertFalse(recorder.recorder().audioRecordHandleIsInited());
        Intent error = shadowOf(recorder.app).getNextStartedActivity();
        assertEquals(ActivityRecordError.class.getName(), error.getComponent().getClassName());
        // Only one error screen is started, not one per failed read.
        assertNull(shadowOf(recorder.app).getNextStartedActivity());
        // Built from the intent that was started, as the system would build it.
        ActivityRecordError screen = Robolectric.buildActivity(ActivityRecordError.class, error).setup().get();
        screen.findViewById(R.id.title_back).performClick();
        assertTrue(screen.isFinishing());
    }

    /**
     * Ending offers the user's DingTalk meetings: the one picked brings its title and attendees, which are sent
     * with the finished note.
     */
    @Test
    public void endImportsADingTalkMeeting() {
        BackendState.User me = recorder.server.state().userByPhone("13800000081");
        BackendState.User guest = recorder.server.state().addUser("13800000082");
        guest.name = "李雷";
        // The meeting is held by the signed-in user with the guest as attendee.
        recorder.server.state().area(NoteRoutes.NoteState.class)
                .addDingMeeting(me, "需求评审", 1_700_000_000_000L, guest);
        ActivityAiRecording screen = recorder.open(true);
        recorder.await("the note created", "startChat", 1);
        recorder.record(Duration.ofSeconds(2));
        // The end dialog stays open while the meeting is chosen.
        Dialog end = recorder.endDialog();

        end.findViewById(R.id.import_join_meeting_users).performClick();
        // The chooser is started for a result; its intent both builds the chooser and returns the
        // result.
        Intent choose = shadowOf(screen).getNextStartedActivityForResult().intent;
        AiMeetingChooseActivity chooser = Robolectric.buildActivity(AiMeetingChooseActivity.class, choose)
                .setup().get();
        RecyclerView meetings = chooser.findViewById(R.id.meeting_choose_recycle);
        Backend.await("the meetings listed", () -> meetings.getAdapter().getItemCount() == 1);
        meetings.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        meetings.layout(0, 0, 1080, 1920);
        // The list must be laid out for its row holder to exist.
        meetings.findViewHolderForAdapterPosition(0).itemView.performClick();
        chooser.findViewById(R.id.meeting_choose_confirm_btn).performClick();
        // Robolectric carries no result between activities built separately, so the chooser's
        // result intent is handed to the screen here.
        shadowOf(screen).receiveResult(choose, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // Applies the imported meeting: its title fills the name field.
        end.findViewById(R.id.import_users).performClick();
        assertEquals("需求评审", ((EditText) end.findViewById(R.id.et_name)).getText().toString());
        end.findViewById(R.id.confirm_end).performClick();

        recorder.await("the attendees sent", "upChatForDdMeeting", 1);
        JSONObject attendees = recorder.last("upChatForDdMeeting");
        assertEquals("需求评审", attendees.getString("name"));
        // The attendee list holds the user first, then the guest.
        assertEquals(List.of(me.personId, guest.personId), attendees.getJSONArray("attendUserList").stream()
                .map(u -> ((JSONObject) u).getString("personId")).collect(Collectors.toList()));
    }
}
