/*
 * Robolectric tests cover the voiceprint screens against a test backend, with the microphone
 * replaced by a generated tone. setUp signs a user in and keeps that user's backend record for
 * adding a company or colleague. It also grants audio recording and installs the tone as
 * ShadowAudioRecord's source; tearDown clears it again so it does not leak into later tests.
 * recordAndCommit is shared by the own and colleague paths. Each path then checks whether the
 * regXunfeiVoice request carried otherPersonId, which tells a colleague's voiceprint from the
 * user's own.
 */
package com.calvotec.cms.ai.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calvotec.cms.ai.bridge.dingding.CmsDingdingAppActivity;
import com.calvotec.cms.ai.bridge.dingding.DingdingUserInfo;
import com.cms.AIVoice.R;
import com.cms.AIVoice.testing.Backend;
import com.cms.AIVoice.testing.Toasts;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;

import stubs.backend.BackendServer;
import stubs.backend.BackendState;

/** Voiceprints: the guide, recording and registering one's own, deleting it, and recording one for a colleague
 * picked from the list screen. */
@RunWith(RobolectricTestRunner.class)
public class ActivitySoundGrooveTest {
    private BackendServer server;
    private Application app;
    /**
     * The backend's record of the signed-in user, needed when the colleague test attaches a
     * company to it.
     */
    private BackendState.User user;

    @Before
    public void setUp() {
        server = Backend.start();
        app = RuntimeEnvironment.getApplication();
        Backend.signIn(server, "13800003333");
        user = server.state().userByPhone("13800003333");
        // Granted up front because the record page captures audio through AudioRecord.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // the microphone hears a tone, a little faster than real time
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Each read takes at least 5 ms of wall time, so recording paces itself instead of
                // spinning.
                sleep(5);
                // Bytes are written in pairs. The i + 1 bound stops before a trailing odd byte, so
                // nothing is written past offset + size.
                for (int i = offset; i + 1 < offset + size; i += 2) {
                    // i is a byte index stepping by 2, so the phase grows 0.125 per sample and one
                    // cycle spans about 50 samples. The amplitude of 8000 stays well inside the
                    // short range of ±32767.
                    short v = (short) (8000 * Math.sin(i / 16.0));
                    // Low byte first: for v = 8000 (0x1F40), data[i] gets 0x40 and data[i + 1]
                    // gets 0x1F.
                    data[i] = (byte) v;
                    data[i + 1] = (byte) (v >> 8);
                }
                return size;
            }
        });
    }

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that catching the exception cleared, so the interruption
            // is not lost.
            Thread.currentThread().interrupt();
        }
    }

    /** Records about two seconds on the record page and commits them; the page then shows "done". */
    private static void recordAndCommit(Activity screen) {
        // The first click starts recording and the second stops it. The sleep between them lets
        // the tone source be read on the recording side.
        screen.findViewById(R.id.registe_sound_groove_record_view).performClick();
        sleep(400);
        screen.findViewById(R.id.registe_sound_groove_record_view).performClick();
        // The commit controls show only once recording has stopped.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.registe_sound_groove_commit_layout).getVisibility());
        screen.findViewById(R.id.registe_sound_groove_commit).performClick();
        // Registration uploads asynchronously, so the test waits for the done layout instead of
        // asserting at once.
        Backend.await("registered", () -> screen.findViewById(R.id.registe_sound_groove_over_layout).getVisibility() == View.VISIBLE);
    }

    /** The guide asks for the privacy rules to be agreed, then the recording is registered as the user's voiceprint. */
    @Test
    public void ownVoiceprintIsRecordedAndRegistered() {
        ActivitySoundGroove screen = Robolectric.buildActivity(ActivitySoundGroove.class).setup().get();
        // Without the privacy tick, the button only shows the agreement toast.
        screen.findViewById(R.id.registe_sound_groove_btn).performClick();
        assertEquals(app.getString(R.string.privacy_policy_agree), Toasts.latest());
        screen.findViewById(R.id.iv_privacy_check).performClick();
        screen.findViewById(R.id.registe_sound_groove_btn).performClick();
        // Idles the main looper so the record page is shown before recordAndCommit clicks on it.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        recordAndCommit(screen);
        // No otherPersonId in the request means the voiceprint was registered for the signed-in
        // user.
        assertTrue(server.lastRequest("filegpt/user/regXunfeiVoice").param("otherPersonId") == null);
        Backend.await("settings refreshed", SettingsManager.INSTANCE::hasSoundGroove);
        screen.findViewById(R.id.registe_sound_groove_know).performClick();
        assertTrue(screen.isFinishing());
    }

    /** With a voiceprint the page opens at "done"; deleting it (confirmed) clears it on the server. */
    @Test
    public void voiceprintIsDeleted() throws Exception {
        // Registers a voiceprint directly through SettingsManager from a 64000-byte file of zero
        // samples, so the page can open already at "done".
        java.io.File pcm = new java.io.File(app.getCacheDir(), "voice.pcm");
        java.nio.file.Files.write(pcm.toPath(), new byte[64000]);
        SettingsManager.INSTANCE.requestRegisteSoundGroove(app, pcm.getPath(), null, null);
        Backend.await("settings refreshed", SettingsManager.INSTANCE::hasSoundGroove);

        // The "over" extra opens the page at its done layout instead of the guide.
        ActivityController<ActivitySoundGroove> controller = Robolectric.buildActivity(ActivitySoundGroove.class,
                new Intent(app, ActivitySoundGroove.class).putExtra("over", true)).setup();
        ActivitySoundGroove screen = controller.get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.registe_sound_groove_over_layout).getVisibility());
        screen.findViewById(R.id.btn_clear_sound_groove).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // re-created as on a rotation, the confirmation, whose action can't come back with it, is closed; asked
        // again, it deletes
        controller.recreate();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        screen = controller.get();
        // A null lookup shows the confirmation did not survive re-creation.
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("FragmentAlertDialog"));
        screen.findViewById(R.id.btn_clear_sound_groove).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Looked up again on the re-created screen, since the earlier activity and its fragments
        // are gone.
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("FragmentAlertDialog");
        dialog.requireView().findViewById(R.id.alert_dialog_confirm).performClick();
        // Deleting finishes the page, and that is what the wait detects.
        Backend.await("deleted", screen::isFinishing);
        assertEquals(app.getString(R.string.sound_groove_deleted), Toasts.latest());
        Backend.await("settings refreshed", () -> !SettingsManager.INSTANCE.hasSoundGroove());
    }

    /** A user in a company records colleagues' voiceprints: the list's picker gives the colleague, whose recording is
     * registered for that person and then listed. */
    @Test
    public void colleagueVoiceprintThroughTheList() {
        // Giving the user a company is what lets the refreshed settings allow recording for
        // others, as the next wait checks.
        server.state().addCompany(user, "corp-1", "甲公司");
        BackendState.User colleague = server.state().addUser("13800003334");
        SettingsManager.requestSettings(null);
        Backend.await("settings", SettingsManager.INSTANCE::hasRecordSoundGrooveToOther);

        ActivityController<SoundGrooveListActivity> controller = Robolectric.buildActivity(SoundGrooveListActivity.class).setup();
        SoundGrooveListActivity list = controller.get();
        // The empty view shows because no colleague voiceprint exists yet.
        assertEquals(View.VISIBLE, list.findViewById(R.id.sound_groove_empty).getVisibility());
        list.findViewById(R.id.soundgroove_add).performClick();
        Intent picker = shadowOf(app).getNextStartedActivity();
        assertEquals(CmsDingdingAppActivity.class.getName(), picker.getComponent().getClassName());

        // Builds the picker's answer by hand: a one-element list under "data" carrying the
        // colleague's personId and name.
        DingdingUserInfo picked = new DingdingUserInfo();
        picked.personId = colleague.personId;
        picked.name = colleague.name;
        ArrayList<DingdingUserInfo> users = new ArrayList<>();
        users.add(picked);
        // receiveResult hands the result to the list screen, which starts the record page for the
        // picked colleague; that intent is read next.
        shadowOf(list).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("data", users));
        Intent record = shadowOf(app).getNextStartedActivity();
        ActivitySoundGroove screen = Robolectric.buildActivity(ActivitySoundGroove.class, record).setup().get();
        recordAndCommit(screen);
        // The colleague's personId travels from the picker result through the record intent into
        // the request.
        assertEquals(colleague.personId, server.lastRequest("filegpt/user/regXunfeiVoice").param("otherPersonId"));

        Backend.await("listed", () -> list.findViewById(R.id.sound_groove_recycle).getVisibility() == View.VISIBLE);
        RecyclerView rows = list.findViewById(R.id.sound_groove_recycle);
        // Measure and layout make the RecyclerView create its row views; before that, getChildAt
        // has no row to return.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        TextView row = rows.getChildAt(0).findViewById(R.id.sound_groove_item);
        assertEquals(colleague.name, row.getText().toString());
        row.performClick();
        // A row opens the voiceprint page at "done" for that colleague, under the extra key
        // "persionId".
        Intent over = shadowOf(app).getNextStartedActivity();
        assertTrue(over.getBooleanExtra("over", false));
        assertEquals(colleague.personId, over.getStringExtra("persionId"));
        // The list screen stays open underneath the page it started.
        assertFalse(list.isFinishing());
    }
}
