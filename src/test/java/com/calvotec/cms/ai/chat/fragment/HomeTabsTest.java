/*
 * Drives CmsHomeActivity against the stub backend's home and gpts state to check each tab and the
 * pages it opens. setUp signs in a company user and keeps the HomeState and GptsState areas, which
 * each test seeds before start() builds the activity. start() then waits until all five home lists
 * in the view model have loaded. fragment() polls the fragment manager for a created fragment of a
 * given type, HomeTests.item lays a list out before a row is clicked, and HomeTests.awaitStarted
 * shows which screen a click opened. The Screens rule keeps file and EventBus state from leaking
 * between tests, since each test builds a new home screen.
 */
package com.calvotec.cms.ai.chat.fragment;

import static com.calvotec.cms.ai.chat.HomeTests.awaitStarted;
import static com.calvotec.cms.ai.chat.HomeTests.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSONObject;
import com.calvotec.cms.ai.chat.GptsChatActivity;
import com.calvotec.cms.ai.chat.HomeActivity;
import com.calvotec.cms.ai.chat.HomeTests;
import com.calvotec.cms.ai.chat.bean.AppInfo;
import com.calvotec.cms.ai.lib.R;
import com.calvotec.cms.ai.practice.ActivityPractice;
import com.calvotec.cms.ai.translate.TranslatePrettyActivity;
import com.cms.AIVoice.testing.Backend;
import com.quanebex.testai.ui.CmsHomeActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendServer;
import stubs.backend.BackendState;
import stubs.backend.GptsState;
import stubs.backend.HomeRoutes.HomeState;

/** The home screen's tabs and the pages they open, from the home screen's start. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
    /**
     * JUnit needs a rule field to be public; this rule runs around every test below.
     */
    @org.junit.Rule
    public final HomeTests.Screens screens = new HomeTests.Screens();
    /**
     * One day in milliseconds, used to end plans a day after or a day before the current time.
     */
    private static final long DAY = 86_400_000L;
    private BackendServer server;
    private BackendState.User user;
    private HomeState home;
    private GptsState gpts;

    @Before
    public void setUp() {
        server = Backend.start();
        user = HomeTests.signIn(server, "13800000062");
        home = server.state().area(HomeState.class);
        gpts = server.state().area(GptsState.class);
    }

    private HomeActivity start() {
        HomeActivity activity = Robolectric.buildActivity(CmsHomeActivity.class).setup().get();
        // All five LiveData values must be non-null. An empty list still counts as loaded; only
        // null means the reply has not arrived yet.
        Backend.await("the home lists", () -> activity.getViewModel().getRecommendAppList().getValue() != null
                && activity.getViewModel().getFasterAppList().getValue() != null
                && activity.getViewModel().getWorkbenchAppList().getValue() != null
                && activity.getViewModel().getPendingOverdueList().getValue() != null
                && activity.getViewModel().getQuestionnaireList().getValue() != null);
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(HomeActivity activity, Class<T> type) {
        // Only fragments that already have a view count, so the fragment returned below is created
        // and requireView succeeds. If several match, the first in the manager's order is taken.
        Backend.await(type.getSimpleName(), () -> activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> type.isInstance(f) && f.getView() != null));
        return (T) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> type.isInstance(f) && f.getView() != null).findFirst().get();
    }

    private static RecyclerView list(Fragment fragment, int id) {
        return fragment.requireView().findViewById(id);
    }

    private static JSONObject fastApp(String id, String name, String link) {
        // fastjson's JSONObject(true) keeps the keys in insertion order. Every seeded app is
        // marked deletable.
        return new JSONObject(true).fluentPut("id", id).fluentPut("name", name).fluentPut("protocolPath", link)
                .fluentPut("allowDelete", true);
    }

    private String plan(String name, long end) {
        // The plan's type id is passed through unchanged. The id read from the returned JSON is
        // the one later compared with the chat's session id.
        return home.addPlan(user, name, "1910315182333370369", end).getString("id");
    }

    /** Home tab: banner, fast apps, the top three open reports of four, the questionnaires; each opens its page. */
    @Test
    public void homeTabShowsBannerFastAppsTopReportsAndQuestionnaires() {
        home.fastApps.put(user.id, List.of(fastApp("wb2", "学习中心", "app://goStudy")));
        // Five plans are seeded. Four end a day from now and one ended a day ago, which matches
        // the title counting 4. The list below is expected to hold 3 rows.
        String first = plan("日报", System.currentTimeMillis() + DAY);
        plan("周报", System.currentTimeMillis() + DAY);
        plan("月报", System.currentTimeMillis() - DAY);
        String reported = plan("季报", System.currentTimeMillis() + DAY);
        plan("年报", System.currentTimeMillis() + DAY);
        // A report under the key r1 points at the plan held in reported, marking that plan as
        // reported.
        gpts.reports.put("r1", new JSONObject().fluentPut("planId", reported));
        HomeActivity activity = start();
        HomeFragment tab = fragment(activity, HomeFragment.class);
        View view = tab.requireView();

        assertEquals(View.VISIBLE, view.findViewById(R.id.home_banner).getVisibility());
        // One fast app was seeded for this user, so the grid holds exactly one row.
        assertEquals(1, list(tab, R.id.fast_app_recycler).getAdapter().getItemCount());
        assertEquals(3, list(tab, R.id.report_container).getAdapter().getItemCount());
        assertTrue(((TextView) view.findViewById(R.id.reports_titls)).getText().toString().contains("4"));
        assertEquals(1, list(tab, R.id.questionnaire_list).getAdapter().getItemCount());
        // With reports and a questionnaire present, the recommended section stays hidden. The next
        // test shows the opposite case.
        assertEquals(View.GONE, view.findViewById(R.id.recommend_app_layout).getVisibility());

        item(list(tab, R.id.fast_app_recycler), 0).performClick();
        awaitStarted(ActivityPractice.class);
        // The banner pager is looked up now, and its first child's image is clicked at the end of
        // the test.
        ViewGroup pager = view.findViewById(R.id.lvp_banner);
        item(list(tab, R.id.report_container), 0).findViewById(R.id.pending_item_write).performClick();
        AppInfo plan = (AppInfo) awaitStarted(GptsChatActivity.class).getSerializableExtra("app_info");
        // The first report row is the daily plan, and its id becomes the chat's session id.
        assertEquals(first, plan.getSessionId());
        assertEquals("日报", plan.getWorkPlanName());
        item(list(tab, R.id.questionnaire_list), 0).findViewById(R.id.questionnaire_item_write).performClick();
        AppInfo survey = (AppInfo) awaitStarted(GptsChatActivity.class).getSerializableExtra("app_info");
        // The questionnaire row opens the app with this id. The next test removes this same app to
        // leave no questionnaire.
        assertEquals("1910000000000000011", survey.getId());
        pager.getChildAt(0).findViewById(R.id.image).performClick();
        awaitStarted(ActivityPractice.class);
    }

    /** With no open report and no questionnaire, the recommended apps show instead; one opens its chat. */
    @Test
    public void recommendedAppsShowWhenNothingIsOpen() {
        // Removing this app leaves no questionnaire, and no plans are seeded, so with nothing open
        // the recommended section is expected to show.
        gpts.apps.remove("1910000000000000011");
        HomeActivity activity = start();
        HomeFragment tab = fragment(activity, HomeFragment.class);
        assertEquals(View.VISIBLE, tab.requireView().findViewById(R.id.recommend_app_layout).getVisibility());
        assertEquals(View.GONE, tab.requireView().findViewById(R.id.home_report_layout).getVisibility());
        RecyclerView recommended = list(tab, R.id.recommend_app_list);
        // The default backend state offers two recommended apps, and the first opens the chat of
        // the app with the id checked below.
        assertEquals(2, recommended.getAdapter().getItemCount());
        item(recommended, 0).performClick();
        assertEquals("1797246339600748546",
                ((AppInfo) awaitStarted(GptsChatActivity.class).getSerializableExtra("app_info")).getId());
    }

    /** Workbench tab: group titles with their apps; an app opens its screen by its link. */
    @Test
    public void workbenchListsGroupsAndOpensTheirApps() {
        WorkbenchFragment tab = fragment(start(), WorkbenchFragment.class);
        RecyclerView apps = list(tab, R.id.workbench_recycler_view);
        // The 7 rows count group titles as well as apps. Row 0 is the first group's title, and row
        // 1 is that group's first app.
        assertEquals(7, apps.getAdapter().getItemCount());
        assertEquals("效率工具", ((TextView) item(apps, 0).findViewById(R.id.title)).getText().toString());
        item(apps, 1).performClick();
        awaitStarted(TranslatePrettyActivity.class);
    }

    /** AI centre tab: a tab per category with its app count; choosing one lists its apps. */
    @Test
    public void aiCentreListsAppsPerCategory() {
        AiCenterFragment tab = fragment(start(), AiCenterFragment.class);
        ViewGroup tabs = tab.requireView().findViewById(R.id.app_center_tab_container);
        // A category's apps load after the tabs are built, so the wait comes before the tab count
        // is checked.
        Backend.await("the first category's apps", () -> tab.adapter.getItemCount() >= 1);
        // There are 4 category tabs. The third, at index 2, is the study category, which lists two
        // apps.
        assertEquals(4, tabs.getChildCount());
        assertTrue(((TextView) tabs.getChildAt(2)).getText().toString().contains("学习"));
        tabs.getChildAt(2).performClick();
        Backend.await("the study apps", () -> tab.adapter.getItemCount() == 2);
        assertEquals("安全知识练习", ((TextView) item(list(tab, R.id.ai_center_recycler_view), 0)
                .findViewById(R.id.app_name)).getText().toString());
    }

    /**
     * Fast-app settings: an app picked from the workbench and one found by search join the saved ones; a drag
     * reorders them; saving stores them in the grid's order.
     */
    @Test
    public void fastAppSettingsAddSearchReorderAndSave() throws Exception {
        home.fastApps.put(user.id, new ArrayList<>(List.of(fastApp("wb2", "学习中心", "app://goStudy"),
                fastApp("wb3", "智能会记", "app://aiSmartNote"))));
        HomeActivity activity = start();
        fragment(activity, HomeFragment.class).requireView().findViewById(R.id.btn_fast_app_setting).performClick();
        CommonAppSettingsFragment settings = fragment(activity, CommonAppSettingsFragment.class);
        RecyclerView grid = list(settings, R.id.rv_apps_grid);
        // Two saved apps plus the trailing add button make 3 items, so index 2 is the add button.
        Backend.await("the saved apps and the add button", () -> grid.getAdapter().getItemCount() == 3);

        item(grid, 2).performClick();
        AddCommonAppFragment add = fragment(activity, AddCommonAppFragment.class);
        RecyclerView choices = list(add, R.id.rv_apps);
        // The add page offers 5 workbench apps, and the first one is picked.
        Backend.await("the workbench apps", () -> choices.getAdapter().getItemCount() == 5);
        item(choices, 0).performClick();
        add.requireView().findViewById(R.id.tab_ai_center).performClick();
        add.requireView().findViewById(R.id.et_search).performClick();
        AiSearchFragment search = fragment(activity, AiSearchFragment.class);
        ((TextView) search.requireView().findViewById(R.id.et_search)).setText("通用");
        RecyclerView found = list(search, R.id.rv_search_result);
        Backend.await("the search result", () -> found.getAdapter().getItemCount() == 1);
        item(found, 0).performClick();
        search.requireView().findViewById(R.id.btn_confirm).performClick();
        add.requireView().findViewById(R.id.btn_confirm).performClick();

        CommonAppSettingsFragment back = fragment(activity, CommonAppSettingsFragment.class);
        RecyclerView grid2 = list(back, R.id.rv_apps_grid);
        Backend.await("four apps and the add button", () -> grid2.getAdapter().getItemCount() == 5);
        ItemTouchHelper.Callback drag = dragCallback(grid2);
        // Laying out the grid creates the view holders at positions 0 and 2 that onMove needs.
        item(grid2, 0);
        // The callback is called directly, as a drag would call it. The expected saved order is
        // the grid 学习中心, 智能会记, 面对面翻译, 通用助手 with its first app moved to index 2.
        drag.onMove(grid2, grid2.findViewHolderForAdapterPosition(0), grid2.findViewHolderForAdapterPosition(2));
        back.requireView().findViewById(R.id.btn_save).performClick();
        Backend.await("saved", () -> server.lastRequest("gpts/workbench/saveUserWorkbenchAppList") != null);
        List<String> names = new ArrayList<>();
        // Names are collected in the order of the request's appList, so the assert checks the
        // order that was sent.
        server.lastRequest("gpts/workbench/saveUserWorkbenchAppList").json().getJSONArray("appList")
                .forEach(app -> names.add(((JSONObject) app).getString("name")));
        assertEquals(List.of("智能会记", "面对面翻译", "学习中心", "通用助手"), names);
    }

    /** At most eight fast apps: picks beyond the room left are refused, and a full grid refuses to add more. */
    @Test
    public void fastAppsStopAtEight() {
        // Seven saved apps leave room for exactly one more under the limit of eight.
        List<JSONObject> seven = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            seven.add(fastApp("x" + i, "应用" + i, "app://goStudy"));
        }
        home.fastApps.put(user.id, seven);
        HomeActivity activity = start();
        fragment(activity, HomeFragment.class).requireView().findViewById(R.id.btn_fast_app_setting).performClick();
        CommonAppSettingsFragment settings = fragment(activity, CommonAppSettingsFragment.class);
        RecyclerView grid = list(settings, R.id.rv_apps_grid);
        // Seven apps plus the add button make 8 items, so index 7 is the add button.
        Backend.await("seven apps and the add button", () -> grid.getAdapter().getItemCount() == 8);
        item(grid, 7).performClick();
        AddCommonAppFragment add = fragment(activity, AddCommonAppFragment.class);
        RecyclerView choices = list(add, R.id.rv_apps);
        Backend.await("the workbench apps", () -> choices.getAdapter().getItemCount() == 5);
        item(choices, 0).performClick();
        // The second pick is over the room of one that is left, so it is refused with the limit
        // toast.
        item(choices, 1).performClick();
        HomeTests.awaitToast(activity.getString(R.string.add_common_app_limit_toast));
        add.requireView().findViewById(R.id.btn_confirm).performClick();

        RecyclerView full = list(fragment(activity, CommonAppSettingsFragment.class), R.id.rv_apps_grid);
        // Eight apps plus the add button make 9 items, so the add button is now at index 8.
        Backend.await("eight apps and the add button", () -> full.getAdapter().getItemCount() == 9);
        // Resetting clears the latest toast, so the wait below can only succeed on a new toast
        // from tapping the full grid.
        org.robolectric.shadows.ShadowToast.reset();
        item(full, 8).performClick();
        HomeTests.awaitToast(activity.getString(R.string.add_common_app_limit_toast));
        // No resumed add page shows the tap was refused rather than the page being opened behind
        // the toast.
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof AddCommonAppFragment && f.isResumed()));
    }

    private static ItemTouchHelper.Callback dragCallback(RecyclerView grid) throws Exception {
        // The ItemTouchHelper is attached to the grid as an item decoration, so the decorations
        // are searched for it. Its private mCallback is then read by reflection, and a grid
        // without a helper fails the test.
        for (int i = 0; i < grid.getItemDecorationCount(); i++) {
            if (grid.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                java.lang.reflect.Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
                callback.setAccessible(true);
                return (ItemTouchHelper.Callback) callback.get(grid.getItemDecorationAt(i));
            }
        }
        throw new AssertionError("no drag helper");
    }

    /** All reports by type: every plan, then only the reported ones; a plan opens its chat. */
    @Test
    public void allReportsListPlansByType() {
        plan("日报", System.currentTimeMillis() + DAY);
        String reported = plan("周报", System.currentTimeMillis() + DAY);
        plan("月报", System.currentTimeMillis() - DAY);
        gpts.reports.put("r1", new JSONObject().fluentPut("planId", reported));
        HomeActivity activity = start();
        fragment(activity, HomeFragment.class).requireView().findViewById(R.id.btn_view_all_reports).performClick();
        ReportTaskFragment reports = fragment(activity, ReportTaskFragment.class);
        TaskListFragment all = fragment(activity, TaskListFragment.class);
        // All three seeded plans are listed, including the one that ended a day ago.
        Backend.await("all plans", () -> list(all, R.id.recyclerView).getAdapter().getItemCount() == 3);

        ((ViewPager2) reports.requireView().findViewById(R.id.viewPager)).setCurrentItem(3, false);
        // Page 3 of the pager is selected without animation. The TaskListFragment there, the one
        // that is not all, is expected to list only the single reported plan.
        Backend.await("the reported plan", () -> activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TaskListFragment && f.getView() != null && f != all)
                .anyMatch(f -> list(f, R.id.recyclerView).getAdapter().getItemCount() == 1));
        item(list(all, R.id.recyclerView), 0).findViewById(R.id.pending_item_write).performClick();
        // Row 0 of the all-plans list is the daily plan, so the chat opens with its name.
        assertEquals("日报", ((AppInfo) awaitStarted(GptsChatActivity.class).getSerializableExtra("app_info")).getName());
    }

    /** All questionnaires: the open ones; one opens its chat. */
    @Test
    public void allQuestionnairesListTheOpenOnes() {
        HomeActivity activity = start();
        fragment(activity, HomeFragment.class).requireView().findViewById(R.id.btn_view_all_question).performClick();
        AllQuestionnaireFragment all = fragment(activity, AllQuestionnaireFragment.class);
        RecyclerView rows = list(all, R.id.questionnaire_list);
        // The default backend state holds one open questionnaire, and its row opens the chat with
        // the name checked below.
        Backend.await("the questionnaire", () -> rows.getAdapter().getItemCount() == 1);
        item(rows, 0).findViewById(R.id.questionnaire_item_write).performClick();
        assertEquals("员工满意度问卷", ((AppInfo) awaitStarted(GptsChatActivity.class).getSerializableExtra("app_info")).getName());
    }
}
