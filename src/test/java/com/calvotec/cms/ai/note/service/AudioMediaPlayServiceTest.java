/*
 * Plays audio through the service from NoteData.playService, both from URLs on QiniuStandIn and
 * from a missing local file, collecting every PlayState the service reports in order. Each test
 * waits for a final state in that list and then checks that the service is idle.
 */
package com.calvotec.cms.ai.note.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calvotec.cms.ai.note.NoteData;
import com.calvotec.cms.ai.note.service.AudioMediaPlayService.PlayState;
import com.cms.AIVoice.testing.Backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.qiniu.QiniuStandIn;

/** The playback service on a note's recording held by the Qiniu stand-in (ExoPlayer, as for every http URL). */
@RunWith(RobolectricTestRunner.class)
public class AudioMediaPlayServiceTest {
    /**
     * Filled by the listener added in setUp, in the order the states are reported.
     */
    private final List<PlayState> states = new ArrayList<>();
    private AudioMediaPlayService service;

    @Before
    public void setUp() throws Exception {
        QiniuStandIn.start();
        service = NoteData.playService();
        service.addOnPlayStateListener(states::add);
    }

    @Test
    public void recordingPlaysToItsEnd() {
        List<Integer> durations = new ArrayList<>();
        service.addOnPlayStateListener(state -> durations.add(service.getDuration()));
        // The WAV built by NoteData.wav is stored under notes/play.wav and played from position 0;
        // the duration asserted below shows it lasts 3000 ms.
        service.start(QiniuStandIn.put("cms-ai", "notes/play.wav", NoteData.wav(3000, 500, 1500)), 0);
        Backend.await("the end", () -> states.contains(PlayState.COMPLETED));
        assertEquals(Arrays.asList(PlayState.PREPERAED, PlayState.PLAYING, PlayState.COMPLETED), states);
        // Index 1 is the duration read when PLAYING was reported, the first state at which the
        // length is checked.
        assertEquals(3000, (int) durations.get(1));
        assertTrue(service.isIdel());
    }

    @Test
    public void recordingTheStoreDoesNotHoldEndsInError() {
        // Only init is called, with a path the store was never given, so the service must end in
        // ERROR, be idle and report position 0.
        service.init(QiniuStandIn.domain("cms-ai") + "/notes/missing.wav");
        Backend.await("the error", () -> states.contains(PlayState.ERROR));
        assertTrue(service.isIdel());
        assertEquals(0, service.getCurrentPosition());
    }

    /** A local file the player can't take (the system player, whose misuse throws as on a device) ends in error too. */
    @Test
    public void aLocalFileThePlayerCannotTakeEndsInError() {
        // EMULATE makes ShadowMediaPlayer throw for calls made in the wrong state, as a device
        // does; the finally block clears the property so later tests get the default behaviour.
        System.setProperty("robolectric.shadowMediaPlayer.invalidStateBehavior", "EMULATE");
        try {
            service.init(new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.wav").getPath());
            Backend.await("the error", () -> states.contains(PlayState.ERROR));
            assertTrue(service.isIdel());
        } finally {
            System.clearProperty("robolectric.shadowMediaPlayer.invalidStateBehavior");
        }
    }
}
