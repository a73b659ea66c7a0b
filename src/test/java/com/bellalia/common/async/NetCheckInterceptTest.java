/*
 * Checks how NetCheckIntercept handles server codes. An expired token makes a DcNet call post
 * TokenInvolid and reach only onFinish, then shows a logout dialog whose OK clears the user and
 * starts LoginActivity. Code "102" shows UpgradeDialogNew, whose cancel button finishes the
 * screen. Code "1030103" is taken only when a user is signed in. Each test starts the server,
 * subscribes to EventBus and builds a DeveloperActivity; tearDown unsubscribes and closes dialogs.
 */
package com.bellalia.common.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.bellalia.common.R;
import com.bellalia.common.TestKit;
import com.bellalia.common.ui.DeveloperActivity;
import com.bellalia.common.upgrade.UpgradeDialogNew;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.SimpleResponseCallback;
import com.calvotec.cms.ai.CmsSdk;
import com.cms.AIVoice.testing.Backend;
import com.quanebex.testai.tool.AppData;
import com.quanebex.testai.ui.LoginActivity;
import com.quanebex.testai.util.UserSp;

import bellalia.aspectjx.model.TokenInvolid;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendServer;

/** The interceptor every DcNet call passes: the server's login codes end in the logout dialog, not in the caller. */
@RunWith(RobolectricTestRunner.class)
public class NetCheckInterceptTest {
    /**
     * Callbacks and events in arrival order; the test compares the exact list.
     */
    private final List<String> seen = new ArrayList<>();
    private BackendServer server;
    private android.app.Activity screen;

    @Before
    public void setUp() {
        server = Backend.start();
        EventBus.getDefault().register(this);
        screen = Robolectric.buildActivity(DeveloperActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        TestKit.closeDialogs();
    }

    @Subscribe
    public void onTokenInvalid(TokenInvolid event) {
        seen.add("TokenInvolid");
    }

    /** The dialog's OK signs the user out to the login screen. */
    @Test
    public void anExpiredLoginOpensTheLogoutDialogInsteadOfAnswering() {
        TestKit.signIn(server, "13800003334");
        // Replaced after signing in, so the request carries a token the server rejects.
        CmsSdk.setBehaviorToken("expired-token"); // a token the server no longer knows
        DcNet.with(org.robolectric.RuntimeEnvironment.getApplication()).doAsynRequest(
                RequestBean.builder().setMethod("GET").setUrl("appService/getLatestAppVersion"),
                new SimpleResponseCallback<String>() {
                    @Override
                    public void onSuccessful(String json, ResponseBean<String> bean) {
                        seen.add("success");
                    }

                    @Override
                    public void onFailure(int code, String message, String json, ResponseBean<String> bean) {
                        seen.add("failure");
                    }

                    @Override
                    public void onFinish() {
                        seen.add("finish");
                    }
                });
        // onFinish is the last callback, so once it is seen nothing more will be added.
        Backend.await("the call to end", () -> seen.contains("finish"));

        // The exact list proves neither onSuccessful nor onFailure ran and that the event came
        // before finish.
        assertEquals(List.of("TokenInvolid", "finish"), seen);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(TestKit.text(dialog, "登录已失效，请重新登录"));
        TestKit.text(dialog, "确定").performClick();
        // The shadow application returns the next intent started from it, which must be the login
        // screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(screen.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertNull(AppData.curUser());
        assertNull(UserSp.loadUser());
    }

    @Test
    public void aRefusedModuleUpgradeClosesTheScreen() {
        // true means the interceptor took the code itself instead of passing it on.
        assertTrue(NetCheckIntercept.onIntercept("102", "请升级模块"));
        // The dialog appears later, not within this call, so it is awaited.
        Backend.await("the dialog", () -> ShadowDialog.getLatestDialog() instanceof UpgradeDialogNew);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theSingleLoginCodeCountsOnlyForASignedInUser() {
        // With no user signed in, the code is not taken.
        assertFalse(NetCheckIntercept.onIntercept("1030103", "已在其他设备登录"));
        TestKit.signIn(server, "13800003333");
        assertTrue(NetCheckIntercept.onIntercept("1030103", "已在其他设备登录"));
        // signed out first: the login screen opens and shows the dialog
        assertNull(AppData.curUser());
        // The login screen is built from the very intent that was started, so it gets whatever
        // that intent carries.
        Robolectric.buildActivity(LoginActivity.class, shadowOf(screen.getApplication()).getNextStartedActivity()).setup();
        Backend.await("the dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(TestKit.text(dialog, "已在其他设备登录"));
        // A back press leaves the dialog showing.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing()); // it can't be cancelled
    }
}
