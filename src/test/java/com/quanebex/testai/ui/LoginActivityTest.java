package com.quanebex.testai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.calvotec.cms.ai.CmsSdk;
import com.calvotec.cms.ai.CmsUrl;
import com.calvotec.cms.ai.WebActivity;
import com.calvotec.cms.ai.settings.ActivitySetPassword;
import com.cms.AIVoice.R;
import com.cms.AIVoice.ddauth.DDAuthActivity;
import com.cms.AIVoice.testing.Backend;
import com.cms.AIVoice.testing.Toasts;
import com.quanebex.testai.entity.LoginCompanyType;
import com.quanebex.testai.tool.AppData;
import com.quanebex.testai.util.UserSp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import stubs.backend.BackendServer;
import stubs.backend.BackendState;

/** The login screen against the backend stand-in: each way of signing in, and where a login goes next. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private static final String PHONE = "13800005678";
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() {
        server = Backend.start();
        app = RuntimeEnvironment.getApplication();
        AppData.setCurUser(null);
        UserSp.saveUser(null);
        // the splash screen has been agreed to before the login screen shows
        CmsSdk.setPrivacyPolicyIsAgree(true);
    }

    private LoginActivity open(Intent intent) {
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private static void type(LoginActivity login, int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    private static void agree(LoginActivity login) {
        login.findViewById(R.id.agree_ch).performClick();
    }

    private Intent nextStarted(String what) {
        Intent[] next = new Intent[1];
        Backend.await(what, () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    private void sendCode(LoginActivity login, String phone) {
        type(login, R.id.et_phone, phone);
        login.findViewById(R.id.btn_get_code).performClick();
        Backend.await("code sent", () -> server.state().smsCode(phone) != null);
    }

    private static void clickRow(Dialog dialog, int listId, int row) {
        ListView list = dialog.findViewById(listId);
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(row), row, row);
    }

    /** A first SMS login: the code sent to the phone logs it in, the user is stored and the password setup opens. */
    @Test
    public void smsCodeLoginStoresTheUserAndOpensPasswordSetup() {
        LoginActivity login = open(new Intent());
        sendCode(login, PHONE);
        type(login, R.id.et_code, server.state().smsCode(PHONE));
        agree(login);
        login.findViewById(R.id.btn_login).performClick();

        Intent next = nextStarted("next screen");
        assertEquals(ActivitySetPassword.class.getName(), next.getComponent().getClassName());
        assertEquals(PHONE, AppData.curUser().telephone);
        assertEquals(PHONE, UserSp.loadUser().telephone);
        Backend.await("login closed", login::isFinishing);

        // the next start keeps the login (no one-time forced relogin after a login on this version)
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(CmsHomeActivity.class.getName(), nextStarted("splash goes on").getComponent().getClassName());
    }

    /** Nothing is sent before the agreement is ticked; an empty code and a wrong code show their messages. */
    @Test
    public void codeLoginIsRefusedWithTheScreensMessages() {
        LoginActivity login = open(new Intent());
        sendCode(login, PHONE);
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(app.getString(R.string.read_plaeform_protocl_msg), Toasts.latest());

        agree(login);
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(app.getString(R.string.please_input_sms_code), Toasts.latest());
        assertNull(server.lastRequest("ai-user/nologin/codeLogin"));

        type(login, R.id.et_code, "000000".equals(server.state().smsCode(PHONE)) ? "111111" : "000000");
        login.findViewById(R.id.btn_login).performClick();
        Backend.await("error shown", () -> "验证码错误".equals(Toasts.latest()));
        assertNull(AppData.curUser());
        assertFalse(login.isFinishing());
    }

    /** A user who has a password goes home after an SMS login; a class named in "clazz" is opened instead, with the extras. */
    @Test
    public void smsLoginOfAUserWithPasswordGoesHomeOrToTheGivenClass() {
        server.state().addUser(PHONE).password = "secret1";
        LoginActivity login = open(new Intent());
        sendCode(login, PHONE);
        type(login, R.id.et_code, server.state().smsCode(PHONE));
        agree(login);
        login.findViewById(R.id.btn_login).performClick();
        Intent home = nextStarted("home");
        assertEquals(CmsHomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("from_login", false));

        login = open(new Intent().putExtra("clazz", PersonalActivity.class.getName()).putExtra("from", "push"));
        sendCode(login, PHONE);
        type(login, R.id.et_code, server.state().smsCode(PHONE));
        agree(login);
        login.findViewById(R.id.btn_login).performClick();
        Intent given = nextStarted("given class");
        assertEquals(PersonalActivity.class.getName(), given.getComponent().getClassName());
        assertEquals("push", given.getStringExtra("from"));
    }

    /** Password tab: the account's password logs in and opens the home screen. */
    @Test
    public void passwordLoginOpensTheHomeScreen() {
        server.state().addUser(PHONE).password = "secret1";
        LoginActivity login = open(new Intent());
        login.findViewById(R.id.tab_pwd).performClick();
        type(login, R.id.et_phone, PHONE);
        type(login, R.id.et_code, "secret1");
        agree(login);
        login.findViewById(R.id.btn_login).performClick();

        Intent home = nextStarted("home");
        assertEquals(CmsHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(PHONE, UserSp.loadUser().telephone);
        assertEquals(PHONE, server.lastRequest("ai-user/nologin/passwordLoginV2").param("accountNo"));
    }

    /** Password errors: an invalid account is refused on the screen, a wrong password shows the server's message,
     * an unknown e-mail opens the "account does not exist" dialog. */
    @Test
    public void passwordLoginErrors() {
        server.state().addUser(PHONE).password = "secret1";
        LoginActivity login = open(new Intent());
        login.findViewById(R.id.tab_pwd).performClick();
        agree(login);
        type(login, R.id.et_phone, "12345");
        type(login, R.id.et_code, "secret1");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(app.getString(R.string.invalid_account), Toasts.latest());

        type(login, R.id.et_phone, PHONE);
        type(login, R.id.et_code, "wrong1");
        login.findViewById(R.id.btn_login).performClick();
        Backend.await("error shown", () -> "账号或密码错误".equals(Toasts.latest()));

        type(login, R.id.et_phone, "nobody@example.com");
        type(login, R.id.et_code, "secret1");
        login.findViewById(R.id.btn_login).performClick();
        Backend.await("dialog", () -> login.getSupportFragmentManager().getFragments().size() > 0);
        View confirm = login.getSupportFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.account_exists_confirm);
        assertNotNull(confirm);
        assertNull(AppData.curUser());
    }

    /** DingTalk: a company is picked, the DingTalk stand-in answers through DDAuthActivity and EventBus, and the
     * code signs the user in to that company. */
    @Test
    public void dingTalkLoginSignsInThroughTheAuthCallback() {
        LoginActivity login = open(new Intent());
        agree(login);
        login.findViewById(R.id.btn_dd_login).performClick();
        clickRow(ShadowDialog.getLatestDialog(), R.id.lv, 0);

        Intent callback = nextStarted("DingTalk answer");
        assertEquals(DDAuthActivity.class.getName(), callback.getComponent().getClassName());
        // an answer with another state than the request's is not this login's: its code is not sent
        Robolectric.buildActivity(DDAuthActivity.class, new Intent(callback).putExtra("state", "456")).setup();
        Robolectric.buildActivity(DDAuthActivity.class, callback).setup();

        Intent home = nextStarted("home");
        assertEquals(CmsHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("YOUR_CORP_ID_1", server.lastRequest("ai-user/nologin/dingscan").param("corpId"));
        assertEquals("YOUR_CORP_ID_1", AppData.curUser().companyInfo.getId());

        // an answer without a code is an error: nothing is posted, a message is shown
        Robolectric.buildActivity(DDAuthActivity.class, new Intent().putExtra("error", "denied")).setup();
        assertEquals(app.getString(R.string.auth_error, "denied"), Toasts.latest());
        // the same answer again (its state was used) is not sent a second time
        Robolectric.buildActivity(DDAuthActivity.class, callback).setup();
        long later = android.os.SystemClock.uptimeMillis() + 2000;
        Backend.await("a while", () -> android.os.SystemClock.uptimeMillis() >= later);
        assertEquals(1, server.requests("ai-user/nologin/dingscan").size());
    }

    /** One-click: with the SIM's number known the button shows; its authorization page answers a token that logs in. */
    @Test
    public void oneClickLoginThroughTheCarrierPage() {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setLine1Number(PHONE);
        LoginActivity login = open(new Intent());
        View button = login.findViewById(R.id.btn_one_click_login);
        Backend.await("button shown", () -> button.getVisibility() == View.VISIBLE);
        agree(login);
        button.performClick();
        Backend.await("auth page", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // the page in the app's style: its name, the button's text and the privacy line
        for (String text : new String[]{app.getString(R.string.app_name), app.getString(R.string.phone_number_one_click_login),
                app.getString(R.string.one_click_login_agree)}) {
            assertNotNull(text, com.bellalia.common.TestKit.text(ShadowDialog.getLatestDialog(), text));
        }
        ViewGroup page = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        for (View v : descendants(page)) {
            if (v instanceof android.widget.CheckBox) ((android.widget.CheckBox) v).setChecked(true);
        }
        for (View v : descendants(page)) {
            if (v instanceof Button && !(v instanceof android.widget.CheckBox)) v.performClick();
        }

        Intent home = nextStarted("home");
        assertEquals(CmsHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(PHONE, AppData.curUser().telephone);
    }

    /** One-click without a phone number: the button stays hidden. */
    @Test
    public void oneClickLoginStaysHiddenWithoutANumber() {
        LoginActivity login = open(new Intent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, login.findViewById(R.id.btn_one_click_login).getVisibility());
    }

    private static java.util.List<View> descendants(View root) {
        java.util.List<View> all = new java.util.ArrayList<>();
        all.add(root);
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i) instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) all.get(i);
                for (int c = 0; c < g.getChildCount(); c++) all.add(g.getChildAt(c));
            }
        }
        return all;
    }

    /**
     * The company chooser keeps the chosen company and ticks it when reopened; a company with its own server points the
     * API there, another one back at the environment's.
     */
    @Test
    public void companyChooserSetsTheLoginCompany() {
        LoginActivity login = open(new Intent());
        login.findViewById(R.id.other_company_login_entry).performClick();
        clickRow(ShadowDialog.getLatestDialog(), R.id.login_company_lv, 3);
        assertEquals(LoginCompanyType.RONGTAI, UserSp.getLoginCompanyType());
        assertTrue(CmsUrl.getUrl("x").startsWith(CmsUrl.RONTAI_API_WWW));

        login.findViewById(R.id.other_company_login_entry).performClick();
        clickRow(ShadowDialog.getLatestDialog(), R.id.login_company_lv, 1);
        assertEquals(LoginCompanyType.XG, UserSp.getLoginCompanyType());
        assertFalse(CmsUrl.getUrl("x").startsWith(CmsUrl.RONTAI_API_WWW));
        login.findViewById(R.id.other_company_login_entry).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.login_company_lv);
        shadowOf(list).populateItems();
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.company_selected).getVisibility());
        assertEquals(View.GONE, list.getChildAt(3).findViewById(R.id.company_selected).getVisibility());
    }

    /** Five quick taps on the greeting switch the server environment; four do not. */
    @Test
    public void fiveTapsOnTheGreetingToggleTheEnvironment() {
        LoginActivity login = open(new Intent());
        View hello = login.findViewById(R.id.tv_hello);
        for (int i = 0; i < 4; i++) hello.performClick();
        assertEquals(CmsUrl.Env.WWW, CmsSdk.getEnv());
        hello.performClick();
        assertEquals(CmsUrl.Env.TEST, CmsSdk.getEnv());
        assertEquals(app.getString(R.string.change_env_success, "TEST"), Toasts.latest());
    }

    /** The protocol links open the web page screen with the protocol's address. */
    @Test
    public void protocolLinksOpenTheWebPage() {
        LoginActivity login = open(new Intent());
        login.findViewById(R.id.privacy_policy_content).performClick();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        ShadowWebView webView = shadowOf((android.webkit.WebView) page.findViewById(R.id.webview));
        assertEquals("https://protocol.example/html/yin-si-xie-yi.html", webView.getLastLoadedUrl());
    }
}
