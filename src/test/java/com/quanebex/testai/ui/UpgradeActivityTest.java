package com.quanebex.testai.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.SPUtils;
import com.calvotec.cms.ai.CmsSdk;
import com.cms.AIVoice.testing.Backend;
import com.quanebex.testai.R;
import com.quanebex.testai.StartApp;
import com.quanebex.testai.tool.UpgradeManager;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendServer;
import stubs.qiniu.QiniuStandIn;

/** The app's self-upgrade: a newer published version is offered at start, downloaded and handed to the installer. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeActivityTest {

    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = Backend.start();
        QiniuStandIn.start();
        SPUtils.getInstance().clear();
        CmsSdk.setPrivacyPolicyIsAgree(true);
        // the download manager is a singleton holding the Application it first saw (one per process on a device)
        Field instance = UpgradeManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        byte[] apk = "PK\u0003\u0004 worksay 9.0.0".getBytes(StandardCharsets.UTF_8);
        server.state().publishApp("9.0.0", 2, "新的功能", QiniuStandIn.put("app", "worksay-9.0.0.apk", apk));

        SplashActivityTest.launch(app);
        Dialog dialog = SplashActivityTest.upgradeDialog();
        assertEquals(Arrays.asList(app.getString(R.string.upgrade_title), "新的功能",
                app.getString(R.string.upgrade_confirm), app.getString(R.string.upgrade_cancel)),
                StartApp.texts(dialog.getWindow().getDecorView()));
        dialog.findViewById(R.id.btnUpdate).performClick();
        Intent upgrade = SplashActivityTest.nextScreen(app);
        UpgradeActivity screen = Robolectric.buildActivity(UpgradeActivity.class, upgrade).setup().get();

        Intent install = SplashActivityTest.nextScreen(app);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File file = UpgradeManager.getInstance().getApkFile("9.0.0");
        assertEquals(FileProvider.getUriForFile(app, "com.cms.AIVoice.fileProvider", file), install.getData());
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        TextView state = screen.findViewById(R.id.tv_state);
        Backend.await("the download's end shown", () -> app.getString(R.string.click_install).contentEquals(state.getText()));
    }
}
