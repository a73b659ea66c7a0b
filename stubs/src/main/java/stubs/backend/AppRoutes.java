// Part of the app's backend stand-in (not the real server): the AI apps catalogue (GptsState, seeded at start): how
// an app opens, its details, the questionnaire lists, the study centre's practices and exams, and the contract report
// app with its contract progress (pms). Per-user parts (favourites, created apps, exam records, the latest session)
// come from the state the user's own requests made.
package stubs.backend;

import static stubs.backend.AreaHandler.signedIn;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

import stubs.backend.BackendState.User;
import stubs.backend.GptsState.App;
import stubs.backend.GptsState.Session;

public class AppRoutes implements Routes {
    @Override
    public void register(BackendServer s) {
        s.get("gpts/gptApp/getAppOpenWay", signedIn(GptsState.class, this::openWay));
        s.get("gpts/gptApp/getDetailByIdV2", signedIn(GptsState.class, this::detail));
        s.get("gpts/gptApp/getGptAppByType", signedIn(GptsState.class, this::appsByType));
        s.get("gpts/gptApp/getQuestionnaireList", signedIn(GptsState.class, this::questionnaires));
        s.post("gpts/gptApp/getVisibleAppQuestionLibraries", signedIn(GptsState.class, this::questionLibraries));
        s.get("gpts/gptApp/hasUnfinished", signedIn(GptsState.class, (req, user, g) -> Reply.ok(g.apps.values()
                .stream().anyMatch(app -> isExam(app) && records(g, user, app).stream().anyMatch(r -> !r.finished)))));
        s.get("gpts/questions/getVisibleCategories", signedIn(GptsState.class, (req, user, g) -> {
            TreeSet<String> names = new TreeSet<>();
            g.apps.values().stream().filter(app -> app.subBusinessType != null)
                    .forEach(app -> names.addAll(app.questionCategories));
            return Reply.ok(new JSONArray(new ArrayList<>(names)));
        }));
        s.get("gpts/workReportApp/getWorkReportAppByType", signedIn(GptsState.class, (req, user, g) ->
                reportApp(g, user, GptsState.parse(req.param("type"), -1))));
        s.get("pms/historyContract/getGptsAppById", signedIn(GptsState.class, (req, user, g) ->
                reportApp(g, user, GptsState.CONTRACT_REPORT_TYPE)));
        s.get("pms/historyContract/getReportInfo", signedIn(GptsState.class, this::contractProgress));
    }

    /** The app's AppInfo bean for this user. */
    static JSONObject appInfo(GptsState g, User user, App app) {
        JSONObject json = new JSONObject(true);
        json.put("id", app.id);
        json.put("name", app.name);
        json.put("description", app.description);
        json.put("welcomeText", welcome(app));
        json.put("businessType", app.businessType);
        json.put("avatarUrl", "");
        json.put("thumbnailAvatarUrl", "");
        json.put("qaLibraryId", "");
        json.put("canEdit", user.id.equals(app.createBy));
        json.put("categoryList", g.categoryList(app.categoryIds));
        json.put("currentStatus", String.valueOf(app.questionnaireStatus));
        json.put("hasCollection", g.collection(user).contains(app.id));
        return json;
    }

    private static String welcome(App app) {
        return "你好，我是" + app.name + "：" + app.description + "。";
    }

    /** The app of the request's app id, or of the session it names. */
    private Reply openWay(Request req, User user, GptsState g) {
        Session session = g.session(user, req.param("sessionId"));
        App app = g.apps.get(session != null ? session.appId : req.param("appId"));
        if (app == null) {
            return Reply.fail("应用不存在");
        }
        JSONObject way = new JSONObject(true);
        way.put("openWay", app.h5Url == null ? 1 : 2);
        way.put("h5Url", app.h5Url);
        return Reply.ok(way);
    }

    private Reply detail(Request req, User user, GptsState g) {
        App app = g.apps.get(req.param("id"));
        if (app == null) {
            return Reply.fail("应用不存在");
        }
        List<Session> sessions = g.sessions(user, session -> session.appId.equals(app.id));
        JSONObject json = appInfo(g, user, app);
        json.put("appStatus", 1);
        json.put("instruction", app.description);
        json.put("quicklyInputList", app.quicklyInput);
        json.put("canSendMessage", !isExam(app) || app.questionExamStatus == 1);
        json.put("questionExamStatus", app.questionExamStatus);
        json.put("enableNewSession", app.enableNewSession);
        json.put("showDeepThinking", app.deepThinking);
        json.put("ueConfig", app.ueConfig);
        json.put("sessionId", sessions.isEmpty() ? null : sessions.get(0).id);
        return Reply.ok(json);
    }

    /** "created": the apps the user made; "collection": the user's favourites. */
    private Reply appsByType(Request req, User user, GptsState g) {
        String type = String.valueOf(req.param("type"));
        if (!type.equals("created") && !type.equals("collection")) {
            return Reply.fail("不支持的类型");
        }
        JSONArray list = new JSONArray();
        for (App app : g.apps.values()) {
            if (type.equals("created") ? user.id.equals(app.createBy) : g.collection(user).contains(app.id)) {
                list.add(appInfo(g, user, app));
            }
        }
        return Reply.ok(list);
    }

    /** The questionnaires (not practices or exams) as QuestionnaireInfo, paged. */
    private Reply questionnaires(Request req, User user, GptsState g) {
        List<JSONObject> list = new ArrayList<>();
        for (App app : g.apps.values()) {
            if (app.businessType.equals("questionnaire") && app.subBusinessType == null) {
                JSONObject json = appInfo(g, user, app);
                json.put("questionnaireStatus", app.questionnaireStatus);
                json.put("status", app.questionnaireStatus);
                json.put("createBy", app.createBy == null ? 0 : Long.parseLong(app.createBy));
                json.put("creator", app.createBy == null ? "" : user.name);
                list.add(json);
            }
        }
        return Reply.ok(GptsState.page(list, req.param("pageIndex"), req.param("pageSize")));
    }

    /** Practices or exams of the asked sub-business types and question categories (none asked: all), as ExamItem. */
    private Reply questionLibraries(Request req, User user, GptsState g) {
        JSONObject body = req.json() == null ? new JSONObject() : req.json();
        List<String> types = GptsState.strings(body.get("subBusinessTypeList"));
        List<String> wanted = GptsState.strings(body.get("questionCategoryList"));
        JSONArray items = new JSONArray();
        for (App app : g.apps.values()) {
            if (app.subBusinessType == null || !types.contains(app.subBusinessType)
                    || !wanted.isEmpty() && Collections.disjoint(wanted, app.questionCategories)) {
                continue;
            }
            List<Session> records = records(g, user, app);
            JSONObject item = new JSONObject(true);
            item.put("id", app.id);
            item.put("name", app.name);
            item.put("subBusinessType", app.subBusinessType);
            item.put("categoryList", app.questionCategories);
            item.put("examStatus", records.stream().anyMatch(r -> r.finished) ? 1 : 0);
            item.put("hasUnfinishedExam", records.stream().anyMatch(r -> !r.finished));
            item.put("enableNewSession", app.enableNewSession);
            item.put("sessionId", records.isEmpty() ? "" : records.get(0).id);
            item.put("canSendMessage", !isExam(app) || app.questionExamStatus == 1);
            item.put("questionExamStatus", isExam(app) ? app.questionExamStatus : null);
            JSONArray examRecords = new JSONArray();
            for (Session record : records) {
                JSONObject json = new JSONObject(true);
                json.put("sessionId", record.id);
                json.put("finished", record.finished);
                json.put("score", GptsRoutes.score(app, record));
                json.put("createTimeStr", GptsState.time(record.created));
                examRecords.add(json);
            }
            item.put("examRecords", examRecords);
            items.add(item);
        }
        return Reply.ok(items);
    }

    private static boolean isExam(App app) {
        return "questionnaire_exam".equals(app.subBusinessType);
    }

    private static List<Session> records(GptsState g, User user, App app) {
        return g.sessions(user, session -> session.appId.equals(app.id));
    }

    private static Reply reportApp(GptsState g, User user, int type) {
        for (App app : g.apps.values()) {
            if (app.reportType == type) {
                return Reply.ok(appInfo(g, user, app));
            }
        }
        return Reply.fail("应用不存在");
    }

    /** A contract (the user's contract session) with one stage holding the work reports sent on it. */
    private Reply contractProgress(Request req, User user, GptsState g) {
        Session contract = g.session(user, req.param("projectId"));
        if (contract == null || !GptsRoutes.CONTRACT_SESSION.equals(contract.sessionType)) {
            return Reply.fail("合同不存在");
        }
        JSONArray reports = new JSONArray();
        for (JSONObject report : g.reports.values()) {
            if (contract.id.equals(report.getString("planId")) || contract.id.equals(report.getString("sessionId"))) {
                JSONObject record = new JSONObject(true);
                record.put("recordId", report.getString("id"));
                record.put("type", 0);
                record.put("main", report.getString("content"));
                record.put("planId", contract.id);
                record.put("planName", contract.name);
                record.put("writeEmpId", report.getString("personId"));
                record.put("writeEmpName", report.getString("userName"));
                record.put("reportRecordType", 0);
                record.put("reportTime", report.getString("reportTime"));
                reports.add(record);
            }
        }
        JSONObject stage = new JSONObject(true);
        stage.put("id", contract.id + "-1");
        stage.put("name", "汇报记录");
        stage.put("planIds", Collections.singletonList(contract.id));
        stage.put("taskIds", Collections.emptyList());
        stage.put("reports", reports);
        JSONObject detail = new JSONObject(true);
        detail.put("id", contract.id);
        detail.put("name", contract.name);
        detail.put("status", 0);
        detail.put("managerInfo", GptsRoutes.employee(user));
        detail.put("jieduanList", Collections.singletonList(stage));
        return Reply.ok(detail);
    }
}
