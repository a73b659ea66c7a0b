package com.calvotec.cms.ai.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calvotec.cms.ai.note.AudioRecordSessionManager;
import com.calvotec.cms.ai.note.bean.SessionInfo;
import com.calvotec.cms.ai.note.service.AudioMediaPlayService;
import com.cms.AIVoice.R;
import com.cms.AIVoice.testing.Backend;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local recordings screen (started by its intent): finished recordings kept on the device, deleted in choose mode. */
@RunWith(RobolectricTestRunner.class)
public class ActivityLocalAudioFileManangerTest {
    private Application app;

    @Before
    public void setUp() {
        Backend.signIn(Backend.start(), "13800002222");
        app = RuntimeEnvironment.getApplication();
        AudioRecordSessionManager.INSTANCE.getAllSessionList().clear();
        // the player service the screen binds to, as the system would hand it over
        android.content.Intent intent = new android.content.Intent(app, AudioMediaPlayService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(intent.getComponent(),
                Robolectric.setupService(AudioMediaPlayService.class).onBind(intent));
    }

    private File finishedRecording(String name, boolean finished) throws Exception {
        File dir = new File(app.getExternalFilesDir("record"), name);
        dir.mkdirs();
        File wav = new File(dir, name + ".wav");
        Files.write(wav.toPath(), new byte[2048]);
        SessionInfo session = new SessionInfo(name, System.currentTimeMillis(), "u");
        session.setName(name);
        session.setRecordState(finished ? 2 : 1);
        session.setCombineState(2);
        session.setWavFilePath(wav.getPath());
        AudioRecordSessionManager.INSTANCE.getAllSessionList().add(session);
        return wav;
    }

    /** Only finished recordings with a file are listed; the chosen one is deleted with its files after confirming. */
    @Test
    public void finishedRecordingsAreListedAndDeleted() throws Exception {
        File wav = finishedRecording("周会", true);
        finishedRecording("进行中", false);
        ActivityLocalAudioFileMananger screen = Robolectric.buildActivity(ActivityLocalAudioFileMananger.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.local_audio_manager_refresh);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(1, list.getChildCount());
        assertEquals("周会", ((TextView) list.getChildAt(0).findViewById(R.id.item_local_audio_name)).getText().toString());

        ViewGroup title = (ViewGroup) screen.findViewById(R.id.local_audio_manager_title).findViewById(R.id.title_back).getParent();
        title.getChildAt(title.getChildCount() - 1).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.local_audio_manager_layout).getVisibility());
        list.getChildAt(0).performClick();
        screen.findViewById(R.id.local_audio_manager_delete_btn).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("FragmentAlertDialog");
        dialog.requireView().findViewById(R.id.alert_dialog_confirm).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertFalse(wav.exists());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.local_audio_manager_empty).getVisibility());
        assertTrue(screen.findViewById(R.id.local_audio_manager_title).getVisibility() == View.VISIBLE);
    }
}
