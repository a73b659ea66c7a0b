// Part of the app's backend stand-in (not the real server): the paths the base layer (com.bellalia.common) calls. The
// latest app version and its APK download (resumable: a "Range: bytes=N-" request gets the rest, HTTP 206), Qiniu
// upload tokens (from the Qiniu stand-in's issuer) for a signed-in user or a signed no-login request, and the disease
// tree with its name search (BaseState, set up through state().area(BaseState.class)). The server's global answers
// come from the state too: a request from an app older than a forced release (upgradeType 1) gets resultCode 101 with
// the release's download URL, and a request with a token the server doesn't know gets 1030102.
package stubs.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.qiniu.QiniuStandIn;
import stubs.qiniu.QiniuTokens;

public class BaseRoutes implements Routes {
    private static final Pattern AGENT_VERSION = Pattern.compile("^[\\w.]+/([\\d.]+)");

    /** The disease tree and the files served for download. */
    public static class BaseState {
        private final Map<String, JSONObject> diseases = new LinkedHashMap<>();
        private final Map<String, Supplier<byte[]>> downloads = new LinkedHashMap<>();

        /** A disease (leaf) or category under parentId ("" for the top level). */
        public synchronized void addDisease(String parentId, String id, String name, boolean leaf) {
            diseases.put(id, new JSONObject(true).fluentPut("id", id).fluentPut("name", name)
                    .fluentPut("leaf", leaf).fluentPut("parentId", parentId));
        }

        /** A file served at download/<name>, its content read at each request; returns that path. */
        public synchronized String addDownload(String name, Supplier<byte[]> content) {
            downloads.put(name, content);
            return "download/" + name;
        }
    }

    @Override
    public void register(BackendServer s) {
        s.get("appService/getLatestAppVersion", gated((req, state) -> {
            BackendState.AppRelease release = state.publishedApp();
            return Reply.ok(release == null ? new JSONObject() : new JSONObject(true).fluentPut("version", release.version)
                    .fluentPut("info", release.desc).fluentPut("downloadUrl", release.downloadUrl));
        }));
        s.get("download/", (req, state) -> {
            Supplier<byte[]> content;
            synchronized (state.area(BaseState.class)) {
                content = state.area(BaseState.class).downloads.get(req.path.substring("download/".length()));
            }
            if (content == null) {
                return Reply.status(404, "no such file");
            }
            byte[] data = content.get();
            String range = req.header("range");
            // Only the first byte position is read: a "bytes=N-M" request still gets everything
            // from N to the end, unlike HTTP range requests, which return just bytes N to M.
            Matcher from = range == null ? null : Pattern.compile("bytes=(\\d+)-").matcher(range);
            if (from == null || !from.find()) {
                return Reply.bytes(data, "application/vnd.android.package-archive");
            }
            // A start past the end is clamped, so the reply carries an empty rest rather than the
            // 416 that HTTP gives a range it cannot satisfy.
            int start = Math.min(Integer.parseInt(from.group(1)), data.length);
            return Reply.partial(Arrays.copyOfRange(data, start, data.length), "application/vnd.android.package-archive");
        });
        // the bucket as a form field (Volley) or as the last path segment (DcNet)
        BackendServer.Handler token = gated((req, state) -> {
            if (state.user(req) == null) {
                return Reply.fail(1030101, "请先登录");
            }
            String bucket = req.path.startsWith("file/qiniu/uploadToken/")
                    ? req.path.substring("file/qiniu/uploadToken/".length()) : req.param("bucket");
            return uploadToken(bucket);
        });
        s.post("file/qiniu/uploadToken", token);
        s.on("file/qiniu/uploadToken/", token);
        s.post("file/qiniu/nologin/uploadToken/", gated((req, state) -> {
            // the app signs bucket and time with a key this build doesn't hold: a request must carry both
            if (req.param("sign") == null || req.param("time") == null) {
                return Reply.fail("签名错误");
            }
            return uploadToken(req.path.substring("file/qiniu/nologin/uploadToken/".length()));
        }));
        s.post("health/base/getDisease", gated((req, state) -> {
            String parent = req.param("parentId") == null ? "" : req.param("parentId");
            return diseases(state, d -> parent.equals(d.getString("parentId")));
        }));
        s.get("health/diseaseType/getByNameWithoutPar", gated((req, state) ->
                diseases(state, d -> !d.getString("parentId").isEmpty() && d.getString("name").contains(req.param("name")))));
        s.get("health/diseaseType/findLeafByName", gated((req, state) ->
                diseases(state, d -> d.getBooleanValue("leaf") && d.getString("name").contains(req.param("name")))));
    }

    private static Reply uploadToken(String bucket) {
        return Reply.ok(new JSONObject(true).fluentPut("upToken", QiniuTokens.issue(bucket))
                .fluentPut("domain", QiniuStandIn.domain(bucket)));
    }

    private static Reply diseases(BackendState state, java.util.function.Predicate<JSONObject> which) {
        JSONArray list = new JSONArray();
        synchronized (state.area(BaseState.class)) {
            state.area(BaseState.class).diseases.values().stream().filter(which).forEach(list::add);
        }
        return Reply.ok(list);
    }

    /**
     * What the server checks before any path: an app older than a forced release (its version from the User-Agent,
     * "package/version (...)") must upgrade (101, the download URL as data); a token the server didn't issue has
     * expired (1030102).
     */
    private static BackendServer.Handler gated(BackendServer.Handler handler) {
        return (req, state) -> {
            BackendState.AppRelease release = state.publishedApp();
            Matcher agent = AGENT_VERSION.matcher(req.header("user-agent") == null ? "" : req.header("user-agent"));
            if (release != null && release.upgradeType == 1 && agent.find() && newer(release.version, agent.group(1))) {
                JSONObject json = new JSONObject(true).fluentPut("resultCode", 101).fluentPut("resultMsg", release.desc)
                        .fluentPut("data", release.downloadUrl);
                return Reply.json(json);
            }
            if (req.token() != null && !req.token().isEmpty() && state.user(req) == null) {
                return Reply.fail(1030102, "登录已失效，请重新登录");
            }
            return handler.handle(req, state);
        };
    }

    private static boolean newer(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.parseInt(i < x.length ? x[i] : "0") - Integer.parseInt(i < y.length ? y[i] : "0");
            if (d != 0) {
                return d > 0;
            }
        }
        return false;
    }
}
