/*
 * Tests the file-compare screen against the test backend by picking a report attachment and a
 * personal knowledge file, two files in all. Both files are first uploaded to the server. One is
 * referenced as an attachment of a seeded work report, and the other is later found in the user's
 * personal knowledge base. The test walks the scope, knowledge base, folder and file lists to pick
 * it. upload is shared with AiChatTest, which uses it to get a download URL for an image. child
 * makes list rows exist for clicking by idling the main looper and forcing measure and layout.
 */
package com.calvotec.cms.ai.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calvotec.cms.ai.lib.R;
import com.calvotec.cms.ai.uploader.FileUploader;
import com.calvotec.cms.ai.http.GptsRequest;
import com.cms.AIVoice.testing.Backend;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendServer;

/** File compare: a report's attachments and the user's knowledge files are chosen, two at most, for comparing. */
@RunWith(RobolectricTestRunner.class)
public class FileCompareTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = Backend.start();
        Backend.signIn(server, "13800000075");
    }

    /** FileUploader sends the file to the server, as the chat's attachments go. */
    static JSONObject upload(String name, byte[] data) throws Exception {
        // The file is written to the cache directory under the given name, so the server stores it
        // under that name.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), data);
        // The listener fills this reference, with the response body on success or with the message
        // on failure; the wait polls it so the call need not block.
        AtomicReference<String> result = new AtomicReference<>();
        FileUploader.INSTANCE.uploadFile(GptsRequest.getFullUrl("/file/upDownload/uploadWholeFileReturnTokens"), file,
                new FileUploader.UploaderStateListener() {
                    public void onProgress(long uploaded, long total) {
                    }

                    public void onSuccess(String response) {
                        result.set(response);
                    }

                    public void onFailure(String message) {
                        // A failure also sets the reference, so the wait ends instead of running
                        // until it times out.
                        result.set(message);
                    }
                });
        Backend.await("upload", () -> result.get() != null);
        // The data object holds the stored file's fields, such as its downloadUrl.
        return JSONObject.parseObject(result.get()).getJSONObject("data");
    }

    private static View child(View root, int listId, int index) {
        View view = root.findViewById(listId);
        // Pull-to-refresh lists wrap their RecyclerView, so the inner list is the one whose rows
        // are returned.
        RecyclerView list = view instanceof PullToRefreshRecyclerView ? ((PullToRefreshRecyclerView) view).getRefreshableView()
                : (RecyclerView) view;
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(0, 0);
        // Laying out into 1000 by 2000 pixels creates rows from the top, so getChildAt's index
        // matches the list position for the first rows.
        list.layout(0, 0, 1000, 2000);
        return list.getChildAt(index);
    }

    @Test
    public void attachmentAndKnowledgeFileAreCompared() throws Exception {
        JSONObject contract = upload("合同.txt", "甲方乙方合同条款".getBytes("UTF-8"));
        upload("报价.txt", "报价单".getBytes("UTF-8"));
        // fileSize 24 is the contract's UTF-8 length: 8 characters of 3 bytes each.
        JSONObject report = new JSONObject().fluentPut("id", "77").fluentPut("cardMessage", new JSONObject().fluentPut(
                "fileList", new JSONArray().fluentAdd(new JSONObject().fluentPut("fileName", "合同.txt")
                        .fluentPut("fileExt", "txt").fluentPut("fileSize", 24).fluentPut("fileUrl", contract.getString("downloadUrl")))));
        AiChatTest.gpts(server).reports.put("77", report);

        // The report is asked for as workReport_77 while it is stored under 77 alone.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileCompareActivity.class).putExtra("reportId", "workReport_77");
        FileCompareActivity activity = Robolectric.buildActivity(FileCompareActivity.class, intent).setup().get();
        View root = activity.findViewById(R.id.container);
        Backend.await("attachments", () -> AiChatTest.texts(root).contains("合同.txt"));
        // The first attachment row selects the contract.
        child(root, R.id.rvFiles, 0).performClick();

        // Each following tap goes one level down: the personal scope, the user's knowledge base,
        // the txt folder, then the second row of files, 报价.txt.
        activity.findViewById(R.id.go_knowage_scope).performClick();
        Backend.await("scopes", () -> AiChatTest.texts(root).contains("个人知识库"));
        child(root, R.id.pull_to_refresh_recycle, 0).performClick();
        Backend.await("knowledge bases", () -> AiChatTest.texts(root).contains("的个人知识库"));
        child(root, R.id.pull_to_refresh_recycle, 0).performClick();
        Backend.await("folders", () -> AiChatTest.texts(root).contains("txt 文件"));
        child(root, R.id.pull_to_refresh_recycle, 0).performClick();
        Backend.await("files", () -> AiChatTest.texts(root).contains("报价.txt"));
        child(root, R.id.pull_to_refresh_recycle, 1).performClick();
        // One attachment plus one knowledge file makes two selected files.
        assertEquals(2, activity.getSelectedFiles().size());

        activity.findViewById(R.id.btnCompare).performClick();
        // After btnCompare, the bottom-bar tap and an idle of the looper must leave a
        // CompareDialog fragment holding both file names.
        activity.findViewById(R.id.layoutBottomBar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = activity.getSupportFragmentManager().findFragmentByTag("CompareDialog").requireView();
        assertTrue(AiChatTest.texts(dialog).contains("合同.txt"));
        assertTrue(AiChatTest.texts(dialog).contains("报价.txt"));
    }
}
