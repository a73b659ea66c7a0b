/*
 * Drives the home screen's chat history drawer against a backend started for each test. Sessions
 * are seeded into GptsState with backdated update times, and the drawer is opened through the
 * home's more button. Assertions then read its RecyclerView rows and the activities those rows
 * start. setUp signs a user in and keeps the GptsState area, which session() writes and the rename
 * and delete test reads back. openDrawer must run after seeding, because the drawer shows only
 * what its own fetch returns. The app centre and recent apps screens are built directly and
 * checked the same way.
 */
package com.calvotec.cms.ai.chat.helper;

import static com.calvotec.cms.ai.chat.HomeTests.awaitStarted;
import static com.calvotec.cms.ai.chat.HomeTests.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvotec.cms.ai.chat.AppCenterActvity;
import com.calvotec.cms.ai.chat.GptsChatActivity;
import com.calvotec.cms.ai.chat.HomeActivity;
import com.calvotec.cms.ai.chat.HomeTests;
import com.calvotec.cms.ai.chat.RecentAppActvity;
import com.calvotec.cms.ai.chat.bean.AppInfo;
import com.calvotec.cms.ai.chat.bean.ChatHistorySessionInfo;
import com.calvotec.cms.ai.lib.R;
import com.cms.AIVoice.testing.Backend;
import com.quanebex.testai.ui.CmsHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendServer;
import stubs.backend.BackendState;
import stubs.backend.GptsState;

/** The chat history drawer of the home screen, and the recent apps and app centre it leads to. */
@RunWith(RobolectricTestRunner.class)
public class ChatHistoryHelperTest {
    @org.junit.Rule
    public final HomeTests.Screens screens = new HomeTests.Screens();
    /**
     * Milliseconds in a day, 24 × 60 × 60 × 1000 = 86,400,000. An age of DAY puts a session's
     * update one day back, and 3 * DAY puts it three days back.
     */
    private static final long DAY = 86_400_000L;
    private BackendServer server;
    private BackendState.User user;
    private GptsState gpts;

    @Before
    public void setUp() {
        server = Backend.start();
        user = HomeTests.signIn(server, "13800000063");
        gpts = server.state().area(GptsState.class);
    }

    /**
     * Creates a session for the signed-in user on the app with the given id and moves its updated
     * time back by age milliseconds. That time is what the drawer orders and groups by day, so an
     * age of 0 makes the session the newest.
     */
    private GptsState.Session session(String appId, String name, long age) {
        GptsState.Session session = gpts.newSession(user, gpts.apps.get(appId), name);
        session.updated = System.currentTimeMillis() - age;
        return session;
    }

    /**
     * Returns the home screen with the drawer open and the drawer's own fetch rendered. It first
     * waits for the banner request and the default app, so the home's earlier fetch is already
     * counted before the click.
     */
    private HomeActivity openDrawer() {
        HomeActivity home = Robolectric.buildActivity(CmsHomeActivity.class).setup().get();
        // the home screen fetches the history itself once it knows the company; the drawer shows what it fetches last
        Backend.await("the home's fetches", () -> server.lastRequest("gpts/banner/getActivityList") != null
                && home.getViewModel().getDefaultAppInfo() != null);
        HomeTests.settle();
        // Baseline count of history requests. The await after the click needs one more than this,
        // so the home's earlier fetch cannot satisfy it.
        int fetched = server.requests("gpts/session/getRecentUsageSession").size();
        home.findViewById(R.id.btn_more).performClick();
        Backend.await("the drawer's fetch", () -> server.requests("gpts/session/getRecentUsageSession").size() > fetched);
        HomeTests.settle();
        return home;
    }

    /**
     * In these tests row 0 of this list is the header with the recent apps and buttons, and
     * sessions follow it.
     */
    private static RecyclerView history(HomeActivity home) {
        return home.findViewById(R.id.lv_history);
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.tv_chat_name)).getText().toString();
    }

    /** Sessions by day with a caption over each day's first, and the recent apps in the header. */
    @Test
    public void drawerListsSessionsByDayAndRecentApps() {
        session("1797246339600748546", "今天的问题", 0);
        session("1910315182333370369", "反馈", 60_000);
        session("1797246339600748546", "昨天的问题", DAY);
        session("1910000000000000006", "上周的合同", 3 * DAY);
        HomeActivity home = openDrawer();
        RecyclerView list = history(home);
        // Five rows: the header plus the four seeded sessions, newest first.
        Backend.await("the sessions", () -> list.getAdapter().getItemCount() == 5);

        assertEquals("今天的问题", name(item(list, 1)));
        // Both of today's sessions share one caption: the newest (age 0) at row 1 shows tv_time,
        // and the one a minute older at row 2 hides it.
        assertEquals(View.VISIBLE, item(list, 1).findViewById(R.id.tv_time).getVisibility());
        assertEquals(View.GONE, item(list, 2).findViewById(R.id.tv_time).getVisibility());
        // The session one DAY old starts a new day, so row 3 carries the yesterday caption.
        assertEquals(home.getString(R.string.yesterday), ((TextView) item(list, 3).findViewById(R.id.tv_time)).getText());
        ViewGroup recent = item(list, 0).findViewById(R.id.history_head_reccent_app_container);
        // Three recent apps although four sessions were seeded: the two sessions on the same app
        // count once, and the app of the newest session comes first.
        Backend.await("the recent apps", () -> recent.getChildCount() == 3);
        assertEquals("通用助手", ((TextView) recent.getChildAt(0).findViewById(R.id.recent_app_item_name)).getText());

        // Clicking a session row starts the chat with that session passed as the session_info
        // extra.
        item(list, 3).findViewById(R.id.layout_chat_name).performClick();
        ChatHistorySessionInfo opened = (ChatHistorySessionInfo) awaitStarted(GptsChatActivity.class)
                .getSerializableExtra("session_info");
        assertEquals("昨天的问题", opened.getName());
    }

    /** A long press offers rename and delete; both reach the server and the drawer shows the result. */
    @Test
    public void renameAndDeleteASession() {
        GptsState.Session kept = session("1797246339600748546", "旧名字", 0);
        GptsState.Session dropped = session("1797246339600748546", "要删除的", 60_000);
        HomeActivity home = openDrawer();
        RecyclerView list = history(home);
        // Header plus two sessions. kept has age 0 and sorts above dropped, so kept is row 1 and
        // dropped is row 2.
        Backend.await("the sessions", () -> list.getAdapter().getItemCount() == 3);

        item(list, 1).findViewById(R.id.layout_chat_name).performLongClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        // Edit turns row 1 itself into an editor with its own text field and confirm button,
        // rather than opening a second dialog.
        menu.findViewById(R.id.btn_edit).performClick();
        ((TextView) item(list, 1).findViewById(R.id.et_name)).setText("新名字");
        item(list, 1).findViewById(R.id.btn_edit_confirm).performClick();
        Backend.await("renamed", () -> "新名字".equals(name(item(list, 1))));
        // The rename reached the server's session, and the row's editor is hidden again
        // afterwards.
        assertEquals("新名字", kept.name);
        assertEquals(View.GONE, item(list, 1).findViewById(R.id.layout_edit).getVisibility());

        item(list, 2).findViewById(R.id.layout_chat_name).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_del).performClick();
        // Deleting leaves the header and one session, and the session is also gone from the
        // server's map.
        Backend.await("deleted", () -> list.getAdapter().getItemCount() == 2);
        assertTrue(!gpts.sessions.containsKey(dropped.id));
    }

    /** The header's buttons: a new chat with the default app, and the app centre. */
    @Test
    public void newChatAndAppCentre() {
        // No sessions are seeded, so the header is the only row.
        HomeActivity home = openDrawer();
        View header = item(history(home), 0);
        header.findViewById(R.id.btn_new_chat).performClick();
        // The new chat button opens the default app, which openDrawer already waited for.
        assertEquals("1797246339600748546",
                ((AppInfo) awaitStarted(GptsChatActivity.class).getSerializableExtra("app_info")).getId());
        header.findViewById(R.id.history_head_app_center).performClick();
        awaitStarted(AppCenterActvity.class);
    }

    /** The app centre: a tab per category; a tab lists that category's apps. */
    @Test
    public void appCentreListsAppsPerCategory() {
        // The app centre fetches its categories on its own, so no drawer is needed.
        AppCenterActvity centre = Robolectric.buildActivity(AppCenterActvity.class).setup().get();
        ViewGroup tabs = centre.findViewById(R.id.app_center_tab_container);
        RecyclerView apps = centre.findViewById(R.id.app_center_recycle);
        // Four category tabs, with the first tab selected and showing its single app.
        Backend.await("the first category's apps", () -> tabs.getChildCount() == 4 && apps.getAdapter().getItemCount() == 1);
        tabs.getChildAt(1).performClick();
        // The second tab's category holds two apps, and its second row opens that app in the chat.
        Backend.await("the office apps", () -> apps.getAdapter().getItemCount() == 2);
        item(apps, 1).performClick();
        assertEquals("1910000000000000006",
                ((AppInfo) awaitStarted(GptsChatActivity.class).getSerializableExtra("app_info")).getId());
    }

    /** Recent apps (declared, started by nothing in the app): the apps of the user's sessions; a row opens its app. */
    @Test
    public void recentAppsListTheAppsInUse() {
        // Sessions on two different apps; the second session's app was used a day more recently.
        session("1910315182333370369", "反馈", DAY);
        session("1797246339600748546", "问题", 0);
        RecentAppActvity recent = Robolectric.buildActivity(RecentAppActvity.class).setup().get();
        RecyclerView apps = recent.findViewById(R.id.recent_recycle);
        // Each app appears once, ordered by its latest session: the app used now is row 0 and the
        // one used a day ago is row 1.
        Backend.await("the recent apps", () -> apps.getAdapter().getItemCount() == 2);
        assertEquals("通用助手", ((TextView) item(apps, 0).findViewById(R.id.app_name)).getText());
        item(apps, 1).performClick();
        assertEquals("1910315182333370369",
                ((AppInfo) awaitStarted(GptsChatActivity.class).getSerializableExtra("app_info")).getId());
    }
}
