/*
 * Covers voice questions in GptsChatActivity. setUp starts QiniuStandIn and the stub backend,
 * signs in, grants RECORD_AUDIO, and gives the audio manager a built-in microphone. One test
 * long-presses the speak button, lets 1.5 seconds pass on the main looper, then releases over the
 * centre of the record area and expects the suggest request to carry an audioFile. The other
 * writes a PCM file, opens the chat with it as the app's recording, and expects the transcript
 * row.
 */
package com.calvotec.cms.ai.chat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.calvotec.cms.ai.chat.bean.AppInfo;
import com.calvotec.cms.ai.lib.R;
import com.cms.AIVoice.testing.Backend;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.AudioDeviceInfoBuilder;

import stubs.backend.BackendServer;
import stubs.backend.GptsState;
import stubs.qiniu.QiniuStandIn;

/** Voice questions: recorded, uploaded, transcribed by the server and asked as the question. */
@RunWith(RobolectricTestRunner.class)
public class VoiceInputTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        QiniuStandIn.start();
        server = Backend.start();
        Backend.signIn(server, "13800000073");
        AiChatTest.bindPlayService();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // the device's microphone (Robolectric's audio manager lists no input device)
        AudioManager audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
        shadowOf(audio).setInputDevices(Collections.singletonList(
                AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BUILTIN_MIC).build()));
    }

    /** Press to speak, release over the send area: the recording goes up, its transcript is asked. */
    @Test
    public void pressToSpeakAsksTheTranscript() {
        GptsChatActivity activity = AiChatTest.open(AiChatTest.intent(AiChatTest.app(GptsState.DEFAULT_APP_ID, "通用助手")));
        Backend.await("app details", () -> server.lastRequest("gpts/gptApp/getDetailByIdV2") != null);
        // The app details reply is applied on the main thread before the long press, so the input
        // bar is already in its loaded state.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.bottom_input_press_speak).performLongClick();
        // The looper's clock is advanced by 1.5 seconds, so the recording has run for a while
        // before it is released.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
        View area = activity.findViewById(R.id.record_area_layout);
        // This gives the screen coordinates of the area's top-left corner. Adding half the width
        // and half the height aims the release at the area's centre.
        int[] at = new int[2];
        area.getLocationOnScreen(at);
        long now = SystemClock.uptimeMillis();
        // The up event goes through the activity, not the pressed button, so the activity's own
        // touch routing decides what a release at that point means.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP,
                at[0] + area.getWidth() / 2f, at[1] + area.getHeight() / 2f, 0));
        Backend.await("answer", () -> AiChatTest.texts(AiChatTest.list(activity)).contains("收到你的问题：语音消息（"));
        assertTrue(server.lastRequest("gpts/sseClient/ai/suggest").json().containsKey("audioFile"));
    }

    /** Opened from the home screen with a recording: it is uploaded, transcribed and asked. */
    @Test
    public void openedWithARecordingAsksItsTranscript() throws Exception {
        File pcm = new File(RuntimeEnvironment.getApplication().getCacheDir(), "home.pcm");
        // 32000 × 2 = 64000 zero bytes are written as the recording. The expected row's duration
        // of 2 comes from the setAudioDuration call below.
        Files.write(pcm.toPath(), new byte[32000 * 2]);
        AppInfo app = AiChatTest.app(GptsState.DEFAULT_APP_ID, "通用助手");
        app.setAudioUrl(pcm.getPath());
        app.setAudioDuration(2);
        Intent intent = AiChatTest.intent(app);
        // KEY_AUDIO set to true marks this opening as carrying a recording, and the app's audio
        // URL points at the file just written.
        intent.putExtra(GptsChatActivity.KEY_AUDIO, true);
        GptsChatActivity activity = AiChatTest.open(intent);
        Backend.await("answer", () -> AiChatTest.texts(AiChatTest.list(activity)).contains("收到你的问题：语音消息（2 秒）"));
    }
}
