/*
 * Exercises PersonalActivity and the screens it leads to against a backend server started for each
 * test, with a named user added to its state and signed in before every test. Entry clicks are
 * checked through the intent each one started, read by opens(). The company switch is observed
 * through an EventBus subscriber registered only for that test, logout through the server's push
 * registration records, and the database backup through the toast the upload ends with.
 */
package com.quanebex.testai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvotec.cms.ai.CmsSdk;
import com.calvotec.cms.ai.chat.bean.CompanyInfo;
import com.calvotec.cms.ai.settings.ActivityLoginWaySetting;
import com.calvotec.cms.ai.settings.ActivitySoundGroove;
import com.cms.AIVoice.R;
import com.cms.AIVoice.testing.Backend;
import com.cms.AIVoice.testing.Toasts;
import com.quanebex.testai.push.PushMessageImpl;
import com.quanebex.testai.tool.AppData;
import com.quanebex.testai.util.UserSp;

import cn.jpush.android.api.JPushInterface;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.AccountRoutes;
import stubs.backend.BackendServer;
import stubs.backend.BackendState;
import stubs.qiniu.QiniuStandIn;

/** The personal page: profile, its entries, the company switch, the version page, logout and the database backup. */
@RunWith(RobolectricTestRunner.class)
public class PersonalActivityTest {
    private static final String PHONE = "13800009999";
    private BackendServer server;
    private Application app;
    private BackendState.User user;

    @Before
    public void setUp() {
        server = Backend.start();
        app = RuntimeEnvironment.getApplication();
        // The user is added to the server before signIn so the session belongs to a known account;
        // its name is what the profile shows.
        user = server.state().addUser(PHONE);
        user.name = "Li Lei";
        Backend.signIn(server, PHONE);
    }

    private String opens(PersonalActivity page, int id) {
        page.findViewById(id).performClick();
        // getNextStartedActivity removes the intent, so each call sees only the start caused by
        // this click.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    /** The profile is shown and each entry opens its screen. */
    @Test
    public void profileAndEntries() {
        PersonalActivity page = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        assertEquals("Li Lei", ((TextView) page.findViewById(R.id.user_name)).getText().toString());
        // With the name "Li Lei", the avatar text is expected to be " Lei", a tail of the name
        // rather than all of it.
        assertEquals(" Lei", ((TextView) page.findViewById(R.id.user_avatar)).getText().toString());
        assertEquals(ActivityQuestionnaireCreator.class.getName(), opens(page, R.id.questionaire_creator));
        assertEquals(ActivityQuestionnaireFavorite.class.getName(), opens(page, R.id.questionaire_favorite));
        assertEquals(ActivityQuestionnaireRunning.class.getName(), opens(page, R.id.questionaire_running));
        assertEquals(ActivityLoginWaySetting.class.getName(), opens(page, R.id.user_login_way));
        assertEquals(VersionUpdateActivity.class.getName(), opens(page, R.id.user_app_version));
        assertEquals(ActivitySoundGroove.class.getName(), opens(page, R.id.user_sound_groove));
    }

    /** The company popup lists the user's companies; picking another one switches to it (the home screen hears it). */
    @Test
    public void companySwitch() {
        CompanyInfo first = new CompanyInfo("c1", "甲公司", "t1");
        CompanyInfo second = new CompanyInfo("c2", "乙公司", "t2");
        // The company list and the current company are set in the SDK before the screen opens, so
        // it shows the first company on opening.
        CmsSdk.setCompanyList(new ArrayList<>(Arrays.asList(first, second)));
        CmsSdk.setCompanyInfo(first);
        Home home = new Home();
        // Registered before the screen opens and unregistered in finally, so a failed assertion
        // cannot leave it on the process-wide default bus.
        EventBus.getDefault().register(home);
        try {
            PersonalActivity page = Robolectric.buildActivity(PersonalActivity.class).setup().get();
            assertEquals("甲公司", ((TextView) page.findViewById(R.id.user_company)).getText().toString());
            page.findViewById(R.id.user_company).performClick();
            assertEquals(View.VISIBLE, page.findViewById(R.id.company_pop).getVisibility());
            RecyclerView list = page.findViewById(R.id.company_recycle);
            // A RecyclerView creates no child views until it is measured and laid out; without
            // this, getChildAt(1) would be null.
            list.measure(0, 0);
            list.layout(0, 0, 1000, 1000);
            list.getChildAt(1).performClick();

            // The switch posts the chosen CompanyInfo on the bus, where Home records it.
            assertEquals(second, home.heard);
            assertEquals("乙公司", ((TextView) page.findViewById(R.id.user_company)).getText().toString());
            assertEquals(View.GONE, page.findViewById(R.id.company_pop).getVisibility());
        } finally {
            EventBus.getDefault().unregister(home);
        }
    }

    /** Stands for the home screen, which takes the company switch from EventBus. */
    public static class Home {
        /**
         * The last CompanyInfo received; null until a post arrives.
         */
        CompanyInfo heard;

        @Subscribe
        public void onCompany(CompanyInfo info) {
            heard = info;
        }
    }

    /** The version page: the installed version is the newest, or the newer one is offered with an update button. */
    @Test
    public void versionPage() {
        VersionUpdateActivity latest = Robolectric.buildActivity(VersionUpdateActivity.class).setup().get();
        TextView desc = latest.findViewById(R.id.tv_desc);
        // The server answers the version check asynchronously, so the description is awaited.
        Backend.await("answer", () -> desc.getText().length() > 0);
        assertEquals(app.getString(R.string.version_is_latest), desc.getText().toString());

        // Publishing a newer version makes the next opened page offer the update.
        server.state().publishApp("9.0.0", 2, "新功能", server.baseUrl() + "app.apk");
        VersionUpdateActivity newer = Robolectric.buildActivity(VersionUpdateActivity.class).setup().get();
        Backend.await("button", () -> newer.findViewById(R.id.btn_update).getVisibility() == View.VISIBLE);
        assertTrue(((TextView) newer.findViewById(R.id.tv_desc)).getText().toString().contains("9.0.0"));
        newer.findViewById(R.id.btn_update).performClick();
        assertEquals(UpgradeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** Logout: the device's push registration is removed, the user is cleared, the login screen opens. */
    @Test
    public void logout() {
        // Push is initialised and registered so the server records a binding for the user, which
        // logout must remove.
        JPushInterface.init(app);
        PushMessageImpl.registerPush(app);
        AccountRoutes.AccountState accounts = server.state().area(AccountRoutes.AccountState.class);
        // Registration reaches the server asynchronously, so it is awaited before logging out.
        Backend.await("push bound", () -> accounts.pushRegistrations.containsKey(user.id));

        PersonalActivity page = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        page.findViewById(R.id.btn_logout).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(AppData.curUser());
        assertNull(UserSp.loadUser());
        // Unbinding completes after the screen has switched, so it is awaited.
        Backend.await("push unbound", () -> !accounts.pushRegistrations.containsKey(user.id));
    }

    /** Five taps on the avatar show the debug button, which uploads the note database under the person's id. */
    @Test
    public void databaseBackupUpload() throws Exception {
        // The upload target is started before the page is opened.
        QiniuStandIn.start();
        File db = app.getDatabasePath("audio_note.db");
        db.getParentFile().mkdirs();
        // A small file at the database path gives the backup something to upload.
        Files.write(db.toPath(), new byte[]{1, 2, 3});
        PersonalActivity page = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        View debug = page.findViewById(R.id.btn_debug);
        for (int i = 0; i < 4; i++) page.findViewById(R.id.user_avatar_bg).performClick();
        // Four taps are not enough; the debug button appears only on the fifth.
        assertFalse(debug.getVisibility() == View.VISIBLE);
        page.findViewById(R.id.user_avatar_bg).performClick();
        assertEquals(View.VISIBLE, debug.getVisibility());

        debug.performClick();
        // The uploaded name is the person id followed by _audio_note.db, and the completion toast
        // ends with it.
        String name = user.personId + "_audio_note.db";
        // String.valueOf turns a missing toast into "null", so the poll keeps running instead of
        // failing.
        Backend.await("uploaded", () -> String.valueOf(Toasts.latest()).endsWith(name));
        assertTrue(Toasts.latest().startsWith(app.getString(R.string.completed)));
    }
}
