/*
 * Drives two chat screens and a picture viewer under Robolectric by starting each through its
 * intent, each against a freshly started backend with a signed-in user. The text chat test types a
 * question, sends it and waits until the backend has the sseQa request and the chat list shows the
 * question. The talk test holds the backend's chat state lock to delay the chat start, then
 * presses, drags and releases the listen area while SpeechStandIn collects each spoken line. The
 * viewer test uploads a generated PNG and waits until the image view holds a drawable.
 */
package com.calvotec.cms.ai.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.media.audiofx.Visualizer;
import android.widget.EditText;

import com.calvotec.cms.ai.lib.R;
import com.cms.AIVoice.testing.Backend;
import com.cms.AIVoice.testing.Microphone;
import com.quanebex.testai.ui.TalkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVisualizer;

import stubs.backend.BackendServer;
import stubs.backend.LangChainRoutes;
import stubs.openai.SpeechStandIn;

/** The older chat screens (started by nothing in the app): declared, and they work when started by their intent. */
@RunWith(RobolectricTestRunner.class)
public class OlderChatScreensTest {
    /**
     * The screen gets title, welcome text and target extras, and setup() runs it through create,
     * start and resume so its input, send button and list exist before the click.
     */
    @Test
    public void olderChatAnswersAQuestion() {
        BackendServer server = Backend.start();
        Backend.signIn(server, "13800000077");
        AiChatTest.bindPlayService();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("title", "问答").putExtra("welcome", "你好，有什么可以帮你").putExtra("target", "chat");
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.chat_input)).setText("报销流程");
        activity.findViewById(R.id.chat_send).performClick();
        // Both conditions must hold together: the request has reached the backend and the question
        // appears in the chat list, so the body check below runs only after the send has finished
        // on both sides.
        Backend.await("answer", () -> server.lastRequest("filegpt/langChain/sseQa") != null
                && AiChatTest.texts(activity.findViewById(R.id.chat_recycle)).contains("报销流程"));
        // lastRequest gives the newest request to that path, and its body must carry the typed
        // question text.
        assertTrue(server.lastRequest("filegpt/langChain/sseQa").bodyText().contains("报销流程"));
    }

    /** Robolectric leaves the visualizer's capture sizes (a native call) unanswered: the device's range. */
    @Implements(Visualizer.class)
    public static class VisualizerSizes extends ShadowVisualizer {
        /**
         * Index 0 is read as the smallest and index 1 as the largest capture size, the order the
         * platform's Visualizer API uses for this range.
         */
        @Implementation
        protected static int[] getCaptureSizeRange() {
            return new int[] {128, 1024};
        }
    }

    /** The voice talk: its opening line spoken, then what it hears while pressed is asked and the answer spoken. */
    @Test
    @Config(shadows = VisualizerSizes.class)
    public void talkAsksWhatItHearsAndSpeaksTheAnswer() throws Exception {
        BackendServer server = Backend.start();
        Backend.signIn(server, "13800000078");
        // Starting SpeechStandIn and emptying its spoken list means the counts of one and two
        // below count only this test's lines.
        SpeechStandIn.start();
        SpeechStandIn.spoken().clear();
        android.app.Application app = RuntimeEnvironment.getApplication();
        // RECORD_AUDIO is granted up front, so a permission check for the microphone passes
        // without a dialog.
        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        Microphone.speaking();
        // Each media source the player opens is reported as 500 ms long with no preparation delay,
        // so each spoken line finishes quickly in Robolectric time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        ActivityController<TalkActivity> talk;
        android.view.View press;
        // the chat is started slowly (the stand-in holds its answer): the talk waits for it before its opening line
        synchronized (server.state().area(LangChainRoutes.ChatState.class)) {
            talk = Robolectric.buildActivity(TalkActivity.class,
                    new Intent(app, TalkActivity.class).putExtra("target", "chat")).setup();
            press = talk.get().findViewById(R.id.talk_listen_layout);
            // Deadline 5000 ms ahead on the uptime clock; the await returns only once that much
            // uptime has passed.
            long later = android.os.SystemClock.uptimeMillis() + 5000;
            Backend.await("a while", () -> android.os.SystemClock.uptimeMillis() >= later);
            assertTrue(SpeechStandIn.spoken().isEmpty());
            assertFalse(press.isShown());
        }

        // press to talk (the screen's first mode) once the opening line has been spoken
        Backend.await("the opening line", () -> SpeechStandIn.spoken().size() == 1 && press.isShown());
        // MotionEvent.obtain takes downTime, eventTime, action, x, y and metaState; the release is
        // sent only after the answer has been spoken, so the whole question and answer happen
        // while the press is held.
        press.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        Backend.await("the answer spoken", () -> SpeechStandIn.spoken().size() == 2);
        press.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        // The question sent is read back from the last sseQa request body; it must start with the
        // prefix in the assert, and the second spoken line must contain it.
        String question = server.lastRequest("filegpt/langChain/sseQa").json().getString("question");
        assertTrue(question, question.startsWith("[语音 00:00.0–"));
        assertTrue(SpeechStandIn.spoken().get(1), SpeechStandIn.spoken().get(1).contains(question));

        // a press dragged up before its release is cancelled: what it heard is not asked
        Backend.await("listening again", press::isShown);
        // This press starts at y = 300 and moves to y = 10 before the release, a 290-pixel upward
        // drag.
        press.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 300, 0));
        press.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_MOVE, 10, 10, 0));
        press.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        // Letting 6000 ms of uptime pass gives anything the screen would still send after the
        // release time to arrive, so the count of one below shows the dragged press sent no
        // question.
        long heard = android.os.SystemClock.uptimeMillis() + 6000; // the tone and the pause that ends it
        Backend.await("the sentence's end", () -> android.os.SystemClock.uptimeMillis() >= heard);
        assertEquals(1, server.requests("filegpt/langChain/sseQa").size());
        // Takes the talk screen through pause, stop and destroy in lifecycle order.
        talk.pause().stop().destroy();
    }

    /** The old picture viewer shows the picture it is given. */
    @Test
    public void oldPictureViewerShowsThePicture() throws Exception {
        Backend.signIn(Backend.start(), "13800000079");
        // A 40 by 30 ARGB bitmap compressed as PNG gives real image bytes to upload; PNG is
        // lossless, so the quality value of 100 has no effect.
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        picture.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        // FileCompareTest.upload returns the upload's JSON, and its downloadUrl is what the viewer
        // is given as imgUrl.
        String url = FileCompareTest.upload("photo.png", png.toByteArray()).getString("downloadUrl");
        com.quanebex.testai.ui.ImageActivity viewer = Robolectric.buildActivity(com.quanebex.testai.ui.ImageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.quanebex.testai.ui.ImageActivity.class)
                        .putExtra("imgUrl", url)).setup().get();
        // The picture is loaded after setup returns, so the test waits until zv_image holds a
        // drawable rather than checking at once.
        Backend.await("picture", () -> ((android.widget.ImageView) viewer.findViewById(R.id.zv_image)).getDrawable() != null);
    }
}
