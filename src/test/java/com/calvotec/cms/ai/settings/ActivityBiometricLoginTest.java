/*
 * Exercises the secret-lock login screen against a stub backend in which the signed-in user has a
 * password. The page shown in the fragment container depends on the biometric state faked through
 * ShadowBiometricManager and, in the biometric test, on the user's secret setting. Each way must
 * end with the screen finishing. The tests switch between the password, SMS-code and biometric
 * pages with their buttons. Failed and successful fingerprint reads come from
 * ShadowBiometricPrompt, and messages are read with Toasts.latest. Several checks first idle the
 * main looper, so that fragment transactions and callbacks have run.
 */
package com.calvotec.cms.ai.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.calvotec.cms.ai.CmsSdk;
import com.calvotec.cms.ai.settings.fragment.FragmentBiometricSecret;
import com.calvotec.cms.ai.settings.fragment.FragmentPasswordSecret;
import com.calvotec.cms.ai.settings.fragment.FragmentSmsCodeSecret;
import com.cms.AIVoice.R;
import com.cms.AIVoice.testing.Backend;
import com.cms.AIVoice.testing.Toasts;
import com.quanebex.testai.tool.AppData;
import com.quanebex.testai.ui.LoginActivity;
import com.quanebex.testai.util.UserSp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;

import stubs.backend.BackendServer;

/** The secret-lock login screen: password, SMS code and biometric ways, and changing the account. */
@RunWith(RobolectricTestRunner.class)
public class ActivityBiometricLoginTest {
    private static final String PHONE = "13800008888";
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() {
        server = Backend.start();
        app = RuntimeEnvironment.getApplication();
        // The password is set on the stub user before sign-in, so the password test's correct
        // entry matches it.
        server.state().addUser(PHONE).password = "lock123";
        Backend.signIn(server, PHONE);
    }

    /**
     * Idles the main looper first, so pending fragment transactions are committed before the
     * container's current fragment is read.
     */
    private static Fragment shown(ActivityBiometricLogin screen) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return screen.getSupportFragmentManager().findFragmentById(R.id.secret_fragment_container);
    }

    /**
     * setCanAuthenticate changes what the system BiometricManager reports, and that decides
     * whether the biometric way is offered.
     */
    private static void biometricsEnrolled(boolean enrolled) {
        ShadowBiometricManager manager = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class));
        manager.setCanAuthenticate(enrolled);
    }

    /** Lock off: the password way; a wrong password shows the server's message, the right one unlocks. */
    @Test
    public void passwordUnlocks() {
        // With no biometrics, the screen opens on the password page and hides the button that
        // switches to the biometric way.
        biometricsEnrolled(false);
        ActivityBiometricLogin screen = Robolectric.buildActivity(ActivityBiometricLogin.class).setup().get();
        assertTrue(shown(screen) instanceof FragmentPasswordSecret);
        assertEquals(View.GONE, screen.findViewById(R.id.password_biometric_login).getVisibility());
        // Clicking with the field empty gives the set-password hint as a toast. A request is not
        // needed for that message.
        screen.findViewById(R.id.password_to_login).performClick();
        assertEquals(app.getString(R.string.set_password_hint), Toasts.latest());

        ((EditText) screen.findViewById(R.id.password_login_edit)).setText("wrong12");
        screen.findViewById(R.id.password_to_login).performClick();
        // The wrong password's error text is the server's message shown as a toast, and the screen
        // stays open.
        Backend.await("error", () -> "密码错误".equals(Toasts.latest()));
        assertFalse(screen.isFinishing());

        ((EditText) screen.findViewById(R.id.password_login_edit)).setText("lock123");
        screen.findViewById(R.id.password_to_login).performClick();
        Backend.await("unlocked", screen::isFinishing);
        // The unlocking request carries the current user's personId as a parameter.
        assertEquals(AppData.curUser().personId, server.lastRequest("ai-user/nologin/passwordLogin").param("personId"));
    }

    /** The SMS way: the code sent to the user's phone unlocks. */
    @Test
    public void smsCodeUnlocks() {
        ActivityBiometricLogin screen = Robolectric.buildActivity(ActivityBiometricLogin.class).setup().get();
        screen.findViewById(R.id.password_sms_code_login).performClick();
        assertTrue(shown(screen) instanceof FragmentSmsCodeSecret);
        screen.findViewById(R.id.sms_code_send).performClick();
        // The stub stores the code it sends for each phone. The test waits until it exists, then
        // types that code.
        Backend.await("code sent", () -> server.state().smsCode(PHONE) != null);
        ((EditText) screen.findViewById(R.id.sms_code_login_edit)).setText(server.state().smsCode(PHONE));
        screen.findViewById(R.id.sms_code_to_login).performClick();
        Backend.await("unlocked", screen::isFinishing);
    }

    /** Lock on with a fingerprint enrolled: the biometric way; three failed reads fall back to the password, a
     * recognised finger unlocks. */
    @Test
    public void biometricUnlocks() {
        // With the secret setting at 3 and biometrics enrolled, the screen opens on the biometric
        // page.
        CmsSdk.getUserInfo().setSecretOpen(3);
        biometricsEnrolled(true);
        ActivityBiometricLogin screen = Robolectric.buildActivity(ActivityBiometricLogin.class).setup().get();
        assertTrue(shown(screen) instanceof FragmentBiometricSecret);

        screen.findViewById(R.id.biometric_start_login).performClick();
        // Three failed reads in a row switch the page to the password way, and a toast explains
        // the switch.
        for (int i = 0; i < 3; i++) ShadowBiometricPrompt.failCurrentSessionOnce();
        assertTrue(shown(screen) instanceof FragmentPasswordSecret);
        assertEquals(app.getString(R.string.biometirc_fail_auto_change_passowrd), Toasts.latest());

        // The password page now offers the switch back to the biometric way.
        screen.findViewById(R.id.password_biometric_login).performClick();
        assertTrue(shown(screen) instanceof FragmentBiometricSecret);
        screen.findViewById(R.id.biometric_start_login).performClick();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        // The success callback's work is posted to the main looper, so it is idled before checking
        // that the screen finishes.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    /** "Change account": once confirmed, the account-change broadcast signs the user out and opens the login screen. */
    @Test
    public void changeAccountSignsOut() {
        ActivityBiometricLogin screen = Robolectric.buildActivity(ActivityBiometricLogin.class).setup().get();
        // The confirmation is a DialogFragment found by its tag. The looper is idled so it exists
        // before its confirm button is clicked.
        screen.findViewById(R.id.password_change_account).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment)
                screen.getSupportFragmentManager().findFragmentByTag("FragmentAlertDialog");
        dialog.requireView().findViewById(R.id.alert_dialog_confirm).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // Signing out clears both the in-memory current user and the saved user.
        assertNull(AppData.curUser());
        assertNull(UserSp.loadUser());
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen is started with FLAG_ACTIVITY_CLEAR_TASK, and this screen finishes too.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(screen.isFinishing());
    }
}
