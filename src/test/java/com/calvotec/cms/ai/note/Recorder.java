package com.calvotec.cms.ai.note;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import androidx.room.RoomDatabase;

import com.alibaba.fastjson.JSONObject;
import com.calvotec.cms.ai.CmsApplicationLike;
import com.calvotec.cms.ai.lib.R;
import com.calvotec.cms.ai.note.bean.SessionInfo;
import com.calvotec.cms.ai.note.service.AudioRecordSerivce;
import com.cms.AIVoice.testing.Backend;
import com.cms.AIVoice.testing.Microphone;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioRecord;

import stubs.backend.BackendServer;
import stubs.backend.Request;
import stubs.qiniu.QiniuStandIn;

/**
 * The recording side as a device runs it: a signed-in user, the microphone, the recording service bound by the
 * recording screen, the backend and Qiniu stand-ins. The session manager is an object that outlives a test here,
 * so it starts each test as in a new process: no sessions in memory, the database of this test's application.
 */
final class Recorder {
    final BackendServer server;
    final Application app = RuntimeEnvironment.getApplication();
    ServiceController<AudioRecordSerivce> service;
    ActivityController<ActivityAiRecording> screen;
    private NetworkInfo network;

    Recorder() throws Exception {
        QiniuStandIn.start();
        server = Backend.start();
        Backend.signIn(server, "13800000081");
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
        Microphone.speaking();
        AudioRecordSessionManager manager = AudioRecordSessionManager.INSTANCE;
        manager.finishSession();
        manager.clearAllSession();
        manager.getUploadQiniuSegmentList().clear();
        manager.getReportingSegmentSet().clear();
        manager.getStartChatMap$app().clear();
        manager.setReportRecordResidue$app(false);
        manager.setRecordSecondAddTime(0);
        useDatabase(CmsApplicationLike.getDb());
    }

    /** Points the session manager (which keeps the database it opened first) at this database. */
    static void useDatabase(Object db) throws Exception {
        Field delegate = AudioRecordSessionManager.class.getDeclaredField("dbDelegate");
        delegate.setAccessible(true);
        Object lazy = delegate.get(null);
        Field value = lazy.getClass().getDeclaredField("_value");
        value.setAccessible(true);
        if (value.get(lazy) instanceof RoomDatabase && value.get(lazy) != db) {
            ((RoomDatabase) value.get(lazy)).close();
        }
        value.set(lazy, db);
    }

    /** The recording screen opened as the notes home's record button opens it, bound to the recording service. */
    ActivityAiRecording open(boolean autoRecord) {
        service = Robolectric.buildService(AudioRecordSerivce.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioRecordSerivce.class),
                service.get().onBind(null));
        screen = Robolectric.buildActivity(ActivityAiRecording.class, new Intent(app, ActivityAiRecording.class)
                .putExtra(ActivityAiRecording.EXTRA_AUTO_RECORD, autoRecord)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return screen.get();
    }

    AudioRecordSerivce recorder() {
        return service.get();
    }

    SessionInfo session() {
        return AudioRecordSessionManager.INSTANCE.getCurrentSession();
    }

    /** Lets the given time of Robolectric's clock pass while the microphone delivers its audio. */
    void record(Duration time) {
        for (long ms = 0; ms < time.toMillis(); ms += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(3);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    void click(int id) {
        View view = screen.get().findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + app.getResources().getResourceName(id));
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps "end" on the recording tab: the dialog that asks for the title and participants. */
    Dialog endDialog() {
        click(R.id.record_audio_end);
        Fragment tab = screen.get().getSupportFragmentManager().findFragmentById(R.id.ai_fragment_container);
        return ((DialogFragment) tab.getChildFragmentManager().findFragmentByTag("FragmentAudioRecordEndDialog"))
                .getDialog();
    }

    /** Ends the recording with this title. */
    void end(String title) {
        Dialog dialog = endDialog();
        ((EditText) dialog.findViewById(R.id.et_name)).setText(title);
        dialog.findViewById(R.id.confirm_end).performClick();
    }

    /** The body of the last request to ai-huiji/meetingChat/path. */
    JSONObject last(String path) {
        return server.lastRequest("ai-huiji/meetingChat/" + path).json();
    }

    List<Request> requests(String path) {
        return server.requests("ai-huiji/meetingChat/" + path);
    }

    void await(String what, String path, int count) {
        Backend.await(what, () -> requests(path).size() >= count);
    }

    void offline() {
        network = connectivity().getActiveNetworkInfo();
        shadowOf(connectivity()).setActiveNetworkInfo(null);
    }

    void online() {
        shadowOf(connectivity()).setActiveNetworkInfo(network);
    }

    private ConnectivityManager connectivity() {
        return (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** Stops the recorder's thread and the screen, as the system does when the test process ends. */
    void close() {
        // uploads and reports still under way finish first, the last segment's too (a later reply would report into
        // the next test's session, and a later report would hold its segment id there)
        AudioRecordSessionManager manager = AudioRecordSessionManager.INSTANCE;
        BooleanSupplier settled = () -> manager.getUploadQiniuSegmentList().isEmpty() && manager.getReportingSegmentSet().isEmpty();
        Backend.await("uploads finished", settled);
        if (screen != null) {
            screen.pause().stop().destroy();
            screen = null;
        }
        if (service != null) {
            service.destroy();
            service = null;
        }
        Backend.await("the last segment's upload finished", settled);
        ShadowAudioRecord.clearSource();
    }
}
