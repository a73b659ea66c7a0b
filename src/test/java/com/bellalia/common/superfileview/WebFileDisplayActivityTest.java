/*
 * Checks that the web/file viewer loads its url extra and, when the page's download listener
 * reports a file, fetches that file through Downloader into the viewer's file view. The backend
 * serves the file from a registered supplier, and the download lands where Downloader.getFile maps
 * the URL, which is read back to compare the bytes. The right button then hands the file to
 * another app through the FileProvider, and back closes the screen.
 */
package com.bellalia.common.superfileview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.view.ViewGroup;

import com.bellalia.common.R;
import com.bellalia.common.TestKit;
import com.bellalia.common.utils.downloader.Downloader;
import com.cms.AIVoice.testing.Backend;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendServer;
import stubs.backend.BaseRoutes;

/** The web/file viewer, started by its intent: a page that turns out to be a file is downloaded and shown. */
@RunWith(RobolectricTestRunner.class)
public class WebFileDisplayActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aFileThePageDownloadsIsShownAndCanBeOpenedElsewhere() throws Exception {
        // Re-initialising drops a folder tied to an earlier test's Application, since Robolectric
        // gives each test a new one.
        Downloader.getInstance().init(null); // the folder of an earlier test's Application
        // Resets the FileProvider in the same way, so URIs are built for this test's Application.
        TestKit.freshFileProvider();
        BackendServer server = Backend.start();
        // addDownload returns the path under the server's base URL where the supplier's bytes are
        // served.
        String url = server.baseUrl() + server.state().area(BaseRoutes.BaseState.class)
                .addDownload("report.txt", () -> "季度报告".getBytes(StandardCharsets.UTF_8));
        Activity viewer = Robolectric.buildActivity(WebFileDisplayActivity.class,
                new Intent(app, WebFileDisplayActivity.class).putExtra("url", url)).setup().get();
        WebView web = viewer.findViewById(R.id.webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // 12 is the text's length in UTF-8, four characters at three bytes each; the user agent
        // and content disposition are left empty.
        shadowOf(web).getDownloadListener().onDownloadStart(url, "", "", "text/plain", 12); // the page is a file
        View file = viewer.findViewById(R.id.mSuperFileView);
        // The file view becomes visible once the download finishes, and its one child shows the
        // file was rendered into it.
        Backend.await("the file", () -> file.getVisibility() == View.VISIBLE && ((ViewGroup) file).getChildCount() == 1);
        assertEquals("季度报告", new String(Files.readAllBytes(Downloader.getInstance().getFile(url).toPath()), StandardCharsets.UTF_8));

        viewer.findViewById(R.id.btn_right).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The file is handed over as a content URI of the provider, not as a file path.
        assertEquals("com.cms.AIVoice.fileProvider", open.getData().getAuthority());
        viewer.onBackPressed();
        assertTrue(viewer.isFinishing());
    }
}
