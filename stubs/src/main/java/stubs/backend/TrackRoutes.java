// Part of the app's backend stand-in (not the real servers): the tracking paths. The behaviour recorder's upload
// (buryingpoint/data) needs a signed-in user; the full-log gateway (gateway-buryingpoint/full-burialpoint/...) issues a
// data token for a signed device request and takes reports only under a token it issued (else it answers as the
// gateway does, "data_token is not correct"); the track-name mapping service (api/public/buryingpoint/mapping/...) and
// the tracking config list keep what the debug overlay saves. What arrives is kept in TrackState for the tests to read.
package stubs.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class TrackRoutes implements Routes {

    public static class TrackState {
        /** Behaviour records received (buryingpoint/data), oldest first, each with the sender's userId. */
        public final List<JSONObject> behaviors = new CopyOnWriteArrayList<>();
        /** Data tokens the gateway issued, with the device serial each was issued for. */
        public final Map<String, String> dataTokens = new ConcurrentHashMap<>();
        /** Full-log events reported (reportDataNew), oldest first. */
        public final List<JSONObject> reports = new CopyOnWriteArrayList<>();
        /** Track-name mappings by packagename, client type, page and name. */
        final Map<String, JSONObject> mappings = new ConcurrentHashMap<>();
    }

    @Override
    public void register(BackendServer s) {
        s.post("buryingpoint/data", (req, state) -> {
            if (state.user(req) == null) {
                return Reply.fail("请重新登录");
            }
            JSONArray infos = body(req).getJSONArray("infoList");
            for (int i = 0; infos != null && i < infos.size(); i++) {
                state.area(TrackState.class).behaviors.add(infos.getJSONObject(i).fluentPut("userId", state.user(req).id));
            }
            return Reply.ok(infos == null ? 0 : infos.size());
        });
        s.post("gateway-buryingpoint/full-burialpoint/nologin/auth/getTokenNew", (req, state) -> {
            JSONObject device = body(req);
            if (isEmpty(device.getString("serial")) || isEmpty(device.getString("sign"))) {
                return Reply.fail("签名错误");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            state.area(TrackState.class).dataTokens.put(token, device.getString("serial"));
            return Reply.ok(new JSONObject(true).fluentPut("token", token).fluentPut("updateTime", System.currentTimeMillis())
                    .fluentPut("cacheCount", 1).fluentPut("events", new JSONArray()));
        });
        s.post("gateway-buryingpoint/full-burialpoint/burialpoint/reportDataNew", (req, state) -> {
            TrackState track = state.area(TrackState.class);
            if (!track.dataTokens.containsKey(String.valueOf(req.header("data-token")))) {
                return Reply.status(401, "data_token is not correct");
            }
            JSONArray reports = body(req).getJSONArray("reportDatas");
            for (int i = 0; reports != null && i < reports.size(); i++) {
                track.reports.add(reports.getJSONObject(i));
            }
            return Reply.ok(reports == null ? 0 : reports.size());
        });
        s.post("api/public/buryingpoint/mapping/upsert", (req, state) -> {
            JSONObject mapping = body(req);
            if (isEmpty(mapping.getString("page")) || isEmpty(mapping.getString("name"))) {
                return Reply.fail("page和name不能为空");
            }
            mapping.put("updatetime", String.valueOf(System.currentTimeMillis()));
            JSONObject old = state.area(TrackState.class).mappings.put(key(mapping.getString("packagename"),
                    mapping.getString("client_type"), mapping.getString("page"), mapping.getString("name")), mapping);
            mapping.put("createtime", old == null ? mapping.getString("updatetime") : old.getString("createtime"));
            mapping.put("id", old == null ? UUID.randomUUID().toString() : old.getString("id"));
            return Reply.ok(mapping);
        });
        s.get("api/public/buryingpoint/mapping/list", (req, state) -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject mapping : state.area(TrackState.class).mappings.values()) {
                if (String.valueOf(mapping.getString("packagename")).equals(req.param("packagename"))
                        && String.valueOf(mapping.getString("client_type")).equals(req.param("client_type"))) {
                    list.add(mapping);
                }
            }
            return Reply.ok(list);
        });
        s.post("gateway-buryingpoint/full-burialpoint/nologin/config/pageList", (req, state) -> {
            JSONObject query = body(req);
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject mapping : state.area(TrackState.class).mappings.values()) {
                if (String.valueOf(mapping.getString("mapping_page")).contains(query.getString("page") == null ? "" : query.getString("page"))
                        && String.valueOf(mapping.getString("mapping_name")).contains(query.getString("name") == null ? "" : query.getString("name"))) {
                    found.add(mapping);
                }
            }
            int size = Math.max(1, query.getIntValue("pageSize"));
            int from = Math.min(found.size(), query.getIntValue("pageIndex") * size);
            return Reply.ok(new JSONObject(true).fluentPut("total", found.size())
                    .fluentPut("list", found.subList(from, Math.min(found.size(), from + size))));
        });
    }

    private static JSONObject body(Request request) {
        return request.json() == null ? new JSONObject() : request.json();
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static String key(String... parts) {
        return String.join("\n", parts);
    }
}
