// Part of the app's backend stand-in (not the real server): the AI chat's sessions and messages (GptsState). The LLM
// can't be had: gpts/sseClient/ai/suggest streams a plain stand-in answer built from the question (it restates the
// user's words with the app's name, names the attached files and the voice message; deep think restates what it is
// asked), in several Server-Sent Events chunks the way the app's SSE reader takes them. Quiz apps (questionnaires,
// practices, exams) ask their catalogue questions in turn and check each answer against the stored one. Work reports
// sent from a chat get a report chat (gpts/im) that opens with the report as a card.
package stubs.backend;

import static stubs.backend.AreaHandler.signedIn;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import stubs.backend.BackendState.User;
import stubs.backend.GptsState.App;
import stubs.backend.GptsState.Session;

public class GptsRoutes implements Routes {
    /** The session type of a contract (the app's contract chats and appeals). */
    static final String CONTRACT_SESSION = "workreport_record_template";
    private static final String[] GROUPS = {"todayItem", "yesterdayItem", "weekItem", "otherItem"};
    private static final String[] GROUP_TITLES = {"今天", "昨天", "7天内", "更早"};

    private interface WithFiles {
        Reply handle(Request request, User user, GptsState g, FileRoutes.FileState files) throws Exception;
    }

    @Override
    public void register(BackendServer s) {
        s.get("gpts/session/getRecentUsageSession", signedIn(GptsState.class, this::recent));
        s.get("gpts/session/updateSessionName", signedIn(GptsState.class, (req, user, g) -> {
            Session session = g.session(user, req.param("id"));
            if (session == null) {
                return Reply.fail("会话不存在");
            }
            session.name = req.param("name");
            return Reply.ok();
        }));
        s.get("gpts/session/delete", signedIn(GptsState.class, (req, user, g) ->
                g.sessions.remove(req.param("id"), g.session(user, req.param("id"))) ? Reply.ok() : Reply.fail("会话不存在")));
        s.get("gpts/session/getSessionByAppId", signedIn(GptsState.class, (req, user, g) -> {
            App app = g.apps.get(req.param("appId"));
            return app == null ? Reply.fail("应用不存在") : Reply.ok(sessionInfo(g, g.newSession(user, app, req.param("name"))));
        }));
        s.get("gpts/session/getAllMessageList", signedIn(GptsState.class, (req, user, g) -> {
            Session session = g.session(user, req.param("sessionId"));
            return session == null ? Reply.fail("会话不存在") : Reply.ok(new JSONArray(new ArrayList<>(session.messages)));
        }));
        s.get("gpts/session/getContractSessionList", signedIn(GptsState.class, this::contracts));
        s.post("gpts/session/addShare", signedIn(GptsState.class, this::share));
        s.post("gpts/session/updateMessageScore", signedIn(GptsState.class, this::score));
        s.post("gpts/session/feedback/handle/detail", signedIn(GptsState.class, this::feedbackDetail));
        s.post("gpts/session/updateMessageExt", signedIn(GptsState.class, (req, user, g) -> {
            JSONObject message = message(g, user, req.param("messageId"));
            if (message == null) {
                return Reply.fail("消息不存在");
            }
            message.put("ext", req.param("ext"));
            return Reply.ok();
        }));
        s.post("gpts/session/updateMessageExtAndSendReport", withFiles(this::sendReport));
        s.post("gpts/event/triggerEvent", signedIn(GptsState.class, (req, user, g) -> {
            Session session = g.session(user, req.param("sessionId"));
            if (session == null || GptsState.message(session, req.param("messageId")) == null) {
                return Reply.fail("消息不存在");
            }
            JSONObject event = new JSONObject(true);
            event.putAll(req.json());
            event.put("userId", user.id);
            g.events.add(event);
            return Reply.ok();
        }));
        s.post("gpts/sseClient/ai/suggest", withFiles(this::suggest));
        s.post("gpts/im/listMessage", signedIn(GptsState.class, (req, user, g) -> {
            JSONObject report = report(g, req.param("chatId"));
            if (report == null) {
                return Reply.fail("汇报不存在");
            }
            InboxRoutes.markRead(report, user);
            JSONArray list = new JSONArray();
            list.add(report.getJSONObject("cardMessage"));
            list.addAll(g.imChats.get(req.param("chatId")));
            return Reply.ok(list);
        }));
        s.post("gpts/im/sendMessage", signedIn(GptsState.class, this::sendImMessage));
        s.get("gpts/workReportApp/getWorkReportSessionDetailByAppId", signedIn(GptsState.class, this::workPlanSession));
    }

    private static BackendServer.Handler withFiles(WithFiles handler) {
        return (request, state) -> signedIn(GptsState.class, (req, user, g) ->
                handler.handle(req, user, g, state.area(FileRoutes.FileState.class))).handle(request, state);
    }

    /** The app's employee beans (contract manager and owners). */
    static JSONObject employee(User user) {
        JSONObject json = new JSONObject(true);
        json.put("id", user.id);
        json.put("name", user.name);
        json.put("avatar", user.avatar);
        return json;
    }

    /** A quiz session's score out of 100 over the questions that have an answer. */
    static int score(App app, Session session) {
        long graded = app.questions.stream().filter(q -> q[1] != null).count();
        return graded == 0 ? 0 : (int) (session.correct * 100 / graded);
    }

    private static JSONObject sessionInfo(GptsState g, Session session) {
        App app = g.apps.get(session.appId);
        JSONObject json = new JSONObject(true);
        json.put("id", session.id);
        json.put("name", session.name);
        json.put("appId", session.appId);
        json.put("avatarUrl", "");
        json.put("businessType", app == null ? null : app.businessType);
        json.put("canSendMessage", !session.finished);
        return json;
    }

    /** The user's message with this id, from any of the user's sessions, or null. */
    private static JSONObject message(GptsState g, User user, String messageId) {
        Session session = g.sessionOfMessage(user, messageId);
        return session == null ? null : GptsState.message(session, messageId);
    }

    private static JSONObject addMessage(GptsState g, Session session, User user, String type, String content) {
        JSONObject message = new JSONObject(true);
        message.put("id", g.newId());
        message.put("sessionId", session.id);
        message.put("type", type);
        message.put("content", content);
        message.put("personId", type.equals("question") ? user.personId : null);
        message.put("createTimeStr", GptsState.time(System.currentTimeMillis()));
        session.messages.add(message);
        session.updated = System.currentTimeMillis();
        return message;
    }

    /** The user's sessions by when they were last used: today, yesterday, the week, earlier; empty groups left out. */
    private Reply recent(Request req, User user, GptsState g) {
        JSONObject history = new JSONObject(true);
        LocalDate today = LocalDate.now();
        for (Session session : g.sessions(user, x -> true)) {
            long days = ChronoUnit.DAYS.between(Instant.ofEpochMilli(session.updated).atZone(ZoneId.systemDefault())
                    .toLocalDate(), today);
            int group = days <= 0 ? 0 : days == 1 ? 1 : days < 7 ? 2 : 3;
            JSONObject item = history.getJSONObject(GROUPS[group]);
            if (item == null) {
                item = new JSONObject(true);
                item.put("title", GROUP_TITLES[group]);
                item.put("sessionList", new JSONArray());
                history.put(GROUPS[group], item);
            }
            item.getJSONArray("sessionList").add(sessionInfo(g, session));
        }
        return Reply.ok(history);
    }

    /** The user's contracts (contract sessions) as ContractItem, in the company asked for (none asked: all). */
    private Reply contracts(Request req, User user, GptsState g) {
        String corpId = req.param("corpId");
        JSONArray list = new JSONArray();
        for (Session session : g.sessions(user, x -> CONTRACT_SESSION.equals(x.sessionType)
                && (corpId == null || corpId.isEmpty() || corpId.equals(x.corpId)))) {
            JSONObject item = new JSONObject(true);
            item.put("id", session.id);
            item.put("name", session.name);
            item.put("bizType", "contract");
            item.put("appId", session.appId);
            item.put("createTs", session.created);
            item.put("createTime", GptsState.time(session.created));
            item.put("createBy", user.id);
            item.put("managerInfo", employee(user));
            item.put("ownerEmps", List.of(employee(user)));
            // task counts of the contract's plan: no tasks are kept here
            item.put("statInfo", RouteKit.json("totalTaskCount", 0, "delayedStartCount", 0, "delayedUnfinishedCount", 0,
                    "delayedFinishedCount", 0, "unstartTaskCount", 0, "runningTaskCount", 0, "completedTaskCount", 0,
                    "delayReportCount", 0));
            list.add(item);
        }
        return Reply.ok(list);
    }

    private Reply share(Request req, User user, GptsState g) {
        Session session = g.session(user, req.param("sessionId"));
        List<String> ids = GptsState.strings(req.json() == null ? null : req.json().get("messageIds"));
        if (session == null || ids.isEmpty() || ids.stream().anyMatch(id -> GptsState.message(session, id) == null)) {
            return Reply.fail("分享的消息不存在");
        }
        JSONObject share = new JSONObject(true);
        share.put("id", g.newId());
        share.put("sessionId", session.id);
        share.put("messageIds", ids);
        share.put("userId", user.id);
        g.shares.put(share.getString("id"), share);
        return Reply.ok(share.getString("id"));
    }

    /** Keeps the score on the message (5 like, 1 dislike); a feedback text becomes a feedback the back office can handle. */
    private Reply score(Request req, User user, GptsState g) {
        JSONObject message = message(g, user, req.param("messageId"));
        if (message == null) {
            return Reply.fail("消息不存在");
        }
        message.put("score", req.param("score"));
        String text = req.param("feedback");
        if (text == null || text.isEmpty()) {
            return Reply.ok();
        }
        JSONObject feedback = new JSONObject(true);
        feedback.put("id", g.newId());
        feedback.put("userId", user.id);
        feedback.put("messageId", message.getString("id"));
        feedback.put("feedbackTime", GptsState.time(System.currentTimeMillis()));
        feedback.put("feedbackContent", text);
        feedback.put("handles", new JSONObject(true));
        g.feedback.put(feedback.getString("id"), feedback);
        message.put("feedbackId", feedback.getString("id"));
        return Reply.ok(feedback.getString("id"));
    }

    private Reply feedbackDetail(Request req, User user, GptsState g) {
        JSONObject feedback = g.feedback.get(req.param("feedbackId"));
        JSONObject handle = feedback == null || !user.id.equals(feedback.getString("userId")) ? null
                : feedback.getJSONObject("handles").getJSONObject(String.valueOf(req.param("handleId")));
        if (handle == null) {
            return Reply.fail("反馈处理结果不存在");
        }
        JSONObject info = new JSONObject(true);
        info.put("id", feedback.getString("id"));
        info.put("feedbackTime", feedback.getString("feedbackTime"));
        info.put("feedbackContent", feedback.getString("feedbackContent"));
        info.put("handleTime", handle.getString("handleTime"));
        info.put("handleContent", handle.getString("handleContent"));
        return Reply.ok(info);
    }

    /** Sends a work report drafted in a chat; the answer is marked sent and the report's id is the new report chat's. */
    private Reply sendReport(Request req, User user, GptsState g, FileRoutes.FileState files) {
        JSONObject message = message(g, user, req.param("messageId"));
        JSONObject sent = req.json() == null ? null : req.json().getJSONObject("report");
        if (message == null || sent == null || Objects.toString(sent.getString("content"), "").isEmpty()) {
            return Reply.fail(message == null ? "消息不存在" : "汇报内容为空");
        }
        JSONObject report = new JSONObject(true);
        report.putAll(sent);
        report.put("id", g.newId());
        report.put("userId", user.id);
        report.put("personId", user.personId);
        report.put("userName", user.name);
        report.put("sessionId", sent.getJSONObject("extendInfo") == null ? null
                : sent.getJSONObject("extendInfo").getString("sessionId"));
        report.put("reportTime", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").format(new Date()));
        JSONArray fileList = new JSONArray();
        JSONArray sentFiles = sent.getJSONArray("fileVOList");
        for (int i = 0; sentFiles != null && i < sentFiles.size(); i++) {
            JSONObject file = sentFiles.getJSONObject(i);
            JSONObject held = files.info(file.getString("fileId"));
            String name = Objects.toString(file.getString("name"), "");
            JSONObject item = new JSONObject(true);
            item.put("fileName", name);
            item.put("fileExt", name.substring(name.lastIndexOf('.') + 1));
            item.put("fileSize", held != null ? held.getLongValue("size") : file.getLongValue("fsize"));
            item.put("fileUrl", held != null ? held.getString("downloadUrl") : file.getString("url"));
            fileList.add(item);
        }
        JSONObject card = new JSONObject(true);
        card.put("title", user.name + "的工作汇报");
        card.put("content", report.getString("content"));
        card.put("linkText", "");
        card.put("linkUrl", "");
        card.put("style", 0);
        JSONObject cardMessage = imMessage(g, user, report.getString("content"));
        cardMessage.put("id", report.getString("id"));
        cardMessage.put("card", card);
        cardMessage.put("fileList", fileList);
        report.put("cardMessage", cardMessage);
        g.reports.put(report.getString("id"), report);
        g.imChats.put("workReport_" + report.getString("id"), new ArrayList<>());
        message.put("ext", req.param("ext"));
        return Reply.ok(report.getString("id"));
    }

    private static JSONObject report(GptsState g, String chatId) {
        return chatId == null || !chatId.startsWith("workReport_") ? null : g.reports.get(chatId.substring(11));
    }

    private static JSONObject imMessage(GptsState g, User user, String text) {
        JSONObject message = new JSONObject(true);
        message.put("id", g.newId());
        message.put("personId", user.personId);
        message.put("userName", user.name);
        message.put("headUrl", user.avatar);
        message.put("text", text);
        return message;
    }

    private Reply sendImMessage(Request req, User user, GptsState g) {
        if (report(g, req.param("chatId")) == null) {
            return Reply.fail("汇报不存在");
        }
        JSONObject message = imMessage(g, user, req.param("text"));
        message.put("audioUrl", req.param("audioUrl"));
        message.put("audioDuration", GptsState.parse(req.param("audioDuration"), 0));
        message.put("msgType", GptsState.parse(req.param("msgType"), 0));
        g.imChats.get(req.param("chatId")).add(message);
        JSONObject id = new JSONObject(true);
        id.put("id", message.getString("id"));
        return Reply.ok(id);
    }

    /** The work-plan session of this plan key and app, its messages grouped question by question; none: no data. */
    private Reply workPlanSession(Request req, User user, GptsState g) {
        List<Session> found = g.sessions(user, x -> x.appId.equals(req.param("appId"))
                && Objects.equals(x.sessionKey, req.param("sessionKey")));
        if (found.isEmpty()) {
            return Reply.ok();
        }
        Session session = found.get(0);
        JSONObject detail = sessionInfo(g, session);
        detail.put("sessionKey", session.sessionKey);
        JSONArray groups = new JSONArray();
        for (JSONObject message : session.messages) {
            if (groups.isEmpty() || message.getString("type").equals("question")) {
                groups.add(new JSONObject(true).fluentPut("messageList", new JSONArray()));
            }
            groups.getJSONObject(groups.size() - 1).getJSONArray("messageList").add(message);
        }
        detail.put("messageList", groups);
        return Reply.ok(detail);
    }

    /**
     * Stores the question and a stand-in answer, then streams: an info event with the ids, deep-think "reason" chunks
     * (when asked, aiType 31) and their cost, the answer's "content" chunks, the attached files as references, the
     * quiz's status when it ends, and "success".
     */
    private Reply suggest(Request req, User user, GptsState g, FileRoutes.FileState files) {
        App app = g.apps.get(req.param("appId"));
        if (app == null) {
            return Reply.fail("应用不存在");
        }
        JSONObject body = req.json() == null ? new JSONObject() : req.json();
        List<JSONObject> attached = new ArrayList<>();
        for (String id : GptsState.strings(body.get("sourceIds"))) {
            if (files.info(id) == null) {
                return Reply.fail("文件不存在");
            }
            attached.add(files.info(id));
        }
        String content = Objects.toString(req.param("content"), "");
        String sessionType = req.param("sessionType");
        String sessionKey = req.param("sessionKey");
        Session session;
        if (req.param("sessionId") != null) {
            session = g.session(user, req.param("sessionId"));
            if (session == null) {
                return Reply.fail("会话不存在");
            }
        } else {
            // A plan's chat goes on in the session of its key; every contract appeal starts a new contract.
            List<Session> keyed = sessionKey == null || sessionKey.isEmpty() || CONTRACT_SESSION.equals(sessionType)
                    ? List.of() : g.sessions(user, x -> x.appId.equals(app.id) && sessionKey.equals(x.sessionKey));
            session = keyed.isEmpty() ? g.newSession(user, app, content.length() > 20 ? content.substring(0, 20) : content)
                    : keyed.get(0);
            session.sessionKey = sessionKey;
        }
        if (sessionType != null && !sessionType.isEmpty()) {
            session.sessionType = sessionType;
        }
        JSONObject question = addMessage(g, session, user, "question", content);
        JSONObject audio = body.getJSONObject("audioFile");
        question.put("audioFile", audio);
        question.put("fileList", attached);

        JSONObject ext = null;
        JSONObject status = null;
        String text;
        if (!app.questions.isEmpty()) {
            text = quiz(app, session, content);
            if (session.finished) {
                status = new JSONObject(true).fluentPut("id", "app_status_update").fluentPut("canSendMessage", false)
                        .fluentPut("questionExamStatus", 2);
            }
        } else if (session.sessionType != null && session.sessionType.startsWith("workreport")) {
            text = "工作汇报草稿（" + session.name + "）：\n" + content;
            ext = new JSONObject(true).fluentPut("is_create_report_content", true).fluentPut("has_send", false);
        } else {
            text = "「" + app.name + "」收到你的问题：" + content;
        }
        if (!app.functions.isEmpty()) {
            ext = ext == null ? new JSONObject(true) : ext;
            JSONArray function = new JSONArray();
            app.functions.forEach(f -> function.add("event://eventCode=" + f[0] + "&eventName=" + f[1]));
            ext.put("function", function);
        }
        List<String> names = new ArrayList<>();
        JSONArray sources = new JSONArray();
        for (JSONObject file : attached) {
            names.add(file.getString("fileName"));
            sources.add(new JSONObject(true).fluentPut("url", file.getString("downloadUrl"))
                    .fluentPut("desc", file.getString("fileName")));
        }
        if (!names.isEmpty()) {
            text += "\n\n附件：" + String.join("、", names);
        }
        if (audio != null) {
            text += "\n\n（语音 " + audio.getIntValue("audioSeconds") + " 秒）";
        }
        JSONObject reference = sources.isEmpty() ? null : new JSONObject(true).fluentPut("title", "参考文件")
                .fluentPut("srcList", sources).fluentPut("showContent", true);
        String reason = !"31".equals(req.param("aiType")) ? null
                : "理解问题：" + content + (names.isEmpty() ? "" : "；参考附件：" + String.join("、", names));
        JSONObject answer = addMessage(g, session, user, "answer", text);
        answer.put("ext", ext == null ? null : ext.toJSONString());
        answer.put("reference", reference);
        answer.put("reason", reason);

        JSONObject info = new JSONObject(true);
        info.put("sessionId", session.id);
        info.put("questionMsg", new JSONObject(true).fluentPut("_id", question.getString("id")));
        info.put("answer", new JSONObject(true).fluentPut("_id", answer.getString("id")));
        info.put("msgId", answer.getString("id"));
        info.put("ext", ext);
        String answerText = text;
        JSONObject quizStatus = status;
        return Reply.sse(out -> {
            out.event("info", info);
            if (reason != null) {
                long start = System.currentTimeMillis();
                stream(out, "reason", reason);
                long cost = System.currentTimeMillis() - start;
                synchronized (g) {
                    answer.put("reasonCost", cost);
                }
                out.event("info", new JSONObject(true).fluentPut("id", "reason").fluentPut("reasonCost", cost));
            }
            stream(out, "content", answerText);
            if (reference != null) {
                out.event("info", new JSONObject(true).fluentPut("id", "reference").fluentPut("reference", reference));
            }
            if (quizStatus != null) {
                out.event("info", quizStatus);
            }
            out.event("success", "{}");
        });
    }

    /** Sends the text as "message" events of a few characters each, under the given key. */
    private static void stream(Reply.SseStream out, String key, String text) throws Exception {
        for (int i = 0; i < text.length(); i += 6) {
            out.event("message", new JSONObject(true).fluentPut(key, text.substring(i, Math.min(text.length(), i + 6))));
            Thread.sleep(10);
        }
    }

    /** Checks the reply to the last question asked (a survey question just records it) and asks the next, or ends. */
    private static String quiz(App app, Session session, String reply) {
        StringBuilder text = new StringBuilder();
        if (!session.finished && session.asked > 0) {
            String expected = app.questions.get(session.asked - 1)[1];
            if (expected == null) {
                text.append("已记录你的回答：").append(reply).append("\n\n");
            } else if (reply.contains(expected)) {
                session.correct++;
                text.append("回答正确。\n\n");
            } else {
                text.append("回答错误，正确答案：").append(expected).append("\n\n");
            }
        }
        if (!session.finished && session.asked < app.questions.size()) {
            session.asked++;
            return text.append("第 ").append(session.asked).append(" 题：")
                    .append(app.questions.get(session.asked - 1)[0]).toString();
        }
        session.finished = true;
        boolean graded = app.questions.stream().anyMatch(q -> q[1] != null);
        return text.append("「").append(app.name).append("」已答完").append(graded ? "，答对 " + session.correct
                + " 题，得分 " + score(app, session) + "。" : "，感谢参与。").toString();
    }
}
