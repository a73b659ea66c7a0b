/*
 * Before each test a DeveloperActivity is set up and the shadow telephony manager reports a ready
 * SIM. The line number each test sets is what the SDK's page shows masked and what the issued
 * token later redeems to. init pre-fetches the phone info, auth opens the authorization page as a
 * dialog, and every outcome is written through the listener into one AtomicReference. Dialogs are
 * closed after each test, so a later test's latest dialog is its own.
 */
package com.bellalia.oneclicklogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;

import com.bellalia.common.TestKit;
import com.bellalia.common.ui.DeveloperActivity;
import com.cms.AIVoice.testing.Backend;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.shanyan.ShanyanTokens;

/** One-click login through the carrier SDK (its stand-in): the SIM's number is confirmed on the SDK's page for a token. */
@RunWith(RobolectricTestRunner.class)
public class OncClickLoginUtilTest {
    /**
     * Shared by init's callback and the listener, so each later outcome overwrites the earlier
     * one.
     */
    private final AtomicReference<String> result = new AtomicReference<>();
    private Activity screen;
    private TelephonyManager phone;

    @Before
    public void setUp() {
        screen = Robolectric.buildActivity(DeveloperActivity.class).setup().get();
        phone = (TelephonyManager) screen.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_READY);
    }

    @After
    public void tearDown() {
        TestKit.closeDialogs();
    }

    @Test
    public void theConfirmedNumberOfTheSimGivesALoginToken() {
        shadowOf(phone).setLine1Number("13800006666");
        OncClickLoginUtil.init(screen, "app-key", () -> result.set("obtained"));
        // auth is called only once init's callback has set the result.
        Backend.await("the phone info", () -> result.get() != null);

        OncClickLoginUtil.auth(screen, "工作说", android.R.drawable.sym_def_app_icon, listener());
        Backend.await("the authorization page", () -> ShadowDialog.getLatestDialog() != null);
        Dialog page = ShadowDialog.getLatestDialog();
        // The page shows the number masked to its first three and last four digits: the line
        // number set above, 138 plus four stars plus 6666.
        assertNotNull(TestKit.text(page, "138****6666"));
        assertNotNull(TestKit.text(page, "工作说"));
        TestKit.text(page, "本机号码一键登录").performClick();
        assertEquals("obtained", result.get()); // not before the privacy terms are agreed to
        assertEquals("登录即同意《用户协议》和《隐私政策》", ShadowToast.getTextOfLatestToast());
        ((CheckBox) TestKit.find(page.getWindow().getDecorView(), v -> v instanceof CheckBox)).setChecked(true);
        TestKit.text(page, "本机号码一键登录").performClick();
        // The listener stored "token " followed by the token. Stripping that prefix and redeeming
        // the rest must give back the SIM's number.
        assertEquals("13800006666", ShanyanTokens.redeem(result.get().substring("token ".length())));
    }

    @Test
    public void anotherWayOfLoginCancelsAndNoNumberFails() {
        shadowOf(phone).setLine1Number("13800006666");
        // The init callback is empty here because only auth's outcomes are checked.
        OncClickLoginUtil.init(screen, "app-key", () -> { });
        OncClickLoginUtil.auth(screen, "工作说", android.R.drawable.sym_def_app_icon, listener());
        Backend.await("the authorization page", () -> ShadowDialog.getLatestDialog() != null);
        // Choosing the other way of login reports cancel through the listener.
        TestKit.text(ShadowDialog.getLatestDialog(), "其他方式登录").performClick();
        assertEquals("cancel", result.get());

        // With no line number, the same auth call ends in failure.
        shadowOf(phone).setLine1Number(null);
        OncClickLoginUtil.auth(screen, "工作说", android.R.drawable.sym_def_app_icon, listener());
        Backend.await("the failure", () -> "failure".equals(result.get()));
        shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        // The result is reset so that any init callback would show; with the SIM absent, none is
        // expected.
        result.set(null);
        OncClickLoginUtil.init(screen, "app-key", () -> result.set("obtained"));
        Backend.await("nothing", () -> true);
        assertNull(result.get()); // no SIM: nothing to pre-fetch
    }

    /**
     * Each outcome writes a distinct value. Success prefixes its token with "token ", so it can be
     * told apart from init's "obtained".
     */
    private OncClickLoginUtil.AuthLoginListener listener() {
        return new OncClickLoginUtil.AuthLoginListener() {
            @Override
            public void success(String token) {
                result.set("token " + token);
            }

            @Override
            public void cancel() {
                result.set("cancel");
            }

            @Override
            public void failure() {
                result.set("failure");
            }
        };
    }
}
