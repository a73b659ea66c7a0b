/*
 * Exercises the password screen in the modes chosen by its "type" extra, an ordinal of
 * ActivitySetPassword.Status, and the login-way settings that open it. Each test starts a fresh
 * backend and seeds a user in its state. It signs in, opens the screen with an intent, and submits
 * a password and confirmation through enter. Outcomes are read from the server's user record,
 * CmsSdk's user info, SPUtils flags, the latest toast, and the next started activity.
 */
package com.calvotec.cms.ai.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.calvotec.cms.ai.CmsSdk;
import com.cms.AIVoice.R;
import com.cms.AIVoice.testing.Backend;
import com.cms.AIVoice.testing.Toasts;
import com.quanebex.testai.ui.CmsHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.backend.AccountRoutes;
import stubs.backend.BackendServer;
import stubs.backend.BackendState;

/** Setting and changing the login password (its modes), and the login-way settings that lead there. */
@RunWith(RobolectricTestRunner.class)
public class ActivitySetPasswordTest {
    /**
     * Its last four digits reappear in the masked "138****7777" expected in the change mode.
     */
    private static final String PHONE = "13800007777";
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() {
        // A new server per test, so users, codes and requests never carry over between tests.
        server = Backend.start();
        app = RuntimeEnvironment.getApplication();
    }

    private static ActivitySetPassword open(Intent intent) {
        return Robolectric.buildActivity(ActivitySetPassword.class, intent).setup().get();
    }

    /**
     * Both fields are filled before confirm, so each check sees the pair as the user typed it.
     */
    private static void enter(ActivitySetPassword screen, String password, String confirm) {
        ((EditText) screen.findViewById(R.id.et_password)).setText(password);
        ((EditText) screen.findViewById(R.id.et_password_confirm)).setText(confirm);
        screen.findViewById(R.id.btn_confirm).performClick();
    }

    /** After a first SMS login: the password is set, the home screen is started anew and back does not leave. */
    @Test
    public void firstPasswordIsSetAndTheHomeScreenOpens() {
        // The user is added before sign-in with no password, and the returned record shows
        // server-side changes to the asserts below.
        BackendState.User user = server.state().addUser(PHONE);
        Backend.signIn(server, PHONE);
        Intent intent = new Intent(app, ActivitySetPassword.class).putExtra("type", ActivitySetPassword.Status.SET_PASSWORD.ordinal());
        ActivitySetPassword screen = open(intent);
        // In the first-time mode, back is swallowed: the screen does not finish.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());

        enter(screen, "abc123", "abc123");
        // The update request completes off the test thread, so finishing is awaited.
        Backend.await("screen closed", screen::isFinishing);
        assertEquals("abc123", user.password);
        assertTrue(CmsSdk.getUserInfo().getHasPassword());
        // getNextStartedActivity pops the intent, so a later call sees only newer starts.
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals("com.calvotec.cms.home.action", home.getAction());
        // The action resolves through the package manager to CmsHomeActivity.
        assertEquals(CmsHomeActivity.class.getName(),
                home.resolveActivity(app.getPackageManager()).getClassName());
        // CLEAR_TASK drops the old task, so back cannot return to this screen.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    /** The first-time setup also goes home when the server says a password is already set. */
    @Test
    public void firstTimeSetupGoesHomeWhenAPasswordExists() {
        // The server already holds a password while the client's info is set to say none (next
        // lines).
        server.state().addUser(PHONE).password = "old123";
        Backend.signIn(server, PHONE);
        CmsSdk.getUserInfo().setHasPassword(false);
        ActivitySetPassword screen = open(new Intent(app, ActivitySetPassword.class)
                .putExtra("type", ActivitySetPassword.Status.SET_PASSWORD.ordinal()));
        enter(screen, "new123", "new123");
        Backend.await("screen closed", screen::isFinishing);
        assertEquals("com.calvotec.cms.home.action", shadowOf(app).getNextStartedActivity().getAction());
        // Instead of changing it, the screen records "passworded_" plus the person id as true, and
        // the server password stays old123.
        assertTrue(SPUtils.getInstance().getBoolean("passworded_" + CmsSdk.getUserInfo().getPersonId()));
        assertEquals("old123", server.state().userByPhone(PHONE).password);
    }

    /** Empty, short and unequal passwords are refused on the screen; nothing is sent. */
    @Test
    public void passwordRulesAreCheckedOnTheScreen() {
        Backend.signIn(server, PHONE);
        // No "type" extra: the screen's default mode, used for the rule checks.
        ActivitySetPassword screen = open(new Intent(app, ActivitySetPassword.class));
        // The checks come in this order: empty password, then length (5 characters is too short),
        // then an empty confirmation, then a mismatch.
        enter(screen, "", "");
        assertEquals(app.getString(R.string.input_password_empty), Toasts.latest());
        enter(screen, "abc12", "abc12");
        assertEquals(app.getString(R.string.password_length_error), Toasts.latest());
        enter(screen, "abc123", "");
        assertEquals(app.getString(R.string.input_password_confirm_empty), Toasts.latest());
        enter(screen, "abc123", "abc124");
        assertEquals(app.getString(R.string.password_not_same), Toasts.latest());
        // Null means no update request reached the server for any of the four attempts.
        assertNull(server.lastRequest("ai-user/user/update/password"));
    }

    /** A user with a password changes it with the code sent to the phone (shown masked); without the code nothing is sent. */
    @Test
    public void changingThePasswordNeedsTheSmsCode() {
        BackendState.User user = server.state().addUser(PHONE);
        user.password = "old123";
        Backend.signIn(server, PHONE);
        ActivitySetPassword screen = open(new Intent(app, ActivitySetPassword.class)
                .putExtra("type", ActivitySetPassword.Status.SECRET.ordinal()));
        // The phone is masked to its first three and last four digits.
        assertEquals(app.getString(R.string.send_message_to_phone, "138****7777"),
                ((TextView) screen.findViewById(R.id.tv_msg)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_sms_code).getVisibility());

        enter(screen, "new123", "new123");
        // Without a code, confirming only shows a toast.
        assertEquals(app.getString(R.string.please_input_sms_code), Toasts.latest());
        screen.findViewById(R.id.get_sms_code).performClick();
        Backend.await("code sent", () -> server.state().smsCode(PHONE) != null);
        // The code button is disabled while its countdown runs.
        Backend.await("count down", () -> !screen.findViewById(R.id.get_sms_code).isEnabled());

        ((EditText) screen.findViewById(R.id.sms_code_edit)).setText(server.state().smsCode(PHONE));
        enter(screen, "new123", "new123");
        Backend.await("screen closed", screen::isFinishing);
        assertEquals("new123", user.password);
        // Changing an existing password only closes the screen; unlike first-time setup, it starts
        // nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** A user without a phone (signed in by e-mail) gets the code by e-mail, through the same path. */
    @Test
    public void userWithoutPhoneGetsTheCodeByEmail() {
        // A user with no phone, only an e-mail address.
        BackendState.User user = server.state().addUser(null);
        user.email = "li@example.com";
        user.password = "old123";
        // Backend.signIn takes a phone, so the current user is set directly from the JSON the user
        // route would return, with a token issued by the server state.
        com.quanebex.testai.tool.AppData.setCurUser(com.alibaba.fastjson.JSON.parseObject(stubs.backend.UserRoutes
                .userJson(user, server.state().issueToken(user)).toJSONString(), com.quanebex.testai.entity.User.class));
        ActivitySetPassword screen = open(new Intent(app, ActivitySetPassword.class));
        // The same message resource is shown with the e-mail address in place of the masked phone.
        assertEquals(app.getString(R.string.send_message_to_phone, "li@example.com"),
                ((TextView) screen.findViewById(R.id.tv_msg)).getText().toString());
        screen.findViewById(R.id.get_sms_code).performClick();
        // The server keeps the code under the e-mail address.
        Backend.await("code mailed", () -> server.state().smsCode("li@example.com") != null);
        ((EditText) screen.findViewById(R.id.sms_code_edit)).setText(server.state().smsCode("li@example.com"));
        enter(screen, "new123", "new123");
        Backend.await("screen closed", screen::isFinishing);
        assertEquals("new123", user.password);
    }

    /** Login ways: the secret switch is reported and kept, the safe lock is kept and reported, and the password row leads to the
     * password screen, after which the row shows the password as set. */
    @Test
    public void loginWaySettings() {
        BackendState.User user = server.state().addUser(PHONE);
        Backend.signIn(server, PHONE);
        // The controller is kept so the screen can later be paused and resumed.
        ActivityController<ActivityLoginWaySetting> controller = Robolectric.buildActivity(ActivityLoginWaySetting.class).setup();
        ActivityLoginWaySetting screen = controller.get();
        TextView status = screen.findViewById(R.id.login_by_password_status);
        // The seeded user has no password, so the row starts as not set.
        assertEquals(app.getString(R.string.login_status_not_set), status.getText().toString());

        // The first tap turns the switch on and stores 3 under "secretOpen", and 3 is reported as
        // the save-login type; the second tap reports 1.
        screen.findViewById(R.id.biometric_layout).performClick();
        assertTrue(((android.widget.Switch) screen.findViewById(R.id.switch_biometric)).isChecked());
        assertEquals(3, SPUtils.getInstance().getInt("secretOpen"));
        Backend.await("reported", () -> user.saveLoginType == 3);
        screen.findViewById(R.id.biometric_layout).performClick();
        Backend.await("reported", () -> user.saveLoginType == 1);
        assertFalse(CmsSdk.getUserInfo().isSecretOpen());

        // The safe lock is turned off locally first, then reported false under the user's id in
        // the account state.
        screen.findViewById(R.id.safe_lock_layout).performClick();
        assertFalse(CmsSdk.isSafeLoginEnable());
        AccountRoutes.AccountState accounts = server.state().area(AccountRoutes.AccountState.class);
        Backend.await("safe lock reported", () -> Boolean.FALSE.equals(accounts.safeLock.get(user.id)));

        // The intent the row starts is opened as the password screen, as the system would open it.
        screen.findViewById(R.id.login_by_password).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        ActivitySetPassword password = open(next);
        // In the mode this row opens, no SMS code is asked.
        assertEquals(View.GONE, password.findViewById(R.id.ll_sms_code).getVisibility());
        enter(password, "abc123", "abc123");
        Backend.await("password set", password::isFinishing);
        // Pausing and resuming makes the settings screen read the password state again; status is
        // the same view as before.
        controller.pause().resume();
        assertEquals(app.getString(R.string.login_status_set), status.getText().toString());
        assertEquals("abc123", user.password);
    }
}
