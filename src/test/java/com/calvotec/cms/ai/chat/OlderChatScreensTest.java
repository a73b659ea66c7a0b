package com.calvotec.cms.ai.chat;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.calvotec.cms.ai.lib.R;
import com.cms.AIVoice.testing.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendServer;

/** The older chat screen (started by nothing in the app): declared, and it answers when started by its intent. */
@RunWith(RobolectricTestRunner.class)
public class OlderChatScreensTest {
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
        Backend.await("answer", () -> server.lastRequest("filegpt/langChain/sseQa") != null
                && AiChatTest.texts(activity.findViewById(R.id.chat_recycle)).contains("报销流程"));
        assertTrue(server.lastRequest("filegpt/langChain/sseQa").bodyText().contains("报销流程"));
    }
}
