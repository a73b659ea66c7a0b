/*
 * Checks that chat answers are read aloud. setUp signs in, installs AliStreamInputTtsEngine as the
 * CmsSdk engine creator, and registers an AudioTrack listener that counts non-silent bytes
 * written. The first test waits for the stream TTS token, asks a question and expects audible
 * samples. The second turns auto-play off, asks, expects silence, then taps the answer's play card
 * twice and expects audio.
 */
package com.calvotec.cms.ai.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calvotec.cms.ai.CmsSdk;
import com.calvotec.cms.ai.lib.R;
import com.cms.AIVoice.testing.Backend;
import com.quanebex.testai.tts.AliStreamInputTtsEngine;

import java.util.concurrent.atomic.AtomicLong;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;

import stubs.backend.BackendServer;
import stubs.backend.GptsState;

/** Answers read aloud: the engine CmsSdk creates (Aliyun NUI stand-in) speaks through AudioPlayer. */
@RunWith(RobolectricTestRunner.class)
public class TextToSpeechTest {
    /**
     * This counts the bytes of non-zero samples written to any AudioTrack. It is updated from the
     * audio writer's thread and read by the test thread, hence the atomic type.
     */
    private final AtomicLong loud = new AtomicLong();
    private final ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> {
        for (int i = 0; i + 1 < data.length; i += 2) {
            // Each little-endian 16-bit sample is rebuilt from two bytes: the low byte is masked
            // to stop sign extension and the high byte is shifted up by 8. For bytes 0x01 and 0x00
            // the sample is 1, so 2 is added. A trailing odd byte is never read.
            if ((short) ((data[i] & 0xff) | (data[i + 1] << 8)) != 0) {
                loud.addAndGet(2);
            }
        }
    };
    private BackendServer server;

    @Before
    public void setUp() {
        server = Backend.start();
        Backend.signIn(server, "13800000072");
        AiChatTest.bindPlayService();
        // as the home screen sets it up (CmsHomeActivity.initOtherLibrary)
        CmsSdk.INSTANCE.setTtsEngineCreator(AliStreamInputTtsEngine::new);
        ShadowAudioTrack.addAudioDataListener(listener);
    }

    @After
    public void tearDown() {
        // ShadowAudioTrack keeps its listeners statically, so a listener left registered would go
        // on counting audio from later tests.
        ShadowAudioTrack.removeAudioDataListener(listener);
    }

    /** With auto-play on (the default), the streamed answer is synthesised and played as it arrives. */
    @Test
    public void answerIsReadAloudAsItStreams() {
        GptsChatActivity activity = AiChatTest.open(AiChatTest.intent(AiChatTest.app(GptsState.DEFAULT_APP_ID, "通用助手")));
        Backend.await("voice token", () -> server.lastRequest("gpts/gptApp/getStreamTtsToken") != null);
        // Pending main-looper work runs here so the token reply is applied before the question is
        // asked.
        shadowOf(Looper.getMainLooper()).idle();
        AiChatTest.ask(activity, "你好");
        Backend.await("speech", () -> loud.get() > 0);
        assertEquals(GptsState.DEFAULT_APP_ID, server.lastRequest("gpts/gptApp/getStreamTtsToken").param("appId"));
    }

    /** With auto-play off nothing is spoken until the answer's play button is tapped. */
    @Test
    public void withAutoPlayOffAnAnswerIsReadOnTap() throws Exception {
        GptsChatActivity activity = AiChatTest.open(AiChatTest.intent(AiChatTest.app(GptsState.DEFAULT_APP_ID, "通用助手")));
        Backend.await("voice token", () -> server.lastRequest("gpts/gptApp/getStreamTtsToken") != null);
        activity.findViewById(R.id.gpts_chat_answer_auto_play).performClick();
        AiChatTest.ask(activity, "你好");
        Backend.await("answer", () -> AiChatTest.texts(AiChatTest.list(activity)).contains("收到你的问题：你好")
                && !AiChatTest.answering(activity));
        // A full second passes so that any late audio would have been written before asserting
        // that none was.
        Thread.sleep(1000);
        assertEquals(0, loud.get());
        // the chat opened a silent speech session for the answer (shown as playing): the first tap ends it
        AiChatTest.row(activity, -1).findViewById(R.id.chat_play_tts_card).performClick();
        // The pause between the taps lets the first tap end the silent session before the second
        // tap starts playback.
        Thread.sleep(600);
        AiChatTest.row(activity, -1).findViewById(R.id.chat_play_tts_card).performClick();
        Backend.await("speech", () -> loud.get() > 0);
    }
}
