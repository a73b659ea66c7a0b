// Part of the app's backend stand-in (not the real server): face-to-face translation sessions (filegpt/app/*), the
// translation summary stream (filegpt/t_ai/sseQaV3) and the upload token of the session recordings
// (filegpt/t_ai/upToken/nologin, a Qiniu stand-in token). No translator can be had: a translation marks its target
// language and carries the source words (RouteKit.translate); a summary is made of the first sentences and the
// frequent terms of what was said.
package stubs.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendState.User;
import stubs.qiniu.QiniuStandIn;
import stubs.qiniu.QiniuTokens;

import static stubs.backend.RouteKit.json;
import static stubs.backend.RouteKit.signedIn;

public class TranslateRoutes implements Routes {
    /** The Qiniu bucket of translation recordings. */
    static final String BUCKET = "filegpt";

    /** Sessions by id; each holds its lines under "msgs" (not sent with the session). */
    public static class TranslateState {
        final Map<String, JSONObject> sessions = new LinkedHashMap<>();

        /** A new session of the user, as filegpt/app/startTranslateSession makes it (a test's set-up); its id. */
        public synchronized String start(User user) {
            long now = System.currentTimeMillis();
            JSONObject session = json("_id", RouteKit.newId(), "userId", user.id,
                    "name", "翻译 " + new java.text.SimpleDateFormat("MM-dd HH:mm").format(now), "sessionType", 1,
                    "createTime", now, "updateTime", now, "duration", 0L, "status", 1, "finState", 0,
                    "audioUrl", null, "summary", null, "msgs", new ArrayList<JSONObject>());
            sessions.put(session.getString("_id"), session);
            return session.getString("_id");
        }

        /** A field of a session (e.g. its audioUrl), or null. */
        public synchronized Object field(String sessionId, String field) {
            JSONObject session = sessions.get(sessionId);
            return session == null ? null : session.get(field);
        }

        /** Sets a field of a session, as filegpt/app/updateTranslateSession (audioUrl) does. */
        public synchronized void set(String sessionId, String field, Object value) {
            sessions.get(sessionId).put(field, value);
            sessions.get(sessionId).put("updateTime", System.currentTimeMillis());
        }

        /** A line said in a session with its translation, as filegpt/app/sseTranslateMsg keeps it. */
        public synchronized JSONObject say(String sessionId, String src, int mode, long startTs, long endTs) {
            JSONObject session = sessions.get(sessionId);
            long now = System.currentTimeMillis();
            JSONObject msg = json("_id", RouteKit.newId(), "sessionId", sessionId, "userId", session.get("userId"),
                    "srcText", src, "resultText", RouteKit.translate(src, mode), "translateMode", mode,
                    "audioStartTs", startTs, "audioEndTs", endTs, "createTime", now, "updateTime", now);
            msgs(session).add(msg);
            session.put("duration", Math.max(session.getLongValue("duration"), endTs));
            session.put("updateTime", now);
            return msg;
        }
    }

    @Override
    public void register(BackendServer s) {
        s.post("filegpt/app/startTranslateSession", signedIn(TranslateState.class, this::start));
        s.post("filegpt/app/sseTranslateMsg", signedIn(TranslateState.class, this::translate));
        s.post("filegpt/app/translateSessionList", signedIn(TranslateState.class, this::list));
        s.post("filegpt/app/translateMsgList", signedIn(TranslateState.class, (req, state, user) ->
                session(state, user, req) == null ? Reply.fail("会话不存在") : Reply.ok(msgs(session(state, user, req)))));
        s.post("filegpt/app/getTranslateSession", signedIn(TranslateState.class, (req, state, user) ->
                session(state, user, req) == null ? Reply.fail("会话不存在") : Reply.ok(view(session(state, user, req)))));
        s.post("filegpt/app/updateTranslateSession", signedIn(TranslateState.class, (req, state, user) ->
                change(state, user, req, "audioUrl")));
        s.post("filegpt/app/changeTranslateSessionName", signedIn(TranslateState.class, (req, state, user) ->
                change(state, user, req, "name")));
        s.post("filegpt/app/finTranslateSession", signedIn(TranslateState.class, this::finish));
        s.post("filegpt/t_ai/sseQaV3", signedIn(TranslateState.class, this::summaryStream));
        s.post("filegpt/t_ai/upToken/nologin", (req, state) ->
                Reply.ok(json("token", QiniuTokens.issue(BUCKET), "domain", QiniuStandIn.domain(BUCKET))));
    }

    /**
     * Facts for an answer about a session of this user: its size and the lines that share terms with the question.
     * Empty when the id is no session of the user's.
     */
    static List<String> facts(BackendState state, User user, String sessionId, String question) {
        List<String> lines = new ArrayList<>();
        TranslateState translations = state.area(TranslateState.class);
        synchronized (translations) {
            JSONObject session = translations.sessions.get(sessionId);
            if (session == null || !user.id.equals(session.getString("userId"))) {
                return lines;
            }
            List<JSONObject> msgs = msgs(session);
            lines.add("翻译会话《" + session.getString("name") + "》共 " + msgs.size() + " 句。");
            for (JSONObject msg : msgs) {
                if (!RouteKit.shared(question, msg.getString("srcText")).isEmpty()) {
                    lines.add("- [" + RouteKit.clock(msg.getLongValue("audioStartTs")) + "] " + msg.getString("srcText"));
                }
            }
        }
        return lines;
    }

    private static JSONObject session(BackendState state, User user, Request req) {
        JSONObject session = state.area(TranslateState.class).sessions.get(req.param("sessionId"));
        return session != null && user.id.equals(session.getString("userId")) ? session : null;
    }

    @SuppressWarnings("unchecked")
    private static List<JSONObject> msgs(JSONObject session) {
        return (List<JSONObject>) session.get("msgs");
    }

    /** The session as the app reads it, without its lines (the first one as firstMsg). */
    private static JSONObject view(JSONObject session) {
        JSONObject view = new JSONObject(new LinkedHashMap<>(session));
        view.remove("msgs");
        view.put("firstMsg", msgs(session).isEmpty() ? null : msgs(session).get(0));
        return view;
    }

    private Reply start(Request req, BackendState state, User user) {
        TranslateState translations = state.area(TranslateState.class);
        return Reply.ok(view(translations.sessions.get(translations.start(user))));
    }

    private Reply translate(Request req, BackendState state, User user) {
        JSONObject session = session(state, user, req);
        String src = req.param("srcText");
        if (session == null) {
            return Reply.fail("会话不存在");
        }
        if (src == null || src.isBlank()) {
            return Reply.fail("没有要翻译的内容");
        }
        JSONObject body = RouteKit.body(req);
        JSONObject msg = state.area(TranslateState.class).say(session.getString("_id"), src,
                body.getIntValue("translateMode"), body.getLongValue("audioStartTs"), body.getLongValue("audioEndTs"));
        return Reply.sse(out -> {
            RouteKit.stream(out, msg.getString("resultText"));
            out.event("success", "{}");
        });
    }

    private Reply list(Request req, BackendState state, User user) {
        JSONArray list = new JSONArray();
        state.area(TranslateState.class).sessions.values().stream()
                .filter(s -> user.id.equals(s.getString("userId")))
                .sorted(Comparator.comparingLong((JSONObject s) -> s.getLongValue("createTime")).reversed())
                .forEach(s -> list.add(view(s)));
        return Reply.ok(list);
    }

    private Reply change(BackendState state, User user, Request req, String field) {
        JSONObject session = session(state, user, req);
        if (session == null) {
            return Reply.fail("会话不存在");
        }
        state.area(TranslateState.class).set(session.getString("_id"), field, req.param(field));
        return Reply.ok(view(session));
    }

    private Reply finish(Request req, BackendState state, User user) {
        JSONObject session = session(state, user, req);
        if (session == null) {
            return Reply.fail("会话不存在");
        }
        StringBuilder said = new StringBuilder();
        msgs(session).forEach(m -> said.append(m.getString("srcText")).append('\n'));
        session.put("summary", RouteKit.summary(said.toString()));
        session.put("finState", 1);
        session.put("status", 2);
        return Reply.ok(view(session));
    }

    /** The summary of what the user message of the request says (the app sends a system prompt and the lines). */
    private Reply summaryStream(Request req, BackendState state, User user) {
        JSONArray msgList = RouteKit.body(req).getJSONArray("msgList");
        StringBuilder said = new StringBuilder();
        for (int i = 0; msgList != null && i < msgList.size(); i++) {
            if ("user".equals(msgList.getJSONObject(i).getString("role"))) {
                said.append(msgList.getJSONObject(i).getString("content")).append('\n');
            }
        }
        String summary = RouteKit.summary(said.toString());
        if (summary.isEmpty()) {
            return Reply.fail("没有可总结的内容");
        }
        return Reply.sse(out -> {
            RouteKit.stream(out, summary);
            out.event("success", "{}");
        });
    }
}
