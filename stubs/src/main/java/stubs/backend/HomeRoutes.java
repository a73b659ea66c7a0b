// Part of the app's backend stand-in (not the real server): the home screen's paths (HomeState) over the AI apps
// catalogue (GptsState): the default app, recent and recommended apps, categories, search, the home questionnaires,
// the user's fast apps, the workbench, banners, business pages and the work-report plans with their reporting state.
// What only the back office would create (the workbench's entries, a banner) is made at start in plain code; plans,
// business pages and more banners are put by tests through HomeState. A plan's state is computed: reported once a
// work report was sent on it (GptsState.reports), overdue after its end time, else waiting.
package stubs.backend;

import static stubs.backend.AreaHandler.signedIn;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubs.backend.BackendState.User;
import stubs.backend.GptsState.App;

public class HomeRoutes implements Routes {
    /** Plan states as the app reads them (PendingOverdue.userReportStatus). */
    static final int WAITING = 1, REPORTED = 2, OVERDUE = 3;

    public static class HomeState {
        /** Workbench groups: name → entries {id, name, protocolPath, ...} (the app's CommonAppInfo). */
        public final Map<String, List<JSONObject>> workbench = new LinkedHashMap<>();
        public final List<JSONObject> banners = new ArrayList<>();
        /** Business pages by type id: the page address, "{bizId}" standing for the business id. */
        public final Map<String, String> business = new LinkedHashMap<>();
        /** The fast apps each user saved, by user id, in their order. */
        public final Map<String, List<JSONObject>> fastApps = new LinkedHashMap<>();
        /** Work-report plans {id, userId, main, appId, endTime, templateId, reportTotalCount}. */
        public final List<JSONObject> plans = new ArrayList<>();

        public HomeState() {
            tool("效率工具", "面对面翻译", "app://faceToFaceTranslation");
            tool("效率工具", "学习中心", "app://goStudy");
            tool("效率工具", "智能会记", "app://aiSmartNote");
            tool("工作汇报", "汇报", "app://viewReport");
            tool("工作汇报", "合同管理", "app://contracts?templateId=1&formTemplateId=1");
            addBanner("学习中心", "app://goStudy");
        }

        private void tool(String group, String name, String link) {
            JSONObject app = new JSONObject(true).fluentPut("id", "wb" + (workbenchSize() + 1)).fluentPut("name", name)
                    .fluentPut("iconUrl", "").fluentPut("protocolType", "").fluentPut("protocolPath", link)
                    .fluentPut("allowDelete", true).fluentPut("type", 0);
            workbench.computeIfAbsent(group, k -> new ArrayList<>()).add(app);
        }

        private int workbenchSize() {
            return workbench.values().stream().mapToInt(List::size).sum();
        }

        public synchronized JSONObject addBanner(String title, String jumpUrl) {
            JSONObject banner = new JSONObject(true).fluentPut("id", "b" + (banners.size() + 1)).fluentPut("title", title)
                    .fluentPut("jumpUrl", jumpUrl).fluentPut("backgroundImage", "").fluentPut("sort", banners.size());
            banners.add(banner);
            return banner;
        }

        /** A plan the user is to report on with this app, ending at endTime (ms). */
        public synchronized JSONObject addPlan(User user, String name, String appId, long endTime) {
            JSONObject plan = new JSONObject(true).fluentPut("id", RouteKit.newId()).fluentPut("userId", user.id)
                    .fluentPut("main", name).fluentPut("appId", appId).fluentPut("endTime", endTime)
                    .fluentPut("reportTotalCount", 1).fluentPut("creatorName", user.name);
            plans.add(plan);
            return plan;
        }
    }

    private interface HomeHandler {
        Reply handle(Request request, User user, GptsState g, HomeState home) throws Exception;
    }

    /** Runs for the signed-in user holding the apps' state, then the home state. */
    private static BackendServer.Handler home(HomeHandler handler) {
        return (request, state) -> signedIn(GptsState.class, (req, user, g) -> {
            HomeState home = state.area(HomeState.class);
            synchronized (home) {
                return handler.handle(req, user, g, home);
            }
        }).handle(request, state);
    }

    @Override
    public void register(BackendServer s) {
        s.get("gpts/gptApp/getDefaultApp", home((req, user, g, h) ->
                Reply.ok(AppRoutes.appInfo(g, user, g.apps.get(GptsState.DEFAULT_APP_ID)))));
        s.get("gpts/session/getRecentUsageApp", home((req, user, g, h) -> {
            Set<String> ids = new LinkedHashSet<>();
            g.sessions(user, x -> true).forEach(session -> ids.add(session.appId));
            return apps(g, user, ids);
        }));
        s.get("gpts/gptApp/getRecommendAppList", home((req, user, g, h) -> {
            Set<String> ids = new LinkedHashSet<>();
            g.apps.values().stream().filter(app -> app.businessType.equals("gpts")
                    && g.sessions(user, x -> x.appId.equals(app.id)).isEmpty()).forEach(app -> ids.add(app.id));
            return apps(g, user, ids);
        }));
        s.get("gpts/category/getVisibleCategoryList", home((req, user, g, h) -> {
            JSONArray list = g.categoryList(new ArrayList<>(g.categories.keySet()));
            list.forEach(c -> ((JSONObject) c).put("toolCount", g.apps.values().stream()
                    .filter(app -> app.categoryIds.contains(((JSONObject) c).getString("id"))).count()));
            return Reply.ok(list);
        }));
        s.get("gpts/gptApp/getAppListByCategory", home((req, user, g, h) -> {
            Set<String> ids = new LinkedHashSet<>();
            g.apps.values().stream().filter(app -> app.categoryIds.contains(req.param("categoryId")))
                    .forEach(app -> ids.add(app.id));
            return apps(g, user, ids);
        }));
        s.get("gpts/gptApp/searchApp", home((req, user, g, h) -> {
            String keyword = String.valueOf(req.param("keyword"));
            Set<String> ids = new LinkedHashSet<>();
            g.apps.values().stream().filter(app -> app.name.contains(keyword) || app.description.contains(keyword))
                    .forEach(app -> ids.add(app.id));
            return apps(g, user, ids);
        }));
        s.get("gpts/gptApp/getHomeQuestionnaire", home((req, user, g, h) -> {
            JSONArray list = new JSONArray();
            for (App app : g.apps.values()) {
                if (app.businessType.equals("questionnaire") && app.subBusinessType == null) {
                    list.add(AppRoutes.appInfo(g, user, app).fluentPut("questionnaireStatus", app.questionnaireStatus));
                }
            }
            return Reply.ok(new JSONObject().fluentPut("questionnaireList", new JSONObject().fluentPut("gptAppList", list)));
        }));
        s.get("gpts/workbench/getUserWorkbenchAppList", home((req, user, g, h) ->
                Reply.ok(new JSONArray(new ArrayList<>(h.fastApps.getOrDefault(user.id, List.of()))))));
        s.post("gpts/workbench/saveUserWorkbenchAppList", home((req, user, g, h) -> {
            JSONArray list = req.json() == null ? null : req.json().getJSONArray("appList");
            if (list == null) {
                return Reply.fail("参数错误");
            }
            List<JSONObject> apps = list.toJavaList(JSONObject.class);
            apps.sort((a, b) -> Integer.compare(a.getIntValue("sort"), b.getIntValue("sort")));
            h.fastApps.put(user.id, apps);
            return Reply.ok();
        }));
        s.get("gpts/workbench/getWorkbenchAppList", home((req, user, g, h) -> {
            JSONArray groups = new JSONArray();
            h.workbench.forEach((name, apps) -> groups.add(new JSONObject(true).fluentPut("categoryName", name)
                    .fluentPut("appList", apps)));
            return Reply.ok(new JSONObject().fluentPut("groupList", groups));
        }));
        s.get("gpts/banner/getBannerList", home((req, user, g, h) -> Reply.ok(new JSONArray(new ArrayList<>(h.banners)))));
        s.get("gpts/banner/getActivityList", home((req, user, g, h) -> Reply.ok(new JSONArray())));
        s.get("gpts/business/getBusinessConfigList", home((req, user, g, h) -> {
            JSONArray list = new JSONArray();
            h.business.forEach((type, url) -> list.add(new JSONObject(true).fluentPut("typeId", type).fluentPut("url", url)));
            return Reply.ok(list);
        }));
        s.get("gpts/workReportApp/getPendingOverdueList", home((req, user, g, h) ->
                pending(g, user, h, status -> status != REPORTED)));
        s.get("gpts/workReportApp/getPendingListByType", home((req, user, g, h) -> {
            int type = GptsState.parse(req.param("type"), -1);
            return pending(g, user, h, status -> type == -1 || status == type);
        }));
        s.get("gpts/workReportApp/getAppInfoByPlanId", home((req, user, g, h) -> {
            JSONObject plan = h.plans.stream().filter(p -> p.getString("id").equals(req.param("planId"))
                    && p.getString("userId").equals(user.id)).findFirst().orElse(null);
            App app = plan == null ? null : g.apps.get(plan.getString("appId"));
            return app == null ? Reply.fail("计划不存在") : Reply.ok(AppRoutes.appInfo(g, user, app));
        }));
    }

    private static Reply apps(GptsState g, User user, Set<String> ids) {
        JSONArray list = new JSONArray();
        ids.forEach(id -> list.add(AppRoutes.appInfo(g, user, g.apps.get(id))));
        return Reply.ok(list);
    }

    /** The user's plans whose state passes the filter, as {list, total}. */
    private static Reply pending(GptsState g, User user, HomeState h, java.util.function.IntPredicate filter) {
        JSONArray list = new JSONArray();
        for (JSONObject plan : h.plans) {
            if (!plan.getString("userId").equals(user.id)) {
                continue;
            }
            long sent = g.reports.values().stream().filter(r -> plan.getString("id").equals(r.getString("planId"))
                    || plan.getString("id").equals(r.getString("sessionId"))).count();
            int status = sent > 0 ? REPORTED : plan.getLongValue("endTime") < System.currentTimeMillis() ? OVERDUE : WAITING;
            if (filter.test(status)) {
                JSONObject item = new JSONObject(true);
                item.putAll(plan);
                item.put("endTime", GptsState.time(plan.getLongValue("endTime")));
                item.put("userReportStatus", status);
                item.put("reportSubmitCount", sent);
                item.put("reporterList", List.of(new JSONObject().fluentPut("name", user.name)));
                list.add(item);
            }
        }
        return Reply.ok(new JSONObject(true).fluentPut("list", list).fluentPut("total", list.size()));
    }
}
