/*
 * Checks that performance records reach the behaviour database with privacy consent: a page load,
 * a network request, a network exception and image and file downloads. With consent withdrawn,
 * nothing at all is recorded. setUp starts the server, clears stored behaviours and grants
 * consent. awaitRecord then polls BehaviorDbManager until a row's event JSON has the wanted
 * "dstype", since records are written only after a delay. request sends a GET through DcNet;
 * upload posts a file straight to the server with OkHttp to get a download URL the app's viewers
 * can load.
 */
package com.bellalia.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.R;
import com.bellalia.common.superfileview.WebFileDisplayActivity;
import com.bellalia.common.ui.DeveloperActivity;
import com.bellalia.common.ui.MultiImageViewerActivity;
import com.calvotec.cms.ai.CmsSdk;
import com.bellalia.dclog.BehaviorRecord;
import com.bellalia.dclog.StoredBehaviors;
import com.bellalia.dclog.data.BehaviorInfo;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.SimpleResponseCallback;
import com.cms.AIVoice.testing.Backend;

import bellalia.aspectjx.dbs.BehaviorDbManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendServer;

/** Performance telemetry: page loads of com.bellalia screens, HTTP results, image and file downloads; privacy-gated. */
@RunWith(RobolectricTestRunner.class)
public class PerformanceAnalysisTest {
    private BackendServer server;

    @Before
    public void setUp() {
        // Kept for its base URL and its state, which can add users and issue tokens.
        server = Backend.start();
        StoredBehaviors.clear();
        CmsSdk.setPrivacyPolicyIsAgree(true);
    }

    @Test
    public void pageLoadOfABellaliaScreenIsTimed() {
        Robolectric.buildActivity(DeveloperActivity.class).setup();
        JSONObject load = awaitRecord("pageLoad");
        assertEquals(DeveloperActivity.class.getName(), load.getString("page"));
        // queryWhere with the largest possible bound returns every stored row; the first one's
        // module name is checked.
        assertEquals("appPoperty", BehaviorDbManager.queryWhere(Long.MAX_VALUE).get(0).getModuleName());
    }

    @Test
    public void httpResultsAreRecorded() {
        request("ai-user/appVersion/nologin/upgrade");
        JSONObject ok = awaitRecord("networkRequest");
        assertEquals("GET", ok.getString("type"));
        // The recorded point is the full request URL with a query string added, so only the part
        // up to "?" is fixed.
        assertTrue(ok.getString("errorpoint").startsWith(server.baseUrl() + "ai-user/appVersion/nologin/upgrade?"));
        request("ai-user/no/such/path");
        // An unknown path is answered with 404, which is stored as an "exception" record, not a
        // "networkRequest", with the status code in "describe".
        JSONObject failed = awaitRecord("exception");
        assertEquals("netWorkException", failed.getString("type"));
        assertTrue(failed.getString("errorpoint").startsWith(server.baseUrl() + "ai-user/no/such/path?"));
        assertEquals("404", failed.getString("describe"));
    }

    @Test
    public void imageAndFileDownloadsAreRecorded() throws Exception {
        // Seven bytes uploaded as image/png; the same length, 7, is later passed to the download
        // listener as the content length.
        String url = upload("report.png", new byte[] {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        ArrayList<String> images = new ArrayList<>(List.of(url));
        // The viewer gets the URL list under the "imageUrls" extra and loads it during setup,
        // which produces the "photo" download record.
        Robolectric.buildActivity(MultiImageViewerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MultiImageViewerActivity.class).putStringArrayListExtra("imageUrls", images))
                .setup();
        JSONObject image = awaitRecord("fileDownload");
        assertEquals("photo", image.getString("type"));
        assertEquals(url, image.getString("describe"));

        // Deletes every row so the next awaitRecord for "fileDownload" can't return the photo
        // record again.
        BehaviorDbManager.delete(Long.MAX_VALUE);
        WebFileDisplayActivity viewer = Robolectric.buildActivity(WebFileDisplayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebFileDisplayActivity.class).putExtra("url", url)).setup().get();
        // the page turns out to be a file: the WebView hands it to the download listener
        WebView webView = viewer.findViewById(R.id.webview);
        // Robolectric's shadow returns the listener the activity registered; calling it directly
        // stands for the WebView's call. The arguments are URL, user agent, content disposition,
        // MIME type and length.
        shadowOf(webView).getDownloadListener().onDownloadStart(url, "", "", "application/octet-stream", 7);
        JSONObject file = awaitRecord("fileDownload");
        assertEquals(url, file.getString("describe"));
    }

    @Test
    public void nothingIsRecordedWithoutPrivacyConsent() {
        // Withdrawn before any screen or request exists, so every record these steps would make
        // falls under the refusal.
        CmsSdk.setPrivacyPolicyIsAgree(false);
        Robolectric.buildActivity(DeveloperActivity.class).setup();
        AtomicBoolean answered = request("ai-user/appVersion/nologin/upgrade");
        // Waiting until the request has fully answered means its record, if one were made, would
        // already be cached.
        Backend.await("request answered", answered::get);
        // a record is cached as it is made (and saved a quiet second later): none was made
        assertTrue(BehaviorRecord.Companion.getCacheHashMap().isEmpty());
        // Zero rows in the whole table, checked with the same all-inclusive bound.
        assertEquals(0, BehaviorDbManager.countOf(Long.MAX_VALUE));
    }

    /** A GET through the app's HTTP client; the flag is set once its callback has finished. */
    private static AtomicBoolean request(String path) {
        // Set only in onFinish; the success and failure bodies are empty because these tests look
        // at the records, not the answer.
        AtomicBoolean finished = new AtomicBoolean();
        DcNet.with(RuntimeEnvironment.getApplication()).doAsynRequest(RequestBean.builder().setUrl(path).setMethod("GET"),
                new SimpleResponseCallback<Object>() {
                    @Override
                    public void onFinish() {
                        finished.set(true);
                    }

                    @Override
                    public void onSuccessful(String json, ResponseBean<Object> bean) {
                    }

                    @Override
                    public void onFailure(int code, String message, String json, ResponseBean<Object> bean) {
                    }
                });
        return finished;
    }

    /** A file kept by the stand-in's file service (uploaded as a signed-in user would), and its download URL. */
    private String upload(String name, byte[] data) throws Exception {
        // A fresh user is added to the server's state and given a token, which the upload path
        // requires in the "access-token" header.
        String token = server.state().issueToken(server.state().addUser("13800000002"));
        Request upload = new Request.Builder().url(server.baseUrl() + "file/upDownload/uploadWholeFileReturnTokens")
                .header("access-token", token)
                .post(new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("file", name, RequestBody.create(data, MediaType.get("image/png"))).build())
                .build();
        // A synchronous call; the answer's "data" object holds the download URL.
        String answer = new OkHttpClient().newCall(upload).execute().body().string();
        return JSON.parseObject(answer).getJSONObject("data").getString("downloadUrl");
    }

    /** The event of the first stored record of this type (records reach the database after a quiet second). */
    private static JSONObject awaitRecord(String dstype) {
        List<JSONObject> found = new ArrayList<>();
        // The predicate is re-run until it returns true. A null result from the query counts as no
        // rows, so polling simply goes on.
        Backend.await(dstype + " record", () -> {
            List<BehaviorInfo> rows = BehaviorDbManager.queryWhere(Long.MAX_VALUE);
            for (BehaviorInfo row : rows == null ? new ArrayList<BehaviorInfo>() : rows) {
                JSONObject event = JSON.parseObject(row.getEventParam());
                if (dstype.equals(event.getString("dstype"))) {
                    found.add(event);
                }
            }
            return !found.isEmpty();
        });
        // Every poll scans all rows and keeps adding matches, and the list is only read after the
        // first successful poll, so this is the first matching row in query order.
        return found.get(0);
    }

}
