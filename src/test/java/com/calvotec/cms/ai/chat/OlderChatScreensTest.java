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

/** The older chat screens (started by nothing in the app): declared, and they work when started by their intent. */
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

    /** The old picture viewer shows the picture it is given. */
    @Test
    public void oldPictureViewerShowsThePicture() throws Exception {
        Backend.signIn(Backend.start(), "13800000079");
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        picture.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        String url = FileCompareTest.upload("photo.png", png.toByteArray()).getString("downloadUrl");
        com.quanebex.testai.ui.ImageActivity viewer = Robolectric.buildActivity(com.quanebex.testai.ui.ImageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.quanebex.testai.ui.ImageActivity.class)
                        .putExtra("imgUrl", url)).setup().get();
        Backend.await("picture", () -> ((android.widget.ImageView) viewer.findViewById(R.id.zv_image)).getDrawable() != null);
    }
}
