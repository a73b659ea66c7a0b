/*
 * Tests live transcription through RecordAudioLayout and XunfeiV2WsManager. setUp signs in, grants
 * RECORD_AUDIO, makes the manager fetch its websocket URL again, and places the voice layout over
 * a plain send-area view. speak() holds recording while pass() advances Robolectric's clock, then
 * lifts the finger over the send area and waits in real time for onRecordCompleted. pass() moves
 * the looper's clock so the app's timed work runs, while awaitRealTime only idles and sleeps so
 * network replies arrive without the recognizer's own waits running out. The results and timeouts
 * lists grow together, one entry per finished recording.
 */
package com.calvotec.cms.ai.xunfeiIst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calvotec.cms.ai.lib.R;
import com.calvotec.cms.ai.widget.RecordAudioLayout;
import com.cms.AIVoice.testing.Backend;
import com.cms.AIVoice.testing.Microphone;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import com.calvotec.cms.ai.entity.event.XunfeiEvent;

import stubs.backend.BackendServer;

/**
 * Live transcription: the microphone's audio streamed over the recognition websocket (its URL from the backend),
 * the recognized text shown as it comes.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTranscriptionTest {
    private final List<String> results = new ArrayList<>();
    private final List<Boolean> timeouts = new ArrayList<>();
    private BackendServer server;
    private RecordAudioLayout voice;
    private View sendArea;

    @Before
    public void setUp() {
        server = Backend.start();
        Backend.signIn(server, "13800000082");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Microphone.speaking();
        // Clearing WS_URL and destroying the manager forces preInitWsUrl to fetch the URL again
        // from this test's backend.
        XunfeiV2WsManager.WS_URL = null;
        XunfeiV2WsManager.getInstance().destory();
        // the home screen fetches the recognizer's URL when the app starts
        XunfeiV2WsManager.getInstance().preInitWsUrl();
        // Waits until the URL is set, so the first recording can connect.
        awaitRealTime("the recognizer's URL", () -> XunfeiV2WsManager.WS_URL != null);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout content = new FrameLayout(host);
        sendArea = new View(host);
        // sendArea and voice fill the same 400×400 square, so a point inside sendArea is also
        // inside voice.
        content.addView(sendArea, new FrameLayout.LayoutParams(400, 400));
        voice = new RecordAudioLayout(host);
        content.addView(voice, new FrameLayout.LayoutParams(400, 400));
        host.setContentView(content);
        shadowOf(Looper.getMainLooper()).idle();
        voice.setOnRecordEventListener(new RecordAudioLayout.OnRecordEventListener() {
            @Override
            public void onRecordCompleted(String text, String path, long duration, boolean onlyText, boolean timeout) {
                results.add(text);
                timeouts.add(timeout);
            }

            @Override
            public void onRecordCanceled() {
            }

            @Override
            public View getRecordLayout() {
                // Returned as the record layout; speak() lifts the finger inside this view.
                return sendArea;
            }

            @Override
            public TextView getRecordAlertText() {
                return null;
            }
        });
    }

    @After
    public void tearDown() {
        // Resets the layout so a recording still running doesn't carry into the next test.
        voice.resetRecordStatus();
        ShadowAudioRecord.clearSource();
    }

    /**
     * Speech is sent as it is recorded and its text shown while speaking; releasing ends it with the final text.
     * A second utterance gets its own connection (the service closes each one after its end frame).
     */
    @Test
    public void speechIsShownAsTextWhileSpeaking() {
        String first = speak(Duration.ofMillis(5500));
        // 5.5 s of speech yields two sentence markers; the 2.5 s utterance below yields one.
        assertEquals(2, count(first, "[语音"));
        assertTrue(first, first.startsWith("[语音 00:00"));
        assertEquals(first, ((TextView) voice.findViewById(R.id.record_audio_text)).getText().toString());

        // Two seconds pass before the second utterance starts on its own connection.
        pass(Duration.ofSeconds(2));
        String second = speak(Duration.ofMillis(2500));
        assertEquals(1, count(second, "[语音"));
        // Both recordings ended by release, neither by timeout.
        assertEquals(List.of(false, false), timeouts);
        // setUp's preInitWsUrl has made at least one URL request.
        assertTrue(server.requests("filegpt/third/xfIstUrl").size() >= 1);
    }

    /** A caller that reuses its buffer for the next read still gets each frame sent as it was pushed. */
    @Test
    public void pushedFramesAreSentAsTheyWere() throws Exception {
        Results subscriber = new Results();
        List<XunfeiEvent> events = subscriber.events;
        EventBus.getDefault().register(subscriber);
        XunfeiV2WsManager manager = XunfeiV2WsManager.getInstance();
        manager.onResume();
        awaitRealTime("connected", manager::connected);
        // Reads the private syncHandler by reflection to reach the thread that sends frames.
        Field field = XunfeiV2WsManager.class.getDeclaredField("syncHandler");
        field.setAccessible(true);
        Handler sender = (Handler) field.get(manager);
        CountDownLatch busy = new CountDownLatch(1);
        // Blocks that handler until the latch opens, so both frames below are queued before either
        // is sent.
        sender.post(() -> {
            try {
                busy.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        // 32000 bytes is 16000 samples, one second at 16 kHz, written little-endian by hand.
        byte[] buffer = new byte[32000];
        for (int i = 0; i < buffer.length / 2; i++) {
            short s = Microphone.sample(i);
            buffer[2 * i] = (byte) s;
            buffer[2 * i + 1] = (byte) (s >> 8);
        }
        manager.pushAudioFrame(buffer);
        // Zeroes the buffer after the first push; if the first frame went out as silence too, the
        // test would fail.
        Arrays.fill(buffer, (byte) 0);
        manager.pushAudioFrame(buffer);
        // Opening the latch lets the queued sends run.
        busy.countDown();
        awaitRealTime("the sentence's text", () -> events.stream().anyMatch(e -> e.sub_end));
        EventBus.getDefault().unregister(subscriber);
        manager.onPause();
        // The last event's text covers 00:00.0 to 00:01.0, the one second of sound in the first
        // frame.
        assertTrue(events.get(events.size() - 1).text.startsWith("[语音 00:00.0–00:01.0"));
    }

    /** What the recognizer posts on the event bus. */
    public static class Results {
        final List<XunfeiEvent> events = new ArrayList<>();

        @Subscribe
        public void on(XunfeiEvent event) {
            events.add(event);
        }
    }

    /** Holds the voice button for the given time of the microphone, then lifts the finger over the send area. */
    private String speak(Duration time) {
        // Index of the result this call will produce.
        int before = results.size();
        voice.startRecordAudio();
        awaitRealTime("connected", XunfeiV2WsManager.getInstance()::connected);
        pass(time);
        int[] at = new int[2];
        sendArea.getLocationOnScreen(at);
        long now = SystemClock.uptimeMillis();
        // The finger lifts 10 px inside sendArea's top-left corner.
        voice.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, at[0] + 10, at[1] + 10, 0));
        awaitRealTime("the final text", () -> results.size() > before);
        // This recording must have ended by release, not by timeout.
        assertFalse(timeouts.get(before));
        return results.get(before);
    }

    /** Lets the given time of Robolectric's clock pass while the microphone delivers its audio. */
    private static void pass(Duration time) {
        // Each step advances the clock 100 ms, so 5500 ms takes 55 steps.
        for (long ms = 0; ms < time.toMillis(); ms += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                // A short real sleep lets recording and socket threads run between steps.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for replies from the network while Robolectric's clock stands (the recognizer's wait doesn't run out). */
    private static void awaitRealTime(String what, BooleanSupplier condition) {
        for (int round = 0; !condition.getAsBoolean(); round++) {
            // 1000 rounds of at least 10 ms each gives about ten seconds or more before failing.
            if (round == 1000) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // idle() runs main-looper tasks that are already due, without moving the clock.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static int count(String text, String part) {
        // A limit of -1 keeps trailing empty pieces, so a match at the end is counted. For
        // example, "aXbX" split on "X" gives 3 pieces, for a count of 2.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }
}
