// Part of the app's backend stand-in (not the real server): the reports home (gpts/inbox). Its tabs and lists are the
// work reports sent from chats (GptsState.reports): "收到的汇报" holds the reports of colleagues (users who share a
// company with the user), unread until the user opens the report's chat (gpts/im/listMessage); "我发出的" holds the
// user's own. Each tab carries its filter as conditionList ({column, value}: direction received|sent, status 未读|已读),
// which the app sends back with the list request.
package stubs.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import stubs.backend.BackendState.Company;
import stubs.backend.BackendState.User;

public class InboxRoutes implements Routes {
    private static final String[][] TABS = {{"received", "收到的汇报"}, {"sent", "我发出的"}};

    @Override
    public void register(BackendServer s) {
        s.get("gpts/inbox/tabConfig", (req, state) -> signedIn(req, state, user -> {
            JSONArray tabs = new JSONArray();
            for (String[] tab : TABS) {
                JSONArray conditions = new JSONArray();
                conditions.add(RouteKit.json("column", "direction", "value", List.of(tab[0])));
                long unread = reports(state, user, conditions).stream().filter(r -> !read(r, user)).count();
                tabs.add(RouteKit.json("id", tab[0], "name", tab[1], "type", "report", "visible", 1, "status", 1,
                        "conditionList", conditions.toJSONString(), "reportCount", tab[0].equals("sent") ? 0 : unread));
            }
            return Reply.ok(tabs);
        }));
        s.post("gpts/inbox/list", (req, state) -> signedIn(req, state, user -> {
            JSONObject body = RouteKit.body(req);
            if (!List.of("received", "sent").contains(body.getString("tabId"))) {
                return Reply.fail("标签不存在");
            }
            JSONArray list = new JSONArray();
            for (JSONObject report : reports(state, user, body.getJSONArray("conditionList"))) {
                String status = user.id.equals(report.getString("userId")) ? "已发送" : read(report, user) ? "已读" : "未读";
                list.add(RouteKit.json("id", report.getString("id"), "name", report.getString("userName") + "的工作汇报",
                        "userName", report.getString("userName"), "content", report.getString("content"),
                        "ts", millis(report.getString("reportTime")), "timeStr", "", "inboxStatus", status));
            }
            return Reply.ok(list);
        }));
    }

    /** Marks a report read by the user (its chat was opened). */
    static void markRead(JSONObject report, User user) {
        JSONArray readers = report.getJSONArray("readBy");
        if (readers == null) {
            report.put("readBy", readers = new JSONArray());
        }
        if (!readers.contains(user.id)) {
            readers.add(user.id);
        }
    }

    private static boolean read(JSONObject report, User user) {
        return report.getJSONArray("readBy") != null && report.getJSONArray("readBy").contains(user.id);
    }

    private interface UserReply {
        Reply reply(User user) throws Exception;
    }

    private static Reply signedIn(Request req, BackendState state, UserReply handler) throws Exception {
        User user = state.user(req);
        if (user == null) {
            return Reply.fail("请重新登录");
        }
        synchronized (state.area(GptsState.class)) {
            return handler.reply(user);
        }
    }

    /** The reports the user sees (own, or of a colleague) that meet every condition, newest first. */
    private static List<JSONObject> reports(BackendState state, User user, JSONArray conditions) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject report : state.area(GptsState.class).reports.values()) {
            boolean own = user.id.equals(report.getString("userId"));
            User writer = state.findUser(u -> u.id.equals(report.getString("userId")));
            if (!own && (writer == null || !colleagues(user, writer))) {
                continue;
            }
            boolean meets = true;
            for (int i = 0; conditions != null && i < conditions.size(); i++) {
                JSONObject condition = conditions.getJSONObject(i);
                List<String> values = JSON.parseArray(JSON.toJSONString(condition.get("value")), String.class);
                String value = "direction".equals(condition.getString("column")) ? (own ? "sent" : "received")
                        : "status".equals(condition.getString("column")) ? (read(report, user) ? "已读" : "未读") : null;
                meets &= value != null && values.contains(value);
            }
            if (meets) {
                found.add(report);
            }
        }
        found.sort((a, b) -> Long.compare(millis(b.getString("reportTime")), millis(a.getString("reportTime"))));
        return found;
    }

    private static boolean colleagues(User a, User b) {
        for (Company mine : a.companies) {
            for (Company theirs : b.companies) {
                if (mine.id.equals(theirs.id)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static long millis(String reportTime) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").parse(reportTime).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }
}
