/*
 * Runs the in-app upgrade from the server's upgrade answer to the install intent, hosted on a
 * DeveloperActivity screen. setUp publishes a 300,000-byte APK whose second fetch waits on
 * release, so each test decides when the download may finish: at once for the resumed download, or
 * only after checking the zero-progress notification. Dialogs are awaited by type through
 * awaitDialog, and the started ProxyActivity is caught by nextStarted, which keeps its intent in
 * started for building that screen later. UpgradeUtils statics are reset before each test because
 * they outlive the Application that Robolectric replaces between tests.
 */
package com.bellalia.common.upgrade;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.bellalia.common.R;
import com.bellalia.common.TestKit;
import com.bellalia.common.ui.DeveloperActivity;
import com.bellalia.common.ui.ProxyActivity;
import com.bellalia.common.utils.VersionCheckUtils;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.SimpleResponseCallback;
import com.cms.AIVoice.testing.Backend;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendServer;
import stubs.backend.BaseRoutes;

/** The in-app upgrade: the server's upgrade answer, the dialogs, the APK download from the server and its install. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
    private final byte[] apk = new byte[300_000];
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;
    private String url;
    private Activity screen;
    /**
     * Counts fetches of the APK's URL, including the size query before the download.
     */
    private final AtomicInteger downloads = new AtomicInteger();
    /**
     * Opened once; until then the download's fetch waits, for at most ten seconds.
     */
    private final CountDownLatch release = new CountDownLatch(1);

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        java.lang.reflect.Field manager = UpgradeUtils.class.getDeclaredField("manager");
        manager.setAccessible(true);
        // Clears the cached static manager by reflection, so UpgradeUtils gets it again from this
        // test's Application.
        manager.set(null, null); // the notification service of an earlier test's Application
        TestKit.freshFileProvider();
        new Random(7).nextBytes(apk);
        // Blocking in the supplier holds back the response, leaving the download in progress while
        // the test checks it.
        url = server.baseUrl() + server.state().area(BaseRoutes.BaseState.class).addDownload("app-9.9.9.apk", () -> {
            if (downloads.incrementAndGet() == 2) { // the download itself, after the size query
                await(release);
            }
            return apk;
        });
        // Reports that the app may request package installs, so that check passes.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // Resets the static UpgradeUtils.hide, which an earlier test could have left set.
        UpgradeUtils.hide = false;
        screen = Robolectric.buildActivity(DeveloperActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        TestKit.closeDialogs();
    }

    @Test
    public void aForcedUpgradeResumesTheDownloadAndInstallsThroughTheFileProvider() throws Exception {
        // The second argument is 1 here and 2 in the background test; both lead to the upgrade
        // dialog and then the no-Wi-Fi dialog.
        server.state().publishApp("9.9.9", 1, "请升级到 9.9.9", url);
        // Released before anything starts, so the download runs straight through.
        release.countDown();
        File partial = new File(IOUtils.getFilesPath(), "com.cms.AIVoice1.9.6.temp"); // left by a broken download
        // 100,000 of the 300,000 bytes are written as the partial file, so the resumed request
        // should ask for bytes from 100000 on and fetch the remaining 200,000.
        Files.write(partial.toPath(), Arrays.copyOf(apk, 100_000));

        // The callbacks are empty: the dialog awaited next comes from this request alone, not from
        // anything the test does with its answer.
        DcNet.with(screen).doAsynRequest(RequestBean.builder().setMethod("GET").setUrl("appService/getLatestAppVersion"),
                new SimpleResponseCallback<String>() {
                    @Override
                    public void onSuccessful(String json, ResponseBean<String> bean) {
                    }

                    @Override
                    public void onFailure(int code, String message, String json, ResponseBean<String> bean) {
                    }
                });
        Dialog upgrade = awaitDialog(UpgradeDialogNew.class);
        assertEquals("请升级到 9.9.9", ((android.widget.TextView) upgrade.findViewById(R.id.upgrade_info_txt)).getText().toString());
        upgrade.findViewById(R.id.update_btn).performClick();
        awaitDialog(UpgradeAlertNoWifiDialog.class).findViewById(R.id.continue_view).performClick(); // on mobile data

        File done = new File(IOUtils.getFilesPath(), "com.cms.AIVoice1.9.6.apk");
        // nextStarted pops one started intent per poll, so other started activities are dropped
        // until the proxy screen's intent comes and is kept in started.
        Backend.await("the proxy screen", () -> nextStarted(ProxyActivity.class.getName()) != null);
        // The partial file's length is the resume offset.
        assertEquals("bytes=100000-", server.lastRequest("download/app-9.9.9.apk").header("range"));
        // The finished file equals the full APK, so the kept prefix and the fetched 200,000 bytes
        // were joined in order.
        assertArrayEquals(apk, Files.readAllBytes(done.toPath()));

        // Building the proxy screen from the kept intent is what starts the install.
        Robolectric.buildActivity(ProxyActivity.class, started).setup();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.cms.AIVoice.fileProvider", install.getData().getAuthority());
        // The installer is granted read access to the content URI.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void aDownloadSentToTheBackgroundShowsItsProgressAsANotification() {
        // The download stays blocked here: release is counted down only after the notification has
        // been checked.
        server.state().publishApp("9.9.9", 2, "新版本", url);
        // The same upgrade check, started through VersionCheckUtils instead of a network request.
        VersionCheckUtils.checkHasNewVersion(screen);
        awaitDialog(UpgradeDialogNew.class).findViewById(R.id.update_btn).performClick();
        awaitDialog(UpgradeAlertNoWifiDialog.class).findViewById(R.id.continue_view).performClick();
        // The progress dialog is taken from UpgradeUtils' static field, not from ShadowDialog.
        Dialog progress = UpgradeUtils.progressDialog;
        progress.findViewById(R.id.background_download_view).performClick();
        assertFalse(progress.isShowing());

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Backend.await("the progress notification", () -> !shadowOf(notifications).getAllNotifications().isEmpty());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("download_apk_channel1", notification.getChannelId());
        assertEquals(100, notification.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
        // Progress is still 0 of 100 because the download is held at release.
        assertEquals(0, notification.extras.getInt(Notification.EXTRA_PROGRESS));
        release.countDown();

        Backend.await("the download", () -> nextStarted(ProxyActivity.class.getName()) != null);
        // The notification is removed once the download has finished and the install screen has
        // been started.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    /**
     * Set by nextStarted to the last intent that matched.
     */
    private Intent started;

    private static void await(CountDownLatch latch) {
        try {
            // Waits at most ten seconds; after that the APK is served anyway.
            latch.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the calling thread still sees it.
            Thread.currentThread().interrupt();
        }
    }

    private Intent nextStarted(String className) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent != null && intent.getComponent() != null && className.equals(intent.getComponent().getClassName())) {
            started = intent;
            return intent;
        }
        return null;
    }

    /**
     * Waits until the latest dialog is both of the type and showing, since an earlier dialog of
     * another type, or a dismissed one, can still be the latest.
     */
    private static Dialog awaitDialog(Class<? extends Dialog> type) {
        Backend.await(type.getSimpleName(), () -> type.isInstance(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }
}
