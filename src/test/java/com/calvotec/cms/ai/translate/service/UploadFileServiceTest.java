/*
 * Exercises UploadFileService two ways against Backend and QiniuStandIn: started by intent with a
 * translation's PCM recording, and bound with a local file that becomes a meeting note. Each test
 * seeds server state and writes its input file. It then drives the service and waits on the
 * server's recorded requests and on the bytes QiniuStandIn stored. The test instance subscribes to
 * the default EventBus, so the AudioRecordStartEvent posted when a note starts sets noteStarted.
 * tone() builds the PCM that both upload tests send.
 */
package com.calvotec.cms.ai.translate.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ServiceInfo;

import com.alibaba.fastjson.JSONObject;
import com.calvotec.cms.ai.AudioRecordStartEvent;
import com.cms.AIVoice.testing.Backend;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendServer;
import stubs.backend.BackendState;
import stubs.backend.TranslateRoutes.TranslateState;
import stubs.qiniu.QiniuStandIn;

/** The background upload service: a translation's recording, and a local file that becomes a meeting note. */
@RunWith(RobolectricTestRunner.class)
public class UploadFileServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;
    /**
     * Volatile because the event may be delivered on a different thread from the one polling it in
     * Backend.await.
     */
    private volatile AudioRecordStartEvent noteStarted;

    @Before
    public void setUp() throws Exception {
        QiniuStandIn.start();
        server = Backend.start();
        // Registration lasts for one test; tearDown unregisters so the default bus holds on to no
        // earlier test instance.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onNoteStarted(AudioRecordStartEvent event) {
        noteStarted = event;
    }

    /**
     * The translation screen's intent reaches the service (manifest: its action, foreground type data sync); the
     * session's PCM goes up as a WAV and the session gets its address; the recordings folder ends empty and the
     * service stops itself.
     */
    @Test
    public void aTranslationRecordingGoesUpAsWavAndIsAttachedToItsSession() throws Exception {
        Backend.signIn(server, "13800000102");
        BackendState.User user = server.state().userByPhone("13800000102");
        // Creates the translation session on the server first, so the service's update has a
        // session to attach its address to.
        String sessionId = server.state().area(TranslateState.class).start(user);
        // 1500 ms of tone is 24000 samples, or 48000 bytes.
        byte[] pcm = tone(1500);
        // The recording is named sessionId.pcm in the record folder; the update request is later
        // checked to carry that same sessionId.
        File record = new File(app.getExternalFilesDir("record"), sessionId + ".pcm");
        Files.write(record.toPath(), pcm);

        // Uses the same action and default category the translation screen uses, limited to this
        // package so resolveService checks the manifest entry.
        Intent intent = new Intent("com.calvotec.ai.service.auido.upload.file").addCategory(Intent.CATEGORY_DEFAULT)
                .putExtra("file", record.getAbsolutePath()).setPackage(app.getPackageName());
        ServiceInfo declared = app.getPackageManager().resolveService(intent, 0).serviceInfo;
        assertEquals(UploadFileService.class.getName(), declared.name);
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC, declared.getForegroundServiceType());
        // startCommand(0, 1) passes no flags and start id 1.
        UploadFileService service = Robolectric.buildService(UploadFileService.class, intent).create()
                .startCommand(0, 1).get();
        // The service must have gone to the foreground with a notification.
        assertNotNull(shadowOf(service).getLastForegroundNotification());

        Backend.await("session updated", () -> server.lastRequest("filegpt/app/updateTranslateSession") != null);
        JSONObject update = server.lastRequest("filegpt/app/updateTranslateSession").json();
        assertEquals(sessionId, update.getString("sessionId"));
        // The audioUrl stored on the session must equal the one sent in the update request.
        String url = (String) server.state().area(TranslateState.class).field(sessionId, "audioUrl");
        assertEquals(update.getString("audioUrl"), url);
        byte[] wav = QiniuStandIn.stored(url);
        assertEquals("RIFF", new String(wav, 0, 4));
        // The bytes after the 44-byte WAV header must be exactly the original PCM, so the header
        // is added in front and the samples are untouched.
        assertArrayEquals(pcm, Arrays.copyOfRange(wav, 44, wav.length));
        Backend.await("service stopped", () -> shadowOf(service).isStoppedBySelf());
        // The PCM file is deleted after upload, leaving the record folder empty.
        assertEquals(0, app.getExternalFilesDir("record").list().length);
    }

    /**
     * A file picked to import (the settings screen binds the service and hands it the path): it goes up with a key
     * of its own and a meeting note of type 8 is made from its address in the user's company.
     */
    @Test
    public void anImportedFileIsUploadedAndBecomesAMeetingNote() throws Exception {
        // The user and company are added before sign-in, so the note's corpId can be checked
        // against corp-7.
        BackendState.User known = server.state().addUser("13800000103");
        server.state().addCompany(known, "corp-7", "七号公司");
        Backend.signIn(server, "13800000103");
        File file = new File(app.getCacheDir(), "weekly-meeting.wav");
        // A WAV file of two seconds of tone at 16000 Hz, uploaded unchanged.
        byte[] bytes = stubs.xunfei.Sound.wav(16000, tone(2000));
        Files.write(file.toPath(), bytes);
        AtomicReference<String> uploaded = new AtomicReference<>();

        // Reaches the service through onBind's UploadBinder, the same way a bound caller does.
        UploadFileService service = ((UploadFileService.UploadBinder) Robolectric.buildService(UploadFileService.class)
                .create().get().onBind(new Intent(app, UploadFileService.class))).getService();
        service.createHuijiByLocalFile(file.getPath());
        // The listener is added after the call and still hears success, so the upload finishes
        // asynchronously after createHuijiByLocalFile returns.
        service.addUploadListener(file.getPath(), listener(uploaded));

        // The note's start event comes after the upload, so waiting for it covers both steps.
        Backend.await("note made", () -> noteStarted != null);
        assertTrue(uploaded.get(), uploaded.get().endsWith("weekly-meeting.wav"));
        JSONObject note = server.lastRequest("ai-huiji/meetingChat/startChat").json();
        assertEquals(8, note.getIntValue("chatType"));
        assertEquals("wav", note.getString("fileExt"));
        assertEquals("corp-7", note.getJSONObject("extra").getString("corpId"));
        assertEquals(uploaded.get(), note.getString("fileUrl"));
        // The note points at the uploaded address, and the bytes stored there equal the file byte
        // for byte.
        assertArrayEquals(bytes, QiniuStandIn.stored(note.getString("fileUrl")));
        // Once the note is made, nothing is still uploading.
        assertEquals("", service.getUploadingPath());
    }

    /** A path that is no file: the listener hears of the failure and no note is asked for. */
    @Test
    public void aMissingFileFailsWithoutANote() {
        Backend.signIn(server, "13800000104");
        AtomicReference<String> failed = new AtomicReference<>();
        UploadFileService service = Robolectric.buildService(UploadFileService.class).create().get();
        String path = new File(app.getCacheDir(), "gone.mp3").getPath();
        service.addUploadListener(path, new UploadFileService.OnUploadFileListener() {
            @Override
            public void onUploadSuccess(String localfile, String url) {
            }

            @Override
            public void onUploadFailed(String localfile, String error) {
                failed.set(localfile);
            }

            @Override
            public void onUploadProgress(String filePath, double progress) {
            }
        });

        // No wait follows because the failure for a missing file is reported before
        // createHuijiByLocalFile returns.
        service.createHuijiByLocalFile(path);

        assertEquals(path, failed.get());
        // Neither upload credentials nor a note were requested, so the file check happens before
        // any network call.
        assertNull(server.lastRequest("ai-business/qiNiu/getSimpleUploadCredentials"));
        assertNull(server.lastRequest("ai-huiji/meetingChat/startChat"));
    }

    private static UploadFileService.OnUploadFileListener listener(AtomicReference<String> uploaded) {
        return new UploadFileService.OnUploadFileListener() {
            @Override
            public void onUploadSuccess(String localfile, String url) {
                uploaded.set(url);
            }

            @Override
            public void onUploadFailed(String localfile, String error) {
                // Records a failure with a prefix so the endsWith assertion message shows the
                // error.
                uploaded.set("failed: " + error);
            }

            @Override
            public void onUploadProgress(String filePath, double progress) {
            }
        };
    }

    /** 16 kHz mono 16-bit PCM of a 440 Hz tone. */
    static byte[] tone(int ms) {
        // 16 samples per ms at 16 kHz, two bytes each, makes 32 bytes per ms; tone(2000) gives
        // 64000 bytes.
        ByteBuffer pcm = ByteBuffer.allocate(ms * 32).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < ms * 16; i++) {
            // An amplitude of 8000 stays well inside the 16-bit range of ±32767.
            pcm.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / 16000.0)));
        }
        return pcm.array();
    }
}
