/*
 * Feeds link strings and JSON route strings to Router and checks which activity it starts and with
 * which extras, using a RecentAppActvity built after a backend start and sign-in as the calling
 * screen. route asserts that routerByUrl returned true and takes the next started intent from that
 * screen's shadow, so each assertion sees the intent of the call just made. File links are seen
 * through an EventBus subscriber, business pages through the backend's HomeState configuration
 * fetched by HomeViewModel, and input that cannot be routed through an alert or a notice intent to
 * the home activity.
 */
package com.calvotec.cms.ai.router;

import static com.calvotec.cms.ai.chat.HomeTests.awaitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calvotec.cms.ai.CmsSdk;
import com.calvotec.cms.ai.bridge.AppLightActivity;
import com.calvotec.cms.ai.chat.GptsChatActivity;
import com.calvotec.cms.ai.chat.HomeTests;
import com.calvotec.cms.ai.chat.RecentAppActvity;
import com.calvotec.cms.ai.chat.bean.AppInfo;
import com.calvotec.cms.ai.chat.viewmodel.HomeViewModel;
import com.calvotec.cms.ai.contract.ContractManagerActivity;
import com.calvotec.cms.ai.entity.ChatFile;
import com.calvotec.cms.ai.lib.R;
import com.calvotec.cms.ai.note.AiNoteSplashActivity;
import com.calvotec.cms.ai.pending.PendingHomeActivity;
import com.calvotec.cms.ai.practice.ActivityPractice;
import com.calvotec.cms.ai.translate.TranslatePrettyActivity;
import com.cms.AIVoice.testing.Backend;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendServer;
import stubs.backend.HomeRoutes.HomeState;

/** Links and JSON routes as the app's lists, banners, pushes and notifications hand them to the router. */
@RunWith(RobolectricTestRunner.class)
public class RouterTest {
    @org.junit.Rule
    public final HomeTests.Screens screens = new HomeTests.Screens();
    private BackendServer server;
    private RecentAppActvity screen;

    @Before
    public void setUp() {
        server = Backend.start();
        HomeTests.signIn(server, "13800000064");
        screen = Robolectric.buildActivity(RecentAppActvity.class).setup().get();
        // Intents started while the screen was set up are cleared, so the first
        // getNextStartedActivity in a test returns the routed one.
        shadowOf(screen.getApplication()).clearNextStartedActivities();
    }

    private Intent route(String link) {
        // The fourth argument is the app name, which reappears as the AppInfo name in the gpts
        // case.
        assertTrue(Router.routerByUrl(screen, link, "", "翻译助手"));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull(link, next);
        return next;
    }

    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** app:// links open the native screens; gpts and goIm open chats. */
    @Test
    public void appLinksOpenTheirScreens() {
        assertEquals(TranslatePrettyActivity.class.getName(), target(route("app://faceToFaceTranslation")));
        assertEquals(ActivityPractice.class.getName(), target(route("app://goStudy")));
        assertEquals(AiNoteSplashActivity.class.getName(), target(route("app://aiSmartNote")));
        assertEquals(PendingHomeActivity.class.getName(), target(route("app://viewReport")));
        // Query parameters become string extras, so templateId=7 arrives as the string 7.
        Intent contracts = route("app://contracts?templateId=7&formTemplateId=8");
        assertEquals(ContractManagerActivity.class.getName(), target(contracts));
        assertEquals("7", contracts.getStringExtra("templateId"));
        // workReport opens a page given by a url extra pointing at the work-report page.
        assertTrue(route("app://workReport").getStringExtra("url").contains("dingding-work-report-h5/web/dist/#/index"));

        AppInfo gpts = (AppInfo) route("app://gpts?appId=1797246339600748546").getSerializableExtra("app_info");
        assertEquals("1797246339600748546", gpts.getId());
        assertEquals("翻译助手", gpts.getName());
        // chatId=workReport_42 is split: 42 becomes the session id and the business type becomes
        // work_plan_detail.
        AppInfo im = (AppInfo) route("app://goIm?chatId=workReport_42&name=周报").getSerializableExtra("app_info");
        assertEquals("42", im.getSessionId());
        assertEquals("work_plan_detail", im.getBusinessType());
    }

    /** huibao:// opens the report page; fujian:// and fanyi:// post the file; web links open in the web screen. */
    @Test
    public void fileReportAndWebLinks() {
        String report = route("huibao://report?id=5").getStringExtra("url");
        // The link's id appears as reportId in the page's hash route, after the gpts token and
        // isFromApp=1.
        assertTrue(report.contains("#/reportDetail?xgToken=" + CmsSdk.getGptsToken() + "&isFromApp=1&reportId=5"));

        // posted is read after unregistering, so only the two router calls inside try add to it;
        // unregistering in finally keeps this subscriber off the default bus for later tests.
        Files subscriber = new Files();
        List<ChatFile> posted = subscriber.posted;
        EventBus.getDefault().register(subscriber);
        try {
            assertTrue(Router.routerByUrl(screen, "fujian://file?id=300&filename=a.pdf", "", ""));
            assertTrue(Router.routerByUrl(screen, "fanyi://file?id=301&filename=b.txt", "", ""));
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
        // Posts arrive in call order: index 0 comes from the fujian link with resource id 300,
        // index 1 from the fanyi link with the name b.txt.
        assertEquals("300", posted.get(0).resourceId);
        assertEquals("b.txt", posted.get(1).name);

        // A web link that already has a query gets &timestamp= appended and no token.
        assertTrue(route("https://web.example/page?a=1").getStringExtra("url").startsWith("https://web.example/page?a=1&timestamp="));
        // With innerhttps as the third argument, the page gets both xgToken and token, each set to
        // the gpts token.
        assertTrue(Router.routerByUrl(screen, "https://web.example/in", "innerhttps", ""));
        assertTrue(shadowOf(screen).getNextStartedActivity().getStringExtra("url")
                .contains("in?xgToken=" + CmsSdk.getGptsToken() + "&token=" + CmsSdk.getGptsToken()));
        // A dingding-document-database path on the backend's own host ends with token and xgToken,
        // both the gpts token.
        String doc = route(server.baseUrl() + "dingding-document-database/d1?x=1").getStringExtra("url");
        assertTrue(doc.endsWith("&token=" + CmsSdk.getGptsToken() + "&xgToken=" + CmsSdk.getGptsToken()));
        // the same path on another host gets no token
        String elsewhere = route("https://other.example/dingding-document-database/d1?x=1").getStringExtra("url");
        assertTrue(elsewhere, elsewhere.startsWith("https://other.example/dingding-document-database/d1?x=1&timestamp="));
    }

    /** Receives the chat files the router posts (as the home screen does). */
    public static class Files {
        final List<ChatFile> posted = new ArrayList<>();

        @Subscribe
        public void onFile(ChatFile file) {
            posted.add(file);
        }
    }

    /** Links by parameters: a report, a plan, a business page from the server's configuration (or a notice). */
    @Test
    public void parameterLinksOpenReportsPlansAndBusinessPages() {
        // linkType=1 with reportId opens a report page and with planId a plan page; only the
        // started URL is checked, not the return value.
        Router.routerByUrl(screen, "/share?linkType=1&reportId=9", "", "");
        assertTrue(shadowOf(screen).getNextStartedActivity().getStringExtra("url").contains("reportId=9"));
        Router.routerByUrl(screen, "/share?linkType=1&planId=8", "", "");
        assertTrue(shadowOf(screen).getNextStartedActivity().getStringExtra("url").contains("#/planDetail?"));

        // The template with {bizId} is registered on the backend, the cached list is cleared and
        // fetched again, and the wait ensures the cache holds contract before routing.
        server.state().area(HomeState.class).business.put("contract", "https://web.example/contract?id={bizId}");
        HomeViewModel.clearBusinessConfigList();
        new HomeViewModel(screen.getApplication()).fetchBusinessConfigList();
        Backend.await("the business pages", () -> HomeViewModel.getBusinessUrl("contract", "1") != null);
        // info is URL-encoded JSON giving the type, id and display name; bizId 77 replaces
        // {bizId}, giving the URL asserted below.
        String info = android.net.Uri.encode("{\"typeId\":\"contract\",\"bizId\":\"77\",\"name\":\"合同\"}");
        assertTrue(Router.routerByUrl(screen, "/b?linkType=business&info=" + info, "", ""));
        assertEquals("https://web.example/contract?id=77", shadowOf(screen).getNextStartedActivity().getStringExtra("url"));

        // hr has no configured page, so the not-supported toast carrying the name from the JSON is
        // expected.
        String unknown = android.net.Uri.encode("{\"typeId\":\"hr\",\"bizId\":\"1\",\"name\":\"人事\"}");
        Router.routerByUrl(screen, "/b?linkType=business&info=" + unknown, "", "");
        HomeTests.awaitToast(screen.getString(R.string.not_support_business, "人事"));
    }

    /** JSON routes by bizType: a named native screen with its parameters, an AI app, a web page with the token. */
    @Test
    public void jsonRoutesByBizType() {
        // action is package/class, and params become string extras, so tab=exam arrives on the
        // ActivityPractice intent.
        Router.routerByJsonParams(screen, "{\"bizType\":\"native_app\",\"action\":\"" + screen.getPackageName() + "/"
                + ActivityPractice.class.getName() + "\",\"params\":{\"tab\":\"exam\"}}");
        Intent nativeApp = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityPractice.class.getName(), target(nativeApp));
        assertEquals("exam", nativeApp.getStringExtra("tab"));

        // data is itself a JSON string nested in the route, so its quotes are escaped twice in the
        // Java literal.
        Router.routerByJsonParams(screen, "{\"bizType\":\"gpts_app\",\"data\":\"{\\\"appId\\\":\\\"1910315182333370369\\\"}\"}");
        AppInfo app = (AppInfo) shadowOf(screen).getNextStartedActivity().getSerializableExtra("app_info");
        assertEquals("1910315182333370369", app.getId());
        assertTrue(app.getShowHistory());

        // Here the extra true argument comes with FLAG_ACTIVITY_NEW_TASK on the started intent,
        // and needToken true appends workToken set to the gpts token as the first query parameter.
        Router.routerByJsonParams(screen, "{\"bizType\":\"open_url\",\"url\":\"https://web.example/a\",\"needToken\":true}", true);
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(AppLightActivity.class.getName(), target(page));
        assertEquals("https://web.example/a?workToken=" + CmsSdk.getGptsToken(), page.getStringExtra("url"));
        assertTrue((page.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Without needToken the URL is passed on unchanged.
        Router.routerByJsonParams(screen, "{\"bizType\":\"open_url\",\"url\":\"https://web.example/b\"}");
        assertEquals("https://web.example/b", shadowOf(screen).getNextStartedActivity().getStringExtra("url"));
    }

    /** What can't be routed tells the user to upgrade: a dialog over the screen, or the home screen's notice. */
    @Test
    public void unknownRoutesAskForAnUpgrade() {
        // checkActivities(true) makes Robolectric throw ActivityNotFoundException for an activity
        // the manifest does not declare, as a device would, so the missing class leads to the
        // upgrade alert.
        shadowOf(screen.getApplication()).checkActivities(true);
        Router.routerByJsonParams(screen, "{\"bizType\":\"native_app\",\"action\":\"" + screen.getPackageName()
                + "/com.example.Missing\"}");
        HomeTests.awaitAlert(screen, R.string.upgrade_tips);


        // An unknown bizType with the extra true argument starts an intent with the upgrade notice
        // action, and that intent must resolve to CmsHomeActivity.
        Router.routerByJsonParams(screen, "{\"bizType\":\"video_call\"}", true);
        Intent notice = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.calvotec.cms.home.notify.upgrade", notice.getAction());
        assertEquals(com.quanebex.testai.ui.CmsHomeActivity.class.getName(),
                notice.resolveActivity(screen.getPackageManager()).getClassName());
    }
}
