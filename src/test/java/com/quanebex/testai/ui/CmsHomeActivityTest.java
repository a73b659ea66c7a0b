/*
 * Runs CmsHomeActivity against BackendServer with a signed-in user who has a name and a company.
 * startHome builds the activity and waits until the default app info has arrived, which serves as
 * the sign that start-up replies came in. The tests then follow start-up side effects, the base
 * network layer's settings, logout and company switching from PersonalActivity, the offline
 * banner, the bottom input, the manifest's actions, chat-file events on EventBus and reopening a
 * recording. tearDown resets the shared recording session, because that singleton outlives each
 * test.
 */
package com.quanebex.testai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.SimpleResponseCallback;

import com.calvotec.cms.ai.CmsSdk;
import com.calvotec.cms.ai.chat.GptsChatActivity;
import com.calvotec.cms.ai.chat.HomeTests;
import com.calvotec.cms.ai.chat.bean.AppInfo;
import com.calvotec.cms.ai.entity.ChatFile;
import com.calvotec.cms.ai.lib.R;
import com.calvotec.cms.ai.note.ActivityAiRecording;
import com.calvotec.cms.ai.note.AudioRecordSessionManager;
import com.calvotec.cms.ai.note.bean.SessionInfo;
import com.calvotec.cms.ai.utils.AudioRecordHandler;
import com.cms.AIVoice.testing.Backend;
import com.quanebex.testai.tool.AppData;
import com.quanebex.testai.util.UserSp;
import com.tencent.bugly.crashreport.CrashReport;

import cn.jpush.android.api.JPushInterface;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;
import stubs.backend.BackendState;

/** The home screen from its manifest entry, signed in, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CmsHomeActivityTest {
    @org.junit.Rule
    public final HomeTests.Screens screens = new HomeTests.Screens();
    private final Application app = org.robolectric.RuntimeEnvironment.getApplication();
    private BackendServer server;
    private BackendState.User user;

    @Before
    public void setUp() {
        server = Backend.start();
        // The user gets a name and a company before signIn, so signIn reuses it and the login
        // reply carries the name the header shows.
        user = server.state().addUser("13800000061");
        user.name = "王 小明";
        server.state().addCompany(user, "c61", "测试公司");
        Backend.signIn(server, "13800000061");
    }

    @After
    public void tearDown() {
        // -1 moves the singleton session off START, which
        // resumingWhileRecordingReopensTheRecording sets, so a later home start doesn't reopen a
        // recording.
        AudioRecordSessionManager.INSTANCE.currentSessionOf().setLocalRecordStatus(-1);
    }

    private CmsHomeActivity startHome() {
        CmsHomeActivity home = Robolectric.buildActivity(CmsHomeActivity.class).setup().get();
        // The default app info is set only from a server reply, so its arrival means start-up's
        // requests have run.
        Backend.await("the default app", () -> home.getViewModel().getDefaultAppInfo() != null);
        return home;
    }

    /** Start-up: the SDKs, the push registration bound for the user, the header and the three tabs. */
    @Test
    public void startUpBringsUpSdksHeaderAndTabs() {
        CmsHomeActivity home = startHome();
        // The push bind request goes out on its own after start-up, so it is awaited separately.
        Backend.await("push bound", () -> server.lastRequest("ai-user/jpush/bind") != null);

        String registrationId = JPushInterface.getRegistrationID(app);
        // The id must be non-empty first, so the next assertion can't pass by comparing two empty
        // ids.
        assertFalse(registrationId.isEmpty());
        assertEquals(registrationId, server.lastRequest("ai-user/jpush/bind").param("registrationId"));
        assertNotNull(CmsSdk.INSTANCE.getTtsEngineCreator());
        assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppID());
        // Crash reports are tagged with the signed-in user's personId.
        assertEquals(user.personId, CrashReport.getUserId());
        // The default uncaught-exception handler is checked by class name only, as one whose name
        // contains CrashUtils.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler().getClass().getName().contains("CrashUtils"));
        assertEquals("王 小明", ((TextView) home.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("测试公司", ((TextView) home.findViewById(R.id.tv_user_company)).getText().toString());
        // The pager must hold three tabs.
        assertEquals(3, ((ViewPager) home.findViewById(R.id.home_view_pager)).getAdapter().getCount());
    }

    /** Once home is up the base layer keeps the settings the app's start gave it: its headers, its login-code check. */
    @Test
    public void homeKeepsTheBaseLayerNetworkSettings() {
        com.bellalia.common.TestKit.signIn(server, "13800000061"); // the base layer's environment at the stand-in
        startHome();
        // The behavior token is replaced with one the server doesn't know, so the next request
        // fails as an expired login.
        CmsSdk.setBehaviorToken("expired-token"); // a token the server doesn't know
        // Any request through DcNet serves; the callbacks are empty because the test watches only
        // for the logout dialog.
        DcNet.with(app).doAsynRequest(RequestBean.builder().setMethod("GET").setUrl("appService/getLatestAppVersion"),
                new SimpleResponseCallback<String>() {
                    @Override
                    public void onSuccessful(String json, ResponseBean<String> bean) {
                    }

                    @Override
                    public void onFailure(int code, String message, String json, ResponseBean<String> bean) {
                    }
                });
        // Every shown dialog is searched for one containing the expected logout text.
        Backend.await("the logout dialog", () -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(dialog -> com.bellalia.common.TestKit.text(dialog, "登录已失效，请重新登录") != null));
        // The request must still carry the device header the app's start set.
        assertEquals("android", server.lastRequest("appService/getLatestAppVersion").header("device"));
        // The logout dialog is closed so it doesn't stay open for the next test.
        com.bellalia.common.TestKit.closeDialogs();
    }

    /** Logout on the personal page with home up: home doesn't store the old user again. */
    @Test
    public void logoutOnThePersonalPageLeavesNoUser() {
        startHome();
        // Logout runs on a new PersonalActivity while home is still up, and both the in-memory and
        // the saved user must be gone afterwards.
        Robolectric.buildActivity(PersonalActivity.class).setup().get().findViewById(R.id.btn_logout).performClick();
        assertNull(AppData.curUser());
        assertNull(UserSp.loadUser());
    }

    /** Another company picked on the personal page: home shows it and loads its apps again with its token. */
    @Test
    public void companyPickedOnThePersonalPageReloadsHome() {
        // The second company is added before home starts, so the list home loads holds two.
        BackendState.Company second = server.state().addCompany(user, "c62", "第二公司");
        com.blankj.utilcode.util.SPUtils.getInstance().put("company_id", "c61"); // the company home had last time
        CmsHomeActivity home = startHome();
        Backend.await("both companies", () -> CmsSdk.getCompanyList().size() == 2);

        PersonalActivity page = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        page.findViewById(R.id.user_company).performClick();
        RecyclerView companies = page.findViewById(R.id.company_recycle);
        // measure(0, 0) passes UNSPECIFIED specs; the 1000×1000 layout makes the list bind its
        // rows so a row can be found by its text.
        companies.measure(0, 0);
        companies.layout(0, 0, 1000, 1000);
        com.bellalia.common.TestKit.row(companies, "第二公司").performClick();

        assertEquals("第二公司", ((TextView) home.findViewById(R.id.tv_user_company)).getText().toString());
        // Passes once any default-app request has carried the second company's token.
        Backend.await("home reloaded for the company", () -> server.requests("gpts/gptApp/getDefaultApp").stream()
                .anyMatch(request -> second.token.equals(request.token())));
    }

    /** The default-network callback drives the offline banner; losing the network shows it at once. */
    @Test
    public void offlineBannerFollowsTheNetworkCallback() {
        CmsHomeActivity home = startHome();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The first registered callback is taken; the test relies on it being home's.
        ConnectivityManager.NetworkCallback callback = shadowOf(cm).getNetworkCallbacks().iterator().next();
        View banner = home.findViewById(R.id.home_network_disable_alert_layout);
        assertEquals(View.GONE, banner.getVisibility());

        // The active network is set to disconnected before the callback fires, so anything home
        // reads during onLost agrees with it.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        callback.onLost(cm.getActiveNetwork());
        assertEquals(View.VISIBLE, banner.getVisibility());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        callback.onAvailable(cm.getActiveNetwork());
        // Hiding happens only after a delayed check, so await moves the clock on until it runs.
        Backend.await("banner hidden after the delayed check", () -> banner.getVisibility() == View.GONE);
    }

    /** The bottom input's more button opens the default app's chat; before it is known a toast says so. */
    @Test
    public void bottomInputOpensTheDefaultAiChat() {
        // Built without startHome, so the default app can be cleared before its reply arrives and
        // the not-found branch can be reached.
        CmsHomeActivity home = Robolectric.buildActivity(CmsHomeActivity.class).setup().get();
        home.getViewModel().setDefaultAppInfo(null);
        home.findViewById(R.id.bottom_input_add).performClick();
        HomeTests.awaitToast(home.getString(R.string.default_app_not_found));

        // The reply may set the default app again later; this wait makes sure it has before the
        // second tap.
        Backend.await("the default app", () -> home.getViewModel().getDefaultAppInfo() != null);
        // Earlier starts are cleared, so the next started intent is the chat's.
        shadowOf(app).clearNextStartedActivities();
        home.findViewById(R.id.bottom_input_add).performClick();
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(GptsChatActivity.class.getName(), chat.getComponent().getClassName());
        AppInfo info = (AppInfo) chat.getSerializableExtra("app_info");
        assertEquals("1797246339600748546", info.getId());
        assertTrue(chat.getBooleanExtra("open_more", false));
    }

    /** The manifest's home actions: a report-writing request opens its plan's chat; an upgrade notice shows. */
    @Test
    public void homeActionsOpenThePlanChatAndTheUpgradeNotice() {
        // 86,400,000 ms is 24 h, so the plan ends a day after now.
        long end = System.currentTimeMillis() + 86_400_000L;
        String planId = server.state().area(stubs.backend.HomeRoutes.HomeState.class)
                .addPlan(user, "周报", "1910315182333370369", end).getString("id");
        // The intent matches the manifest's filter by action, default category and package;
        // resolveActivity confirms the manifest sends it to home.
        Intent action = new Intent(CmsHomeActivity.ACTION_DEFAULT).addCategory(Intent.CATEGORY_DEFAULT)
                .setPackage(app.getPackageName()).putExtra("bizType", "reportReportAiHelpWrite")
                .putExtra("data", "{\"reportPlanId\":\"" + planId + "\",\"reportPlanName\":\"周报\"}");
        assertEquals(CmsHomeActivity.class.getName(),
                action.resolveActivity(app.getPackageManager()).getClassName());

        // Starting home with this action must open the plan's chat, with the plan id as the
        // session and "workreport_plan" as its type.
        Robolectric.buildActivity(CmsHomeActivity.class, action).setup();
        AppInfo info = (AppInfo) HomeTests.awaitStarted(GptsChatActivity.class).getSerializableExtra("app_info");
        assertEquals(planId, info.getSessionId());
        assertEquals("workreport_plan", info.getSessionType());
        assertTrue(info.isWorkPlan());

        Intent upgrade = new Intent(CmsHomeActivity.ACTION_NOTIFY_UPGRADE).addCategory(Intent.CATEGORY_DEFAULT);
        assertEquals(CmsHomeActivity.class.getName(),
                upgrade.setPackage(app.getPackageName()).resolveActivity(app.getPackageManager()).getClassName());
        HomeTests.awaitAlert(Robolectric.buildActivity(CmsHomeActivity.class, upgrade).setup().get(),
                com.quanebex.testai.R.string.upgrade_tips);
    }

    /** A chat file known by its resource id is looked up and handed to a viewer through ArchiveUtils. */
    @Test
    public void chatFileEventOpensTheFile() throws Exception {
        startHome();
        ChatFile file = new ChatFile();
        // The file is uploaded first, so its resource id is one the server knows.
        file.resourceId = upload("周报.txt", "本周完成首页");
        file.name = "周报.txt";
        shadowOf(app).clearNextStartedActivities();
        // The event goes on the default EventBus, where the home screen receives it.
        EventBus.getDefault().post(file);

        // peek leaves the intent in the queue so the next line can take it.
        Backend.await("the viewer", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());

        // An id the server doesn't have, so home shows a toast instead of starting a viewer.
        file.resourceId = "404";
        EventBus.getDefault().post(file);
        HomeTests.awaitToast("文件不存在");
    }

    /** Uploads a file as a chat attachment is uploaded; its resource id. */
    private String upload(String name, String text) throws Exception {
        // A multipart form with one "file" part holding the UTF-8 text as text/plain, under the
        // given file name.
        okhttp3.RequestBody body = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM)
                .addFormDataPart("file", name, okhttp3.RequestBody.create(text.getBytes(java.nio.charset.StandardCharsets.UTF_8),
                        okhttp3.MediaType.get("text/plain"))).build();
        // The access-token header carries CmsSdk's token from sign-in.
        okhttp3.Request request = new okhttp3.Request.Builder().url(server.baseUrl() + "file/upDownload/uploadWholeFileReturnTokens")
                .header("access-token", CmsSdk.getGptsToken()).post(body).build();
        // try-with-resources closes the response; the resource id is read from data.resourceId in
        // the JSON reply.
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            return com.alibaba.fastjson.JSON.parseObject(response.body().string()).getJSONObject("data").getString("resourceId");
        }
    }

    /** Coming back to the home screen while a note is recording reopens the recording screen. */
    @Test
    public void resumingWhileRecordingReopensTheRecording() {
        // The singleton session is set to START before home starts; on resuming, home reopens
        // ActivityAiRecording with the record id as its sessionId.
        SessionInfo session = AudioRecordSessionManager.INSTANCE.currentSessionOf();
        session.setRecordId("rec-1");
        session.setLocalRecordStatus(AudioRecordHandler.Status.START.ordinal());
        Robolectric.buildActivity(CmsHomeActivity.class).setup();
        assertEquals("rec-1", HomeTests.awaitStarted(ActivityAiRecording.class).getStringExtra("sessionId"));
    }
}
