// Part of the app's backend stand-in (not the real server): the AI chat's own paths beside GptsRoutes. The chat's
// streamed speech (an Aliyun NUI token for the app's voice), a card message's detail, the public address of an
// uploaded voice file, and the knowledge bases and report files the file-compare screens list. Knowledge bases are
// what only the real back office would hold: they are made from the user's own uploaded files (one base per user,
// one folder per file type), so the lists follow what the user uploaded.
package stubs.backend;

import static stubs.backend.AreaHandler.signedIn;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.UUID;

import stubs.backend.BackendState.User;
import stubs.backend.GptsState.App;
import stubs.backend.GptsState.Session;

/**
 * Registers GET routes on the server, each wrapped by signedIn so that the handler gets the
 * request, the user and either GptsState or FileRoutes.FileState. Card details are found by going
 * from the message id to its session, then to the message and its card. The knowledge-base routes
 * rebuild their bases, folders and file items from the user's FileState entries on every call.
 * Report files are rebuilt from the fileList of the report's cardMessage.
 */
public class ChatRoutes implements Routes {
    /** The knowledge scopes the file-compare screen offers: {appCode, name}. */
    private static final String[][] SCOPES = {{"personal", "个人知识库"}, {"public", "公共知识库"}};

    @Override
    public void register(BackendServer s) {
        s.get("gpts/gptApp/getStreamTtsToken", signedIn(GptsState.class, (req, user, g) -> {
            App app = g.apps.get(req.param("appId"));
            if (app == null) {
                return Reply.fail("应用不存在");
            }
            JSONObject ue = new JSONObject(true).fluentPut("voice", app.voice).fluentPut("sampleRate", 16000)
                    .fluentPut("volume", 50).fluentPut("speechRate", 0).fluentPut("pitchRate", 0).fluentPut("format", "pcm");
            return Reply.ok(new JSONObject(true).fluentPut("appKey", "stand-in-" + app.id).fluentPut("role", app.voice)
                    .fluentPut("token", UUID.randomUUID().toString()).fluentPut("ttsUeConfig", ue));
        }));
        s.get("gpts/session/getCardDetail", signedIn(GptsState.class, (req, user, g) -> {
            Session session = g.sessionOfMessage(user, req.param("messageId"));
            JSONObject message = session == null ? null : GptsState.message(session, req.param("messageId"));
            JSONObject card = message == null ? null : message.getJSONObject("card");
            if (card == null) {
                return Reply.fail("卡片不存在");
            }
            JSONObject detail = new JSONObject(true);
            detail.put("id", message.getString("id"));
            detail.put("type", card.getString("title"));
            detail.put("content", card.getString("content"));
            detail.put("markdownContent", "**" + card.getString("title") + "**\n\n" + card.getString("content"));
            detail.put("writeEmpId", user.personId);
            return Reply.ok(detail);
        }));
        s.get("ai-business/qiNiu/getPublicUrl", signedIn(FileRoutes.FileState.class, (req, user, files) ->
                FileRoutes.held(req.param("url"), files) == null ? Reply.fail("文件不存在") : Reply.ok(req.param("url"))));
        s.get("gpts/knowledge/getKnowledgeScopeList", signedIn(GptsState.class, (req, user, g) -> {
            JSONArray list = new JSONArray();
            for (String[] scope : SCOPES) {
                list.add(new JSONObject(true).fluentPut("appCode", scope[0]).fluentPut("name", scope[1]));
            }
            return Reply.ok(list);
        }));
        s.get("gpts/knowledge/findAllProjectList", withFiles((req, user, files) -> {
            JSONArray list = new JSONArray();
            String name = user.name + "的" + ("public".equals(req.param("appCode")) ? "公共" : "个人") + "知识库";
            String key = req.param("nameKey");
            if (key == null || name.contains(key)) {
                list.add(item(req.param("appCode") + "-" + user.id, name, user, 1, "", files.count(user)));
            }
            return Reply.ok(list);
        }));
        s.get("gpts/knowledge/getProjectFolderList", withFiles((req, user, files) -> {
            JSONArray list = new JSONArray();
            for (String suffix : files.suffixes(user)) {
                list.add(item(req.param("projectId") + "/" + suffix, suffix + " 文件", user, 2, req.param("projectId"), 0)
                        .fluentPut("projectId", req.param("projectId")));
            }
            return Reply.ok(list);
        }));
        s.get("gpts/knowledge/getFolderChildList", withFiles((req, user, files) -> {
            String folder = req.param("parentId");
            String suffix = folder == null || folder.indexOf('/') < 0 ? "" : folder.substring(folder.indexOf('/') + 1);
            return Reply.ok(files(user, files, f -> f.getString("suffix").equals(suffix), folder));
        }));
        s.get("gpts/knowledge/searchFile", withFiles((req, user, files) -> {
            String key = String.valueOf(req.param("keyword"));
            return Reply.ok(files(user, files, f -> f.getString("fileName").contains(key), req.param("projectId")));
        }));
        s.get("gpts/workReportApp/getReportFileList", signedIn(GptsState.class, (req, user, g) -> {
            JSONObject report = g.reports.get(req.param("reportId"));
            if (report == null) {
                return Reply.fail("汇报不存在");
            }
            JSONArray list = new JSONArray();
            JSONArray sent = report.getJSONObject("cardMessage").getJSONArray("fileList");
            for (int i = 0; i < sent.size(); i++) {
                JSONObject file = sent.getJSONObject(i);
                list.add(new JSONObject(true).fluentPut("id", i + 1).fluentPut("reportRecordId", report.getString("id"))
                        .fluentPut("name", file.getString("fileName")).fluentPut("fsize", file.getLongValue("fileSize"))
                        .fluentPut("url", file.getString("fileUrl")).fluentPut("type", file.getString("fileExt"))
                        .fluentPut("creator", user.name));
            }
            return Reply.ok(list);
        }));
    }

    private interface FileHandler {
        Reply handle(Request request, User user, FileRoutes.FileState files) throws Exception;
    }

    private static BackendServer.Handler withFiles(FileHandler handler) {
        return signedIn(FileRoutes.FileState.class, handler::handle);
    }

    /** The app's FileItem: uiType 2 a folder, 1 a knowledge base, 0 a file. */
    private static JSONObject item(String id, String name, User user, int uiType, String parentId, int count) {
        return new JSONObject(true).fluentPut("id", id).fluentPut("name", name).fluentPut("author", user.name)
                .fluentPut("uiType", uiType).fluentPut("projectId", id).fluentPut("parentId", parentId)
                .fluentPut("fileCount", count).fluentPut("date", System.currentTimeMillis());
    }

    private static JSONArray files(User user, FileRoutes.FileState files, java.util.function.Predicate<JSONObject> filter,
                                   String parent) {
        JSONArray list = new JSONArray();
        for (JSONObject file : files.of(user)) {
            if (filter.test(file)) {
                JSONObject item = item(file.getString("resourceId"), file.getString("fileName"), user, 0, parent, 0);
                item.put("size", file.getLongValue("size"));
                list.add(item);
            }
        }
        return list;
    }
}
