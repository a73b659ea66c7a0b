/*
 * Drives TranslatePrettyActivity under Robolectric while a fake microphone feeds it paced audio
 * and Backend serves a local server. Each test signs in (or deliberately doesn't), opens the
 * screen with open(), clicks its buttons and uses Backend.await to wait for network or recording
 * results. The Microphone stays silent until speak() marks a position, after which it reads one
 * second of 440 Hz tone. Its readers map lets a test count live recording threads. Every test must
 * set the controller field through open(), because tearDown pauses it to stop recording.
 */
package com.calvotec.cms.ai.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calvotec.cms.ai.lib.R;
import com.calvotec.cms.ai.xunfeiIst.XunfeiV2WsManager;
import com.cms.AIVoice.testing.Backend;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

/** Face-to-face translation, started as app://faceToFaceTranslation starts it, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class TranslatePrettyActivityTest {

    /** The microphone: real-time 16 kHz mono PCM, quiet until the test speaks, then a tone of one second. */
    static class Microphone implements ShadowAudioRecord.AudioRecordSource {
        /**
         * Sample position where the tone starts, or -1 for silence. It is volatile because the
         * test thread writes it while recording threads read it.
         */
        volatile long speakFrom = -1;
        /**
         * Running count of 16-bit samples handed out over all reads, so the tone carries on across
         * read boundaries.
         */
        private long position;
        /** When each recording thread last read. */
        final Map<Thread, Long> readers = new ConcurrentHashMap<>();

        @Override
        public int readInByteArray(byte[] audio, int offset, int size, boolean blocking) {
            // Stamps this reader's time so readingNow can tell active recording threads from ones
            // that have stopped.
            readers.put(Thread.currentThread(), System.currentTimeMillis());
            ByteBuffer out = ByteBuffer.wrap(audio, offset, size).order(ByteOrder.LITTLE_ENDIAN);
            // Each sample is two bytes, so a read fills size/2 samples; an odd trailing byte is
            // left unwritten.
            for (int i = 0; i < size / 2; i++, position++) {
                long at = position - speakFrom;
                // The tone lasts 16000 samples, one second at 16 kHz. For example, with speakFrom
                // at 48000, samples 48000 to 63999 sound and 64000 onward is silent again.
                boolean tone = speakFrom >= 0 && at >= 0 && at < 16000;
                out.putShort((short) (tone ? 8000 * Math.sin(2 * Math.PI * 440 * at / 16000.0) : 0));
            }
            try {
                // Paces reads to real time: 16 kHz mono 16-bit audio is 32 bytes per millisecond,
                // so a 3200-byte read sleeps 100 ms.
                Thread.sleep(size / 32);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the caller's recording loop can still see it.
                Thread.currentThread().interrupt();
            }
            return size;
        }

        void speak() {
            // The tone begins at the next sample any reader is handed.
            speakFrom = position;
        }

        long readingNow() {
            // Counts threads whose last read was under 700 ms ago; a thread that stopped reading
            // drops out once that window passes.
            return readers.values().stream().filter(t -> System.currentTimeMillis() - t < 700).count();
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;
    private final Microphone microphone = new Microphone();
    private ActivityController<TranslatePrettyActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        // Clears XunfeiV2WsManager's static instance field by reflection so a manager from an
        // earlier test, with its socket state, doesn't carry into this one.
        java.lang.reflect.Field instance = XunfeiV2WsManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Installs the fake microphone before the screen opens, so any AudioRecord the screen
        // creates reads from it.
        ShadowAudioRecord.setSource(microphone);
    }

    @After
    public void tearDown() {
        // the recording thread runs until the screen pauses: it must not go on into the next tests
        controller.pause();
        // Detaches the microphone so later tests don't read from it.
        ShadowAudioRecord.clearSource();
    }

    private ActivityController<TranslatePrettyActivity> open() {
        // setup() runs the lifecycle through resume; the controller is kept in the field for
        // tearDown.
        controller = Robolectric.buildActivity(TranslatePrettyActivity.class, new Intent(app, TranslatePrettyActivity.class)).setup();
        return controller;
    }

    /**
     * English to Chinese chosen; speech is recognised over the live socket, the sentence shows below and its
     * translation (streamed) above; rotate turns the translation; the AI summary sums up what was said (and is
     * kept in the next summary's history); stop
     * clears the lists; back hands the session's recording to the upload service.
     */
    @Test
    public void speechIsRecognisedTranslatedSummedUpAndItsRecordingHandedToTheUploadService() {
        Backend.signIn(server, "13800000101");
        ActivityController<TranslatePrettyActivity> controller = open();
        TranslatePrettyActivity activity = controller.get();

        // Opens the mode popup and picks English to Chinese; the popup is found as the
        // application's latest one.
        activity.findViewById(R.id.layout_translate).performClick();
        PopupWindow modes = shadowOf(app).getLatestPopupWindow();
        modes.getContentView().findViewById(R.id.tv_en2cn).performClick();
        assertEquals(activity.getString(R.string.en), ((TextView) activity.findViewById(R.id.tv_mode_left)).getText());

        activity.findViewById(R.id.translate_click_start).performClick();
        // Recording starts asynchronously, so the test waits for the recording view and then the
        // socket before speaking; a tone played before the connection would go unrecognised.
        Backend.await("recording", () -> activity.findViewById(R.id.translate_recording).getVisibility() == View.VISIBLE);
        Backend.await("live socket", () -> XunfeiV2WsManager.getInstance().connected());
        microphone.speak();

        ListView source = activity.findViewById(R.id.lv_down);
        ListView translation = activity.findViewById(R.id.lv_up);
        // The translate request is sent only after a sentence is recognised, so its arrival marks
        // that point.
        Backend.await("sentence", () -> server.lastRequest("filegpt/app/sseTranslateMsg") != null);
        String said = rowText(source);
        assertTrue(said, said.startsWith("[语音 00:0"));
        // The translation streams in, so the row is polled until it holds the whole tagged copy of
        // the sentence.
        Backend.await("translation", () -> rowText(translation).equals("[中文] " + said));
        JSONObject sent = server.lastRequest("filegpt/app/sseTranslateMsg").json();
        assertEquals(said, sent.getString("srcText"));
        // The English-to-Chinese choice is sent as translateMode 2.
        assertEquals(2, sent.getIntValue("translateMode"));

        activity.findViewById(R.id.btn_rotate).performClick();
        assertEquals(180f, translation.getRotation(), 0f);

        activity.findViewById(R.id.btn_ai_summary).performClick();
        Dialog summary = ShadowDialog.getLatestDialog();
        TextView summaryText = summary.findViewById(R.id.tv_summary);
        Backend.await("summary", () -> summaryText.getText().toString().contains("关键词"));
        assertTrue(summaryText.getText().toString(), summaryText.getText().toString().contains(said));
        summary.dismiss();
        // Reopening the summary shows the previous summary as history, which must equal the text
        // just shown.
        activity.findViewById(R.id.btn_ai_summary).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        assertEquals(summaryText.getText().toString(),
                ((TextView) again.findViewById(R.id.summary_history_content)).getText().toString());
        again.dismiss();

        // Clicking the recording view stops translating: the start button returns and the sentence
        // list empties.
        activity.findViewById(R.id.translate_recording).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.translate_click_start).getVisibility());
        assertEquals(0, source.getCount());

        activity.findViewById(R.id.btn_back).performClick(); // the screen's back arrow
        Intent upload = shadowOf(app).getNextStartedService();
        assertNotNull(upload);
        assertEquals("com.calvotec.ai.service.auido.upload.file", upload.getAction());
        File pcm = new File(upload.getStringExtra("file"));
        // The recording file is named after the session id sent with the translate request, which
        // ties the upload to its session.
        assertEquals(sent.getString("sessionId") + ".pcm", pcm.getName());
        // More than 32000 bytes is over one second of 16 kHz mono 16-bit audio.
        assertTrue(String.valueOf(pcm.length()), pcm.length() > 32000);
    }

    /** Leaving the screen and coming back while translating goes on with one recorder, not two. */
    @Test
    public void pausingAndResumingKeepsOneRecorder() throws InterruptedException {
        Backend.signIn(server, "13800000111");
        ActivityController<TranslatePrettyActivity> controller = open();
        controller.get().findViewById(R.id.translate_click_start).performClick();
        // Waits until exactly one thread has read within the last 700 ms.
        Backend.await("recording", () -> microphone.readingNow() == 1);

        controller.pause().resume();
        // Sleeps past the 700 ms window, so a recorder that stopped at pause no longer counts,
        // while a second one started on resume would raise the count to 2.
        Thread.sleep(1500);

        assertEquals(1, microphone.readingNow());
    }

    /** Without a login the session can't be made: the server's message is shown and nothing records. */
    @Test
    public void aRefusedSessionShowsTheServersMessageAndDoesNotRecord() {
        // No signIn here, so the server refuses the session request.
        TranslatePrettyActivity activity = open().get();

        activity.findViewById(R.id.translate_click_start).performClick();
        // The refusal arrives asynchronously, so the test waits for any toast to appear.
        Backend.await("refusal", () -> ShadowToast.getLatestToast() != null);

        assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.translate_click_start).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.translate_recording).getVisibility());
    }

    private static String rowText(ListView list) {
        if (list.getCount() == 0) {
            return "";
        }
        // Builds the last row through the adapter instead of reading child views, so it works
        // without layout and returns the newest sentence.
        View row = list.getAdapter().getView(list.getCount() - 1, null, list);
        return ((TextView) row.findViewById(R.id.tv_content)).getText().toString();
    }
}
