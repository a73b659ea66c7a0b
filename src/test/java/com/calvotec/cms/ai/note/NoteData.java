/*
 * Builds the data and device-side pieces the note tests share: notes created through the backend's
 * HTTP routes, generated WAV recordings, the audio playback service with a decoder Robolectric
 * lacks, and readers for the latest alert and toast. A recording goes to QiniuStandIn first, and
 * the URL it returns is what startChat receives, so a note is built in the same order as the app's
 * own import. Every backend call goes through raw, which signs each request with a freshly issued
 * token for the user found by phone. text and call only unwrap its JSON envelope.
 */
package com.calvotec.cms.ai.note;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import android.content.ComponentName;
import android.media.MediaFormat;
import android.widget.TextView;
import android.widget.Toast;

import com.calvotec.cms.ai.lib.R;
import com.calvotec.cms.ai.note.service.AudioMediaPlayService;
import com.cms.AIVoice.testing.Backend;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubs.backend.BackendServer;
import stubs.backend.BackendState;
import stubs.qiniu.QiniuStandIn;
import stubs.xunfei.Sound;

/** Notes made as the app makes them: a recording held by the Qiniu stand-in, then the backend's own routes. */
public final class NoteData {
    /**
     * Only static helpers; never instantiated.
     */
    private NoteData() {
    }

    /**
     * The playback service as the detail screen binds it (Robolectric hands a bound service's binder to whoever binds
     * it), and a decoder of raw PCM for ExoPlayer (Robolectric lists no media codecs) that plays in real time.
     */
    public static AudioMediaPlayService playService() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // setupService runs the service's creation, so the binder handed out below comes from a
        // created service.
        AudioMediaPlayService service = Robolectric.setupService(AudioMediaPlayService.class);
        // Without this registration a bindService from the detail screen finds no service; every
        // bind of this component now receives this same binder.
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, AudioMediaPlayService.class), service.onBind(null));
        MediaFormat raw = new MediaFormat();
        // A decoder is only listed for the format it declares; declaring raw audio lets the
        // player's raw PCM tracks find a codec.
        raw.setString(MediaFormat.KEY_MIME, "audio/raw");
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("test.raw.decoder").setIsEncoder(false)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(raw).build())
                .build());
        // Robolectric's AudioTrack takes any amount of audio at once: the decoder gives it out at the pace it plays
        // (16 kHz, 16 bits: 32 bytes a millisecond).
        ShadowMediaCodec.addDecoder("test.raw.decoder", new ShadowMediaCodec.CodecConfig(64000, 64000, (in, out) -> {
            try {
                // Sleeping remaining/32 ms paces output to playback: a full 64000-byte buffer
                // holds 2000 ms of audio and keeps the decoder busy 2 s; a remainder under 32
                // bytes sleeps 0.
                Thread.sleep(in.remaining() / 32);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the thread stopping the codec still sees it; the
                // buffer is copied anyway.
                Thread.currentThread().interrupt();
            }
            // Input is copied to output unchanged, since the data already is PCM.
            out.put(in);
        }));
        return service;
    }

    /** Presses the positive button of the alert (FragmentAlertDialog) the screen shows. */
    public static void confirm() {
        // Polls first because the alert may come from work still pending; both the dialog and its
        // confirm button must exist before the click.
        Backend.await("the alert", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_confirm) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_confirm).performClick();
    }

    /** The latest toast's text, shown with Toast or with utilcode's ToastUtils (its text in its own view). */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // A toast shown with only text may have no view, and a custom view may lack
        // android.R.id.message; either case falls back to Robolectric's recorded text.
        TextView view = toast == null || toast.getView() == null ? null : toast.getView().findViewById(android.R.id.message);
        return view != null ? view.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** A 16 kHz mono recording: a tone for each [start, end) pair of milliseconds, quiet between. */
    public static byte[] wav(long totalMs, long... spans) {
        int rate = 16000;
        // Two bytes per sample: totalMs 5000 gives 80000 samples, 160000 bytes, all zero (silence)
        // until spans are written.
        byte[] pcm = new byte[(int) (totalMs * rate / 1000) * 2];
        // Spans are read in pairs; an odd trailing value has no end and is ignored.
        for (int s = 0; s + 1 < spans.length; s += 2) {
            // Milliseconds become sample indexes: span 1000..3000 fills samples 16000 to 47999.
            // Ends must not exceed totalMs, or the writes run past the array.
            for (long i = spans[s] * rate / 1000; i < spans[s + 1] * rate / 1000; i++) {
                // A 440 Hz sine at amplitude 8000 out of the 16-bit limit 32767.
                short v = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / rate));
                // Little-endian: the low byte first, then the high byte.
                pcm[(int) i * 2] = (byte) v;
                pcm[(int) i * 2 + 1] = (byte) (v >> 8);
            }
        }
        return Sound.wav(rate, pcm);
    }

    /** A finished note of the user, made from the recording (startChat with its file, as an imported recording). */
    public static JSONObject note(BackendServer server, String phone, String name, byte[] wav) throws Exception {
        // A random object name keeps each note's upload apart in the store.
        String url = QiniuStandIn.put("cms-ai", "notes/" + java.util.UUID.randomUUID() + ".wav", wav);
        JSONObject note = call(server, phone, "ai-huiji/meetingChat/startChat", "{\"chatType\":8,\"fileUrl\":\"" + url + "\"}");
        // The rename uses the new note's _id; the returned object still holds startChat's answer,
        // not the new name.
        call(server, phone, "ai-huiji/meetingChat/changeChatName",
                "{\"meetingChatId\":\"" + note.getString("_id") + "\",\"name\":\"" + name + "\"}");
        return note;
    }

    /** A route of the backend called by the user (the token the stand-in gives), its data. */
    public static JSONObject call(BackendServer server, String phone, String path, String body) throws Exception {
        // Parses the data text a second time, so this fits only routes whose data is a JSON
        // object.
        return JSON.parseObject(text(server, phone, path, body));
    }

    /** A route of the backend called by the user, its data as JSON text. */
    public static String text(BackendServer server, String phone, String path, String body) throws Exception {
        // The envelope's data field is returned as text whatever its JSON type.
        return JSON.parseObject(raw(server, phone, path, body)).getString("data");
    }

    /** A route of the backend called by the user, the whole answer (a stream's events too). */
    public static String raw(BackendServer server, String phone, String path, String body) throws Exception {
        // Looked up by phone, so the user must already exist in the server state.
        BackendState.User user = server.state().userByPhone(phone);
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("content-type", "application/json");
        // A new token is issued for every request.
        c.setRequestProperty("access-token", server.state().issueToken(user));
        // The body is written and its stream closed before any reading starts.
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // getInputStream throws IOException for an error status, so a failing route fails the test
        // rather than returning its body.
        try (InputStream in = c.getInputStream()) {
            in.transferTo(bytes);
        }
        // Reading runs to the end, so a streamed answer returns only once the server closes it,
        // all events included.
        return bytes.toString(StandardCharsets.UTF_8);
    }
}
