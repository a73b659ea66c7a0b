/*
 * Drives the local recordings manager over two meetings that exist both on the backend and on the
 * device. setUp signs in, clears the session manager singleton, and then seeds each meeting in two
 * places. One is a server note built from the same WAV bytes. The other is a local SessionInfo
 * whose file sits at records/<localSessionId>/record_file.wav, with its duration registered with
 * the MediaPlayer shadow. The notes home is opened so that its list settles before the manager
 * screen starts. One test plays, pauses and seeks through the shared play service; the other
 * deletes every recording and checks that files and playback are gone.
 */
package com.calvotec.cms.ai.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.calvotec.cms.ai.lib.R;
import com.calvotec.cms.ai.note.AiNoteSplashActivity;
import com.calvotec.cms.ai.note.AudioRecordSessionManager;
import com.calvotec.cms.ai.note.NoteData;
import com.calvotec.cms.ai.note.bean.SessionInfo;
import com.calvotec.cms.ai.note.service.AudioMediaPlayService;
import com.cms.AIVoice.testing.Backend;
import com.quanebex.testai.entity.User;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubs.backend.BackendServer;
import stubs.qiniu.QiniuStandIn;

/**
 * The local recordings manager (started by its intent) over two meetings recorded on this device and finished on the
 * server, as the notes home lists them: playing one, deleting both.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityLocalAudioFileManangerTest {
    private static final String PHONE = "13800000079";
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<File> recordings = new ArrayList<>();
    /**
     * The play service the screen drives; the tests read playback state from it rather than from
     * the views.
     */
    private AudioMediaPlayService player;
    private ActivityLocalAudioFileMananger activity;

    @Before
    public void setUp() throws Exception {
        QiniuStandIn.start();
        BackendServer server = Backend.start();
        User user = Backend.signIn(server, PHONE);
        player = NoteData.playService();
        // The singleton outlives a test in this JVM, so sessions from an earlier test would
        // otherwise inflate the count of 2 awaited below.
        AudioRecordSessionManager.INSTANCE.clearAllSession();
        for (String name : new String[] {"周会", "复盘"}) {
            byte[] wav = NoteData.wav(4000, 1000, 2000);
            // "周会" gets local-1 and "复盘" gets local-2; the local id also names the recording's
            // folder.
            SessionInfo local = new SessionInfo(name.equals("周会") ? "local-1" : "local-2", System.currentTimeMillis(), user.id);
            // The local session carries the server note's _id, so each device recording belongs to
            // a note the server knows.
            local.set_id(NoteData.note(server, PHONE, name, wav).getString("_id"));
            // Files.write does not create directories, so the per-session folder is made first.
            File file = new File(app.getExternalFilesDir("records"), local.getLocalSessionId() + "/record_file.wav");
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), wav);
            local.setWavFilePath(file.getPath());
            // Without media info for this data source the shadow player cannot prepare the file;
            // 4000 ms is the duration later seen as the seek bar's max.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(4000, 0));
            AudioRecordSessionManager.INSTANCE.getLocalSessionList().add(local);
            recordings.add(file);
        }
        Robolectric.buildActivity(AiNoteSplashActivity.class).setup();
        // The manager is opened only after the notes home has built its list of 2, which this
        // screen shows.
        Backend.await("the notes home's list", () -> AudioRecordSessionManager.INSTANCE.getAllSessionList().size() == 2);
        activity = Robolectric.buildActivity(ActivityLocalAudioFileMananger.class).setup().get();
    }

    @Test
    public void recordingPlaysPausesAndSeeks() {
        assertEquals(2, rows().getChildCount());
        rows().getChildAt(0).performClick();
        Backend.await("playing", player::isPlaying);
        assertEquals(recordings.get(0).getPath(), player.getPlayUrl());
        // At least 1000 of the 4000 ms have played before the bar's range is checked.
        Backend.await("a second played", () -> seekBar().getProgress() >= 1000);
        assertEquals(4000, seekBar().getMax());

        // Tapping the row's play button while it plays pauses it.
        rows().getChildAt(0).findViewById(R.id.item_local_audio_play).performClick();
        assertTrue(player.isPaused());
        seekBar().setProgress(3000);
        // setProgress alone does not seek; the seek happens when tracking stops, as when a finger
        // lifts, and moves the player to 3000.
        org.robolectric.Shadows.shadowOf(seekBar()).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar());
        Backend.await("the seek", () -> player.getCurrentPosition() == 3000);
    }

    @Test
    public void checkedRecordingsAreDeleted() {
        rows().getChildAt(0).performClick();
        Backend.await("playing", player::isPlaying);
        ArrayList<View> delete = new ArrayList<>();
        // The first view whose text or content description is the delete string is tapped; only
        // then are select-all and the delete button used.
        activity.getWindow().getDecorView().findViewsWithText(delete, activity.getString(R.string.delete), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        delete.get(0).performClick();
        activity.findViewById(R.id.local_audio_manager_all_check).performClick();
        activity.findViewById(R.id.local_audio_manager_delete_btn).performClick();
        // The deletion waits for the confirmation dialog.
        NoteData.confirm();
        Backend.await("the list emptied", () -> rows().getChildCount() == 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.local_audio_manager_empty).getVisibility());
        // Each session's whole folder is removed, not just its WAV file.
        assertFalse(recordings.get(0).getParentFile().exists() || recordings.get(1).getParentFile().exists());
        // The file that was playing is deleted, so the player ends idle.
        assertTrue(player.isIdel());
    }

    private RecyclerView rows() {
        return activity.findViewById(R.id.local_audio_manager_refresh);
    }

    private SeekBar seekBar() {
        return rows().getChildAt(0).findViewById(R.id.item_local_audio_seek);
    }
}
