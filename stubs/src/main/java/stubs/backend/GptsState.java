// Part of the app's backend stand-in (not the real server): the AI apps area's data, in memory. The catalogue of AI
// apps, questionnaires, practices and exams is what only the real back office would create: it is made here at start,
// in plain code, as a handful of plainly named entries (see seed()); the routes read and change it. Sessions, their
// messages, shares, feedback, work reports and the report chats are made by the app's own requests.
package stubs.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import stubs.backend.BackendState.User;

public class GptsState {
    /** The app's own default app id (its chat falls back to it) is the first entry of the catalogue. */
    public static final String DEFAULT_APP_ID = "1797246339600748546";
    /** The work-report type of the contract report app (the app asks for type "6"). */
    public static final int CONTRACT_REPORT_TYPE = 6;

    /** One AI app of the catalogue; questionnaires, practices and exams are apps too. */
    public static class App {
        public final String id;
        public final String name;
        public final String description;
        public String businessType = "gpts";
        /** "practice" or "questionnaire_exam" for the study centre's items. */
        public String subBusinessType;
        public List<String> categoryIds = new ArrayList<>();
        public List<String> questionCategories = new ArrayList<>();
        public List<String> quicklyInput = new ArrayList<>();
        /** Questions a quiz app asks in turn: {question, expected answer or null for a survey}. */
        public List<String[]> questions = new ArrayList<>();
        /** The user who created it (null: the back office). */
        public String createBy;
        public int questionnaireStatus;
        /** Exam schedule: 0 not begun, 1 running, 2 ended. */
        public int questionExamStatus = 1;
        public int reportType;
        public int enableNewSession = 1;
        /** The chat's voice for read-aloud answers. */
        public String voice = "zhixiaobai";
        /** Deep think: 0 not offered, 1 offered and on, 2 always on. */
        public int deepThinking;
        /** Platforms an answer can be sent to: {eventCode, eventName}. */
        public List<String[]> functions = new ArrayList<>();
        /** Set: the app opens as a web chat at this address (open way 2). */
        public String h5Url;
        /** The chat's look as the app reads it (JSON: bgImg, textColor, bubbleColor); null: the plain look. */
        public String ueConfig;

        public App(String id, String name, String description) {
            this.id = id;
            this.name = name;
            this.description = description;
        }
    }

    /** A conversation of one user with one app; messages are kept in the app's ChatInfo shape. */
    public static class Session {
        public final String id;
        public final String userId;
        public final String appId;
        public String corpId;
        public String name;
        public String sessionType;
        public String sessionKey;
        public final long created = System.currentTimeMillis();
        public long updated = created;
        public final List<JSONObject> messages = new ArrayList<>();
        /** Quiz progress: questions asked, answers right, finished. */
        public int asked;
        public int correct;
        public boolean finished;

        Session(String id, String userId, String appId) {
            this.id = id;
            this.userId = userId;
            this.appId = appId;
        }
    }

    public final Map<String, App> apps = new LinkedHashMap<>();
    /** App categories {id, name}. */
    public final Map<String, String> categories = new LinkedHashMap<>();
    public final Map<String, Session> sessions = new LinkedHashMap<>();
    /** Favourite app ids per user id. */
    public final Map<String, Set<String>> collections = new LinkedHashMap<>();
    public final Map<String, JSONObject> shares = new LinkedHashMap<>();
    /** Feedback given on answers by id: {id, messageId, feedbackTime, feedbackContent, handles {handleId: {...}}}. */
    public final Map<String, JSONObject> feedback = new LinkedHashMap<>();
    /** Work reports sent from a chat, by id. */
    public final Map<String, JSONObject> reports = new LinkedHashMap<>();
    /** Messages of the report chats by chat id ("workReport_" + report id), after the report card. */
    public final Map<String, List<JSONObject>> imChats = new LinkedHashMap<>();
    /** Events sent to other platforms ({businessId, eventCode, messageId, sessionId, userId}). */
    public final List<JSONObject> events = new ArrayList<>();
    private long nextId = 1900000000000000001L;

    public GptsState() {
        seed();
    }

    /** The back office's catalogue: a few apps named plainly. */
    private void seed() {
        categories.put("1", "通用");
        categories.put("2", "办公");
        categories.put("3", "学习");
        categories.put("4", "问卷");
        App assistant = add(new App(DEFAULT_APP_ID, "通用助手", "回答日常工作中的问题"), "1");
        assistant.quicklyInput.addAll(Arrays.asList("帮我写一封请假邮件", "总结这段文字"));
        add(new App("1910315182333370369", "[客户管理日报] 问题反馈", "收集客户管理日报中的问题"), "2");
        App contract = add(new App("1910000000000000006", "合同汇报", "合同进展汇报与申诉"), "2");
        contract.businessType = "workreport";
        contract.reportType = CONTRACT_REPORT_TYPE;
        App survey = add(new App("1910000000000000011", "员工满意度问卷", "请回答三个问题"), "4");
        survey.businessType = "questionnaire";
        survey.questions.addAll(Arrays.asList(new String[]{"你对工作环境满意吗？", null},
                new String[]{"你对团队协作满意吗？", null}, new String[]{"你有什么建议？", null}));
        App practice = add(new App("1910000000000000021", "安全知识练习", "消防与用电安全练习"), "3");
        practice.businessType = "questionnaire";
        practice.subBusinessType = "practice";
        practice.questionCategories.add("安全");
        practice.questions.addAll(Arrays.asList(new String[]{"火警电话是多少？", "119"},
                new String[]{"电器起火时应先做什么？", "断电"}));
        App exam = add(new App("1910000000000000031", "安全知识考试", "消防与用电安全考试"), "3");
        exam.businessType = "questionnaire";
        exam.subBusinessType = "questionnaire_exam";
        exam.questionCategories.add("安全");
        exam.questions.addAll(practice.questions);
    }

    private App add(App app, String categoryId) {
        app.categoryIds.add(categoryId);
        apps.put(app.id, app);
        return app;
    }

    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    public static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /** The user's favourite app ids (made empty on first use). */
    public synchronized Set<String> collection(User user) {
        return collections.computeIfAbsent(user.id, k -> new HashSet<>());
    }

    /** The session of this user with this id, or null (unknown, or another user's). */
    public synchronized Session session(User user, String id) {
        Session session = id == null ? null : sessions.get(id);
        return session != null && session.userId.equals(user.id) ? session : null;
    }

    public synchronized Session newSession(User user, App app, String name) {
        Session session = new Session(newId(), user.id, app.id);
        session.name = name;
        session.corpId = user.company == null ? null : user.company.id;
        sessions.put(session.id, session);
        return session;
    }

    /** The user's sessions, newest use first, that pass the filter. */
    public synchronized List<Session> sessions(User user, Predicate<Session> filter) {
        List<Session> list = new ArrayList<>();
        for (Session session : sessions.values()) {
            if (session.userId.equals(user.id) && filter.test(session)) {
                list.add(session);
            }
        }
        list.sort((a, b) -> Long.compare(b.updated, a.updated));
        return list;
    }

    /** The session holding this message of this user, or null. */
    public synchronized Session sessionOfMessage(User user, String messageId) {
        for (Session session : sessions(user, s -> true)) {
            if (message(session, messageId) != null) {
                return session;
            }
        }
        return null;
    }

    public static JSONObject message(Session session, String messageId) {
        for (JSONObject message : session.messages) {
            if (message.getString("id").equals(messageId)) {
                return message;
            }
        }
        return null;
    }

    /** One page of a list as the app reads it: {pageData, pageCount, pageIndex, pageSize, total}; pages count from 1. */
    public static JSONObject page(List<?> list, String pageIndex, String pageSize) {
        int size = Math.max(1, parse(pageSize, 20));
        int index = Math.max(1, parse(pageIndex, 1));
        JSONObject page = new JSONObject(true);
        int from = Math.min(list.size(), (index - 1) * size);
        page.put("pageData", new JSONArray(new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)))));
        page.put("pageCount", (list.size() + size - 1) / size);
        page.put("pageIndex", index);
        page.put("pageSize", size);
        page.put("total", list.size());
        return page;
    }

    static int parse(String number, int otherwise) {
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** The app's Category beans for these category ids. */
    public synchronized JSONArray categoryList(List<String> ids) {
        JSONArray list = new JSONArray();
        for (String id : ids) {
            JSONObject category = new JSONObject(true);
            category.put("id", id);
            category.put("name", categories.get(id));
            list.add(category);
        }
        return list;
    }

    /** Adds the back office's reply to a feedback (what the app's feedback notification opens); null if unknown. */
    public synchronized String handleFeedback(String feedbackId, String content) {
        JSONObject item = feedback.get(feedbackId);
        if (item == null) {
            return null;
        }
        JSONObject handle = new JSONObject(true);
        handle.put("id", newId());
        handle.put("handleTime", time(System.currentTimeMillis()));
        handle.put("handleContent", content);
        item.getJSONObject("handles").put(handle.getString("id"), handle);
        return handle.getString("id");
    }

    static List<String> strings(Object value) {
        return value instanceof JSONArray ? ((JSONArray) value).toJavaList(String.class) : Collections.emptyList();
    }
}
