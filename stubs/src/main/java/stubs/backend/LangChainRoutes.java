// Part of the app's backend stand-in (not the real server): the legacy chat (filegpt/langChain/*), its files and
// shares, and the conversation store that the meeting notes' Q&A shares (messages by chat or note id). No language
// model can be had: an answer restates the question with facts of the chat (its name and setting, the files and
// pictures sent, earlier questions that share terms with it, and the lines of the translation session or meeting
// note it was opened for), streamed as the app's SSE readers expect (info questionMsg, message pieces, info answer,
// success).
package stubs.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendState.User;
import stubs.qiniu.QiniuStandIn;

import static stubs.backend.RouteKit.json;
import static stubs.backend.RouteKit.signedIn;

public class LangChainRoutes implements Routes {

    /** Chats, and the messages of every chat and note by its id, with the id of the user they belong to. */
    public static class ChatState {
        final Map<String, JSONObject> chats = new HashMap<>();
        final Map<String, List<JSONObject>> messages = new HashMap<>();
        final Map<String, String> owners = new HashMap<>();
    }

    @Override
    public void register(BackendServer s) {
        s.post("filegpt/langChain/startChat3", signedIn(ChatState.class, this::startChat));
        s.post("filegpt/langChain/sseQa", signedIn(ChatState.class, this::sseQa));
        s.post("filegpt/langChain/addChatFile", signedIn(ChatState.class, this::addChatFile));
        // ChatFragment posts this one without the "filegpt/" of the other langChain paths
        s.post("filegpt/langChain/delChatFile", signedIn(ChatState.class, this::delChatFile));
        s.post("langChain/delChatFile", signedIn(ChatState.class, this::delChatFile));
        s.post("filegpt/app/tokenForFile", signedIn(ChatState.class, this::tokenForFile));
        s.post("filegpt/share/createRecord", signedIn(ChatState.class, this::createRecord));
    }

    /** The messages of a chat or note of this user, or null. Callers hold the ChatState lock. */
    static List<JSONObject> conversation(ChatState chats, User user, String id) {
        return id != null && user.id.equals(chats.owners.get(id)) ? chats.messages.get(id) : null;
    }

    /** Starts the message list of a chat or note. Callers hold the ChatState lock. */
    static List<JSONObject> open(ChatState chats, User user, String id) {
        chats.owners.put(id, user.id);
        return chats.messages.computeIfAbsent(id, k -> new ArrayList<>());
    }

    /** A question message as the app lists it (CmsMsg: type 0, data.question). */
    static JSONObject question(String chatId, JSONObject data) {
        return json("_id", RouteKit.newId(), "chatId", chatId, "type", 0, "createTime", System.currentTimeMillis(),
                "data", data);
    }

    /** The answer to a question message (type 1, data.forQuestion and data.answer). */
    static JSONObject answer(JSONObject question, String text) {
        return json("_id", RouteKit.newId(), "chatId", question.getString("chatId"), "type", 1,
                "createTime", System.currentTimeMillis(),
                "data", json("forQuestion", question.getString("_id"), "answer", text));
    }

    /** The SSE answer: info {questionMsg}, the reasoning if any, the answer in pieces, info {answer, msgId}, success. */
    static Reply qaStream(JSONObject question, JSONObject answer) {
        JSONObject data = answer.getJSONObject("data");
        return Reply.sse(out -> {
            out.event("info", json("questionMsg", question));
            if (data.containsKey("reason")) {
                out.event("message", json("reason", data.getString("reason")));
                out.event("info", json("id", "reason", "reasonCost", data.getLongValue("reasonCost")));
            }
            RouteKit.stream(out, data.getString("answer"));
            out.event("info", json("answer", data.getString("answer"), "msgId", answer.getString("_id")));
            out.event("success", "{}");
        });
    }

    private Reply startChat(Request req, BackendState state, User user) {
        JSONObject body = RouteKit.body(req);
        JSONArray vdbList = new JSONArray();
        for (Object vdbId : body.getJSONArray("vdbIdList") == null ? new JSONArray() : body.getJSONArray("vdbIdList")) {
            vdbList.add(json("_id", vdbId));
        }
        long now = System.currentTimeMillis();
        JSONObject chat = json("_id", RouteKit.newId(), "name", body.getString("name"),
                "chatType", body.getIntValue("chatType"), "createTime", now, "updateTime", now, "vdbList", vdbList,
                "chatFileList", new JSONArray(), "systemMsg", body.getString("systemMsg"),
                "thirdId", body.getString("thirdId"));
        ChatState chats = state.area(ChatState.class);
        chats.chats.put(chat.getString("_id"), chat);
        open(chats, user, chat.getString("_id"));
        return Reply.ok(chat);
    }

    private JSONObject chat(BackendState state, User user, String id) {
        ChatState chats = state.area(ChatState.class);
        return conversation(chats, user, id) == null ? null : chats.chats.get(id);
    }

    private Reply sseQa(Request req, BackendState state, User user) {
        String chatId = req.param("chatId");
        JSONObject chat = chat(state, user, chatId);
        String q = req.param("question");
        if (chat == null) {
            return Reply.fail("对话不存在");
        }
        if (q == null || q.isBlank()) {
            return Reply.fail("问题不能为空");
        }
        List<JSONObject> messages = conversation(state.area(ChatState.class), user, chatId);
        JSONObject body = RouteKit.body(req);
        JSONArray pictures = body.getJSONArray("imgList") == null ? new JSONArray() : body.getJSONArray("imgList");
        JSONArray files = body.getJSONArray("chatFileList") == null ? new JSONArray() : body.getJSONArray("chatFileList");
        StringBuilder earlier = new StringBuilder();
        int asked = 0;
        for (JSONObject m : messages) {
            if (m.getIntValue("type") == 0) {
                asked++;
                earlier.append(m.getJSONObject("data").getString("question")).append('\n');
            }
        }
        List<String> lines = new ArrayList<>();
        lines.add("问题：" + q);
        lines.add("对话《" + chat.getString("name") + "》的第 " + (asked + 1) + " 个问题。");
        if (chat.getString("systemMsg") != null) {
            lines.add("设定：" + chat.getString("systemMsg"));
        }
        List<String> names = new ArrayList<>();
        for (JSONArray list : new JSONArray[]{chat.getJSONArray("chatFileList"), files}) {
            for (int i = 0; i < list.size(); i++) {
                names.add(list.getJSONObject(i).getString("name"));
            }
        }
        if (!names.isEmpty()) {
            lines.add("文件：" + String.join("、", names));
        }
        if (!pictures.isEmpty()) {
            lines.add("图片 " + pictures.size() + " 张。");
        }
        Map<String, Integer> before = RouteKit.shared(q, earlier.toString());
        if (!before.isEmpty()) {
            lines.add("此前问过：" + RouteKit.countList(before));
        }
        lines.addAll(TranslateRoutes.facts(state, user, chat.getString("thirdId"), q));
        JSONObject question = question(chatId, json("question", q, "imgList", pictures, "chatFileList", files));
        JSONObject answer = answer(question, String.join("\n", lines));
        messages.add(question);
        messages.add(answer);
        chat.put("updateTime", System.currentTimeMillis());
        return qaStream(question, answer);
    }

    private Reply addChatFile(Request req, BackendState state, User user) {
        JSONObject chat = chat(state, user, req.param("chatId"));
        if (chat == null) {
            return Reply.fail("对话不存在");
        }
        JSONArray files = RouteKit.body(req).getJSONArray("chatFileList");
        chat.getJSONArray("chatFileList").addAll(files == null ? new JSONArray() : files);
        return Reply.ok(chat.getJSONArray("chatFileList"));
    }

    private Reply delChatFile(Request req, BackendState state, User user) {
        JSONObject chat = chat(state, user, req.param("chatId"));
        if (chat == null) {
            return Reply.fail("对话不存在");
        }
        String url = req.param("fileUrl");
        JSONArray files = chat.getJSONArray("chatFileList");
        if (!files.removeIf(f -> url != null && url.equals(((JSONObject) f).getString("url")))) {
            return Reply.fail("文件不存在");
        }
        return Reply.ok(files);
    }

    /** About four bytes a token, of the file the app uploaded. */
    private Reply tokenForFile(Request req, BackendState state, User user) {
        byte[] file = req.param("fileUrl") == null ? null : QiniuStandIn.stored(req.param("fileUrl"));
        if (file == null) {
            return Reply.fail("文件不存在");
        }
        return Reply.ok(json("tokenNum", (file.length + 3) / 4));
    }

    /** A share of some messages of one of the user's chats or notes (the app links to it by _id). */
    private Reply createRecord(Request req, BackendState state, User user) {
        String chatId = req.param("chatId");
        List<JSONObject> messages = conversation(state.area(ChatState.class), user, chatId);
        JSONArray ids = RouteKit.body(req).getJSONArray("msgIdList");
        if (messages == null || ids == null || ids.isEmpty() || !ids.stream().allMatch(
                id -> messages.stream().anyMatch(m -> m.getString("_id").equals(id)))) {
            return Reply.fail("消息不存在");
        }
        return Reply.ok(json("_id", RouteKit.newId(), "chatId", chatId, "msgIdList", ids,
                "createTime", System.currentTimeMillis()));
    }
}
