package com.calvotec.cms.ai.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.calvotec.cms.ai.lib.R;
import com.cms.AIVoice.testing.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.backend.BackendServer;
import stubs.qiniu.QiniuStandIn;

@RunWith(RobolectricTestRunner.class)
public class AiNoteDetailActivityTest {
    private static final String PHONE = "13800000009";
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        QiniuStandIn.start();
        server = Backend.start();
        Backend.signIn(server, PHONE);
        android.app.Application app = RuntimeEnvironment.getApplication();
        com.calvotec.cms.ai.note.service.AudioMediaPlayService service = Robolectric.setupService(com.calvotec.cms.ai.note.service.AudioMediaPlayService.class);
        org.robolectric.Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(app, com.calvotec.cms.ai.note.service.AudioMediaPlayService.class), service.onBind(null));
    }

    @Test
    public void pushOpensTheNoteWithItsTranscript() throws Exception {
        JSONObject note = NoteData.note(server, PHONE, "周会", NoteData.wav(4000, 300, 1200, 2200, 3300));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AiNoteDetailActivity.class);
        intent.putExtra("session", note.getString("_id"));
        intent.putExtra("backToList", true);
        ActivityController<AiNoteDetailActivity> c = Robolectric.buildActivity(AiNoteDetailActivity.class, intent).setup();
        AiNoteDetailActivity activity = c.get();
        Backend.await("note", () -> activity.getSessionInfo() != null);
        for (int i = 0; i < 30; i++) Backend.await("x", () -> true);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        Dbg.dump(activity.getWindow().getDecorView(), "");
        System.out.println("XXX " + activity.getSessionInfo().getName());
    }
}
