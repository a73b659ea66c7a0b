/*
 * Gives tests a freshly reset BackendServer and points every base URL the app reads at it, leaves
 * a user signed in the way a real login would, reports free storage, and runs the main looper
 * until an asynchronous condition holds. The helpers share static app settings (CmsUrl, AppConfig,
 * UrlConstants, SPUtils), so start must run before signIn, which reads users and issues tokens
 * from the server's state. await is the polling loop the tests use after they trigger work on
 * background threads.
 */
package com.cms.AIVoice.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.bellalia.common.AppConfig;
import com.blankj.utilcode.util.SPUtils;
import com.calvotec.cms.ai.CmsSdk;
import com.calvotec.cms.ai.CmsUrl;
import com.bellalia.common.IpModel;
import com.bellalia.dclog.UrlConstants;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import com.quanebex.testai.entity.User;
import com.quanebex.testai.tool.AppData;
import com.quanebex.testai.util.UserSp;

import stubs.backend.BackendServer;
import stubs.backend.BackendState;
import stubs.backend.UserRoutes;

/** Shared test set-up: the backend stand-in, the app's server setting pointed at it, and waiting on the main looper. */
public final class Backend {

    private Backend() {
    }

    /**
     * The backend stand-in with fresh state; the app's own settings point at it: the API base of the app's screens
     * (CmsUrl.setHttpUri) and the base library's environment (AppConfig's current one, hence
     * com.bellalia.net.Constants.IP).
     */
    public static BackendServer start() {
        BackendServer server = BackendServer.start();
        // Resets the server's state before any app setting points at it, so a test sees only the
        // users and companies it adds itself.
        server.reset();
        CmsUrl.setHttpUri(server.baseUrl());
        String hostPort = server.baseUrl().replaceFirst("^http://", "").replaceFirst("/$", "");
        // Switching the current environment makes the base library build its request URLs from
        // this host and port.
        AppConfig.changeIp(RuntimeEnvironment.getApplication(), new IpModel("local", "debug", hostPort, false, ""));
        // the tracking mapping service and config list name their own hosts (dclog UrlConstants): same paths, here
        UrlConstants.INSTANCE.setGET_POINT_LIST(here(server, UrlConstants.INSTANCE.getGET_POINT_LIST()));
        UrlConstants.INSTANCE.setSAVECONFIGMESSAGE(here(server, UrlConstants.INSTANCE.getSAVECONFIGMESSAGE()));
        UrlConstants.INSTANCE.setNOLOGIN_EXPORT_CONFIGS(here(server, UrlConstants.INSTANCE.getNOLOGIN_EXPORT_CONFIGS()));
        return server;
    }

    /**
     * A user signed in as after an earlier login: the stand-in knows the phone and has given it a token, and the app
     * holds the login reply as its login screen stores it (current user, saved user, privacy agreed, no pending
     * one-time relogin).
     */
    public static User signIn(BackendServer server, String phone) {
        // Reuses a user the test added earlier (with its name or companies) and adds one only when
        // the phone is unknown, so signing in twice with one phone still gives one user.
        BackendState.User known = server.state().userByPhone(phone);
        if (known == null) {
            known = server.state().addUser(phone);
        }
        // Each call issues a new token and renders the same JSON the login route replies with, so
        // the app parses exactly what a login would hand it.
        String data = UserRoutes.userJson(known, server.state().issueToken(known)).toJSONString();
        CmsSdk.setPrivacyPolicyIsAgree(true);
        // Both relogin flags are set false so the saved login stands as it is when the app starts.
        SPUtils.getInstance().put("cms_relogin_by_1.7.2", false);
        SPUtils.getInstance().put("cms_relogin_by_1.7.4", false);
        // The same JSON string feeds the in-memory current user and the saved copy, so the two
        // always agree.
        User user = JSON.parseObject(data, User.class);
        AppData.setCurUser(user);
        UserSp.saveUser(data);
        return user;
    }

    private static String here(BackendServer server, String url) {
        return url.replaceFirst("^https?://[^/]+/", server.baseUrl());
    }

    /** Gives the device free storage (Robolectric's StatFs reports none), as the tracking stores check before writing. */
    public static void freeStorage() {
        // Registers 1,000,000 blocks for "/", of which 500,000 are free and available, so a
        // free-space check sees a non-zero amount.
        ShadowStatFs.registerStats("/", 1_000_000, 500_000, 500_000);
    }

    /**
     * Runs the main looper until the condition holds, moving Robolectric's clock on by 100 ms a round (delayed work of
     * the main and background loopers comes due) while background threads work; fails after about 20 s (a loaded
     * machine's threads may need that long).
     */
    public static void await(String what, BooleanSupplier condition) {
        // The condition is checked first, so one that already holds returns without idling. 2000
        // rounds of 100 ms give 200 s of Robolectric clock and at least 20 s of real time.
        for (int round = 0; !condition.getAsBoolean(); round++) {
            if (round == 2000) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // idleFor moves the clock on and runs every main-looper task that comes due in that
            // time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                // The real sleep lets background threads make progress between rounds; moving the
                // clock alone doesn't run them.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The interrupt flag is restored before failing, so the caller's thread still
                // reports it.
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }
}
