/*
 * Checks what the notes home does with a share code found on the clipboard. setUp has the sharer
 * create a note and a share, puts the share's code on the clipboard, then signs in as the reader,
 * so the code is read in the reader's session. confirmDialog starts AiNoteSplashActivity and waits
 * for the share confirmation. The tests accept that dialog and check which requests went out and
 * which screen started, or check that text which is no code causes no share lookup.
 */
package com.calvotec.cms.ai.note.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calvotec.cms.ai.lib.R;
import com.calvotec.cms.ai.note.AiNoteDetailActivity;
import com.calvotec.cms.ai.note.AiNoteSplashActivity;
import com.calvotec.cms.ai.note.NoteData;
import com.cms.AIVoice.testing.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendServer;
import stubs.qiniu.QiniuStandIn;

/** A share code on the clipboard, read when the notes home comes up: confirmed, the shared note is copied and opened. */
@RunWith(RobolectricTestRunner.class)
public class CommandCodeHelperTest {
    private static final String SHARER = "13800000049";
    private static final String READER = "13800000050";
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;
    private String shareId;

    @Before
    public void setUp() throws Exception {
        QiniuStandIn.start();
        server = Backend.start();
        Backend.signIn(server, SHARER);
        // A 4 s recording with speech from 1 to 2 s, enough to make a note to share.
        String noteId = NoteData.note(server, SHARER, "周会", NoteData.wav(4000, 1000, 2000)).getString("_id");
        JSONObject share = NoteData.call(server, SHARER, "ai-huiji/meetingChat/createShareV2", "{\"meetingChatId\":\"" + noteId + "\"}");
        shareId = share.getString("shareId");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The code goes on the clipboard before the reader signs in, so it is waiting there when
        // the home comes up.
        clipboard.setPrimaryClip(ClipData.newPlainText("", share.getString("code")));
        Backend.signIn(server, READER);
    }

    @Test
    public void sharedNoteIsConfirmedCopiedAndOpened() {
        Dialog dialog = confirmDialog();
        assertEquals("周会", ((TextView) dialog.findViewById(R.id.tv_meeting_title)).getText().toString());
        // The sharer's shown name ends in the last four digits of the sharer number.
        assertEquals("用户0049", ((TextView) dialog.findViewById(R.id.tv_shared_by)).getText().toString());
        dialog.findViewById(R.id.btn_accept).performClick();
        Backend.await("the copied note", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(AiNoteDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The copy request names the share made in setUp.
        assertEquals(server.lastRequest("ai-huiji/meetingChat/copyChatFromShare").json().getString("shareId"), shareId);
        // After accepting, the clipboard holds an empty string, so the code is not offered again.
        assertEquals("", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void noteReceivedBeforeIsOnlyOpened() throws Exception {
        // The reader has already copied the share once, so the dialog offers the look button and
        // accepting opens that existing copy.
        String copyId = NoteData.call(server, READER, "ai-huiji/meetingChat/copyChatFromShare", "{\"shareId\":\"" + shareId + "\"}").getString("_id");
        Dialog dialog = confirmDialog();
        assertEquals(app.getString(R.string.look), ((TextView) dialog.findViewById(R.id.btn_accept)).getText().toString());
        dialog.findViewById(R.id.btn_accept).performClick();
        assertEquals(copyId, shadowOf(app).getNextStartedActivity().getStringExtra("session"));
        // Still only one copy request, the test's own, so accepting did not copy again.
        assertEquals(1, server.requests("ai-huiji/meetingChat/copyChatFromShare").size());
    }

    @Test
    public void textThatIsNoShareCodeIsLeftAlone() {
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", "12:/h3 aGVsbG8= 《x》"));
        Robolectric.buildActivity(AiNoteSplashActivity.class).setup();
        // The note list request shows the home is up; two more seconds of idling let any clipboard
        // check run before asserting that no viewShareInfo lookup was made.
        Backend.await("the notes home's look at the clipboard", () -> server.lastRequest("ai-huiji/meetingChat/chatListByPage") != null);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertNull(server.lastRequest("ai-huiji/meetingChat/nologin/viewShareInfo"));
    }

    private Dialog confirmDialog() {
        // Each call builds a new home activity, which reads the clipboard as it starts.
        Robolectric.buildActivity(AiNoteSplashActivity.class).setup();
        Backend.await("the share confirmation", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_meeting_title) != null);
        return ShadowDialog.getLatestDialog();
    }
}
