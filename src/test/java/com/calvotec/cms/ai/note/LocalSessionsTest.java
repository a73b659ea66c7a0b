package com.calvotec.cms.ai.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.calvotec.cms.ai.CmsSdk;
import com.calvotec.cms.ai.lib.R;
import com.calvotec.cms.ai.note.bean.MarkNoteInfo;
import com.calvotec.cms.ai.note.bean.SegmentInfo;
import com.calvotec.cms.ai.note.bean.SessionInfo;
import com.calvotec.cms.ai.note.service.SegmentJobSchduleService;
import com.calvotec.cms.ai.utils.AudioRecordHandler;
import com.cms.AIVoice.testing.Backend;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Sessions and segments kept in audio_note.db: a meeting recorded without network stays on the device, comes
 * back after a restart, and the scheduled job uploads and reports it then.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalSessionsTest {
    private Recorder recorder;

    @Before
    public void setUp() throws Exception {
        recorder = new Recorder();
    }

    @After
    public void tearDown() {
        recorder.close();
    }

    @Test
    public void offlineRecordingIsReloadedAndUploadedByTheJob() throws Exception {
        recorder.offline();
        recorder.open(true);
        Backend.await("recording", () -> recorder.recorder().isRecording());
        recorder.record(Duration.ofSeconds(4));
        recorder.click(R.id.record_audio_start);
        recorder.click(R.id.record_audio_start);
        recorder.record(Duration.ofSeconds(3));
        recorder.end("离线会议");
        SessionInfo recorded = AudioRecordSessionManager.INSTANCE.getLocalSessionList().get(0);
        Backend.await("segments saved", () -> recorded.getFileSegmentList().size() == 2
                && recorded.getFileSegmentList().stream().allMatch(s -> s.status == 0));
        assertTrue(recorder.requests("startChat").isEmpty());

        // a new process: nothing in memory, the sessions read from the database again (the same database handle, as a
        // second handle on the file beside writes still under way on the first one would be refused as locked)
        recorder.close();
        AudioRecordSessionManager.INSTANCE.clearAllSession();
        AudioRecordSessionManager.loadAllLocalSessions();
        Backend.await("sessions loaded", () -> !AudioRecordSessionManager.INSTANCE.getLocalSessionList().isEmpty());
        SessionInfo loaded = AudioRecordSessionManager.INSTANCE.getLocalSessionList().get(0);
        assertEquals(recorded.getRecordSessionId(), loaded.getRecordSessionId());
        assertEquals("离线会议", loaded.getName());
        assertEquals(AudioRecordHandler.Status.RECORD_FINISH.ordinal(), loaded.getLocalRecordStatus());
        List<SegmentInfo> segments = loaded.getFileSegmentList();
        assertEquals(2, segments.size());
        assertEquals(4000, segments.get(1).startTime, 300);
        assertTrue(new File(segments.get(1).wavFilePath).isFile());

        recorder.online();
        SegmentJobSchduleService job = Robolectric.buildService(SegmentJobSchduleService.class).create().get();
        assertTrue(job.onStartJob(null));
        recorder.await("the note finished", "finishSplitRecord", 1);
        assertEquals(1, recorder.requests("startChat").size());
        assertEquals(2, recorder.requests("addSplitRecord").size());
        assertEquals("离线会议", recorder.last("changeChatName").getString("name"));
        Backend.await("files removed", () -> !new File(segments.get(0).filePath).getParentFile().exists());
        assertFalse(new File(segments.get(1).wavFilePath).exists());

        // a mark set on the note is kept with it
        String noteId = recorder.requests("addSplitRecord").get(0).json().getString("meetingChatId");
        AudioRecordSessionManager.INSTANCE.reportMakingTimestamp(1500, noteId, "决议");
        recorder.await("the mark sent", "addPin", 1);
        Backend.await("the mark kept", () -> marks(noteId).size() == 1);
        List<MarkNoteInfo> marks = marks(noteId);
        assertEquals(1500, marks.get(0).ts);
        assertEquals("决议", marks.get(0).desc);

        // editing a mark's text changes that note's mark only, not another note's mark at the same time
        MarkNoteInfo other = new MarkNoteInfo();
        other.sessionId = "another-note";
        other.ts = 1500;
        other.desc = "别的";
        AudioRecordSessionManager.INSTANCE.addMarkNotInfo(other);
        Backend.await("the other mark", () -> marks("another-note").size() == 1);
        AudioRecordSessionManager.INSTANCE.updateMarkNotInfoDesc(noteId, 1500, "决议二");
        Backend.await("the edit kept", () -> "决议二".equals(marks(noteId).get(0).desc));
        assertEquals("别的", marks("another-note").get(0).desc);
    }

    /** The note's marks as the note screens read them (off the main thread, as Room requires). */
    private static List<MarkNoteInfo> marks(String noteId) {
        try {
            return Executors.newSingleThreadExecutor()
                    .submit(() -> AudioRecordSessionManager.INSTANCE.getMarkNotInfoList(noteId)).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Back online while recording, the note is created and the segments recorded so far go up at once. */
    @Test
    public void networkReturnCreatesTheNoteWhileRecording() {
        recorder.offline();
        ActivityAiRecording screen = recorder.open(true);
        Backend.await("recording", () -> recorder.recorder().isRecording());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ai_network_disable).getVisibility());
        recorder.record(Duration.ofSeconds(3));
        recorder.click(R.id.record_audio_start);
        recorder.click(R.id.record_audio_start);

        recorder.online();
        CmsSdk.INSTANCE.networkIsEnable(true);
        recorder.await("the segment reported", "addSplitRecord", 1);
        assertEquals(1, recorder.requests("startChat").size());
        assertEquals(View.GONE, screen.findViewById(R.id.ai_network_disable).getVisibility());
        assertTrue(recorder.recorder().isRecording());
    }
}
