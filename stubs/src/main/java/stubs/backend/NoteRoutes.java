// Part of the app's backend stand-in (not the real server): meeting notes ("慧记", ai-huiji/*). A note is created
// by startChat (recording, chatType 7; or an uploaded audio file, chatType 8), its recorded segments are reported
// (addSplitRecord: the Qiniu URL of each segment's WAV), and finishSplitRecord ends it. No recognizer, summarizer or
// language model can be had, so what the real server works out is computed here from what the app sent:
// - the transcript: each segment's audio (read back from the Qiniu stand-in) is cut into stretches of sound, one
//   transcript part per stretch, whose text is a plain marker of its timing and loudness (stubs.xunfei.Sound); a
//   segment whose audio can't be read is one part marking its time span. Speaker "发言人1" until renamed.
// - the "AI rewrite" of a part: its text, marked "[EN]" when the note's rewrite language is English; "[粤语]" marks
//   parts heard with the Cantonese recognition setting.
// - summaries: a segment's is its first sentences and frequent terms; the note's (tidyText, keywordList) is made of
//   the note's parts at the end of the recording and again on reSummaryHuiji (so edits count then).
// - answers (sseQa): the question restated with facts of the note (length, parts, how often the question's terms
//   occur, the parts that share them), streamed as the app reads SSE.
// - the recording: the segments' WAVs joined into one file stored with the Qiniu stand-in (the note's fileUrl).
// A finished note gets a "huiji_done" notification (ai-huiji/notify/*). Shares: createShareV2 gives a share id, a
// link and a command code "n:/hN <base64 of huiji://share?id=...>" that the app reads from the clipboard; the
// receiver copies the note (copyChatFromShare). Free recording time: 600 minutes per user, less what useTime reports.
package stubs.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.stream.Collectors;

import stubs.backend.BackendState.User;
import stubs.backend.LangChainRoutes.ChatState;
import stubs.qiniu.QiniuStandIn;
import stubs.xunfei.Sound;

import static stubs.backend.RouteKit.body;
import static stubs.backend.RouteKit.clock;
import static stubs.backend.RouteKit.json;
import static stubs.backend.RouteKit.signedIn;

public class NoteRoutes implements Routes {
    private static final long FREE_SECONDS = 600 * 60;
    private static final String SPEAKER = "发言人1";

    /** Notes, shares, notifications, free time and DingTalk meetings. */
    public static class NoteState {
        final Map<String, Note> notes = new LinkedHashMap<>();
        final Map<String, JSONObject> shares = new HashMap<>();
        final Map<String, List<JSONObject>> notices = new HashMap<>();
        final Map<String, Long> freeSeconds = new HashMap<>();
        final Map<String, List<JSONObject>> meetings = new HashMap<>();

        /**
         * Puts a meeting into the user's DingTalk calendar (DingTalk can't be had; the app lists these to import a
         * meeting's title and attendees into a note).
         */
        public synchronized void addDingMeeting(User user, String title, long startTime, User... attendees) {
            JSONArray people = new JSONArray();
            for (User a : attendees) {
                people.add(json("personId", a.personId, "name", a.name, "telephone", a.phone, "avatar", a.avatar));
            }
            meetings.computeIfAbsent(user.id, k -> new ArrayList<>()).add(json("id", RouteKit.newId(), "title", title,
                    "startTime", startTime, "creator", json("personId", user.personId, "name", user.name),
                    "attendees", people));
        }

        /** Sends the user a notification as the other back-office services do (feedback replies, report reminders). */
        public synchronized JSONObject addNotice(User user, String bizType, String title, String content, JSONObject data) {
            long now = System.currentTimeMillis();
            JSONObject notice = json("_id", RouteKit.newId(), "bizType", bizType, "title", title, "content", content,
                    "createTime", now, "updateTime", now, "data", data, "personId", user.personId, "readState", 0);
            notices.computeIfAbsent(user.id, k -> new ArrayList<>()).add(notice);
            return notice;
        }
    }

    static final class Segment {
        final String id = RouteKit.newId();
        long startTime;
        long length;
        long realTime;
        String fileUrl;
        long fileSize;
        String text = "";
        String summary = "";
        final long createTime = System.currentTimeMillis();

        JSONObject json(Note note) {
            return RouteKit.json("_id", id, "meetingChatId", note.id, "startTime", startTime, "length", length,
                    "fileUrl", fileUrl, "fileSize", fileSize, "text", text, "summary", summary, "sttState", 2,
                    "summaryState", 2, "createTime", createTime, "updateTime", createTime);
        }
    }

    static final class Part {
        final String id = RouteKit.newId();
        String segmentId;
        long start;
        long end;
        long realTime;
        /** What the stand-in heard (the marker text), before the language setting's mark. */
        String heard;
        String speaker = SPEAKER;
        String originalSpeaker = SPEAKER;
        String rewriteText = "";
        int rewriteState;
        long updateTime = System.currentTimeMillis();

        String sentences(Note note) {
            return (note.lang.getIntValue("stt") == 1 ? "[粤语] " : "") + heard;
        }

        String text(Note note) {
            return rewriteText.isEmpty() ? sentences(note) : rewriteText;
        }

        /** The app's SttPart. */
        JSONObject json(Note note) {
            return RouteKit.json("_id", id, "speakerName", speaker, "speakerId", "1", "startTime", start,
                    "endTime", end, "realTime", realTime,
                    "sentences", sentences(note), "rewriteText", rewriteText, "rewriteState", rewriteState,
                    "hide", false, "createTime", updateTime, "updateTime", updateTime);
        }
    }

    static final class Note {
        final String id = RouteKit.newId();
        final User owner;
        final int chatType;
        final long createTime = System.currentTimeMillis();
        long updateTime = createTime;
        String name;
        /** 0 while recording, 2 once ended (the app reads any positive state as ended). */
        int recordState;
        int sttState = 1;
        int rewriteState;
        int summaryState = 1;
        int reSummaryState;
        String fileUrl;
        JSONObject lang;
        JSONObject deviceInfo;
        JSONObject srcUser;
        boolean shared;
        JSONArray attendUserList = new JSONArray();
        final List<Segment> segments = new ArrayList<>();
        final List<Part> parts = new ArrayList<>();
        final TreeMap<Long, JSONObject> pins = new TreeMap<>();
        String tidyText;
        String simpleSummary;
        JSONArray keywordList;

        Note(User owner, int chatType) {
            this.owner = owner;
            this.chatType = chatType;
        }

        long duration() {
            return segments.stream().mapToLong(s -> s.startTime + s.length).max().orElse(0);
        }

        String title() {
            return name != null && !name.isEmpty() ? name : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(createTime);
        }

        String transcript() {
            return parts.stream().map(p -> p.text(this)).collect(Collectors.joining("\n"));
        }

        /** The app's SessionInfo. */
        JSONObject json() {
            JSONArray pinList = new JSONArray();
            pinList.addAll(pins.values());
            return RouteKit.json("_id", id, "userId", owner.id, "personId", owner.personId, "name", name,
                    "createTime", createTime, "updateTime", updateTime, "duration", duration(), "chatType", chatType,
                    "recordState", recordState, "summaryState", summaryState, "combineState", fileUrl == null ? 0 : 2,
                    "fileUrl", fileUrl, "segmentCount", segments.size(), "keywordList", keywordList,
                    "simpleSummary", simpleSummary, "tidyText", tidyText,
                    "sttInfo", RouteKit.json("state", sttState == 2 ? 1 : 0, "retryCount", 0, "taskId", id,
                            "ts", updateTime),
                    "extra", RouteKit.json("rewriteState", rewriteState, "chatVersion", 1,
                            "reSummaryState", reSummaryState, "attendUserList", attendUserList, "pinList", pinList,
                            "waitSecondStt", false),
                    "lang", lang, "deviceInfo", deviceInfo, "srcUser", srcUser, "shared", shared, "delFlag", 0);
        }
    }

    @Override
    public void register(BackendServer s) {
        String p = "ai-huiji/meetingChat/";
        s.post(p + "startChat", signedIn(NoteState.class, this::startChat));
        s.post(p + "addSplitRecord", signedIn(NoteState.class, this::addSplitRecord));
        s.post(p + "finishSplitRecord", signedIn(NoteState.class, this::finishSplitRecord));
        s.post(p + "findChat", note((req, state, note) -> Reply.ok(note.json())));
        s.post(p + "changeChatName", note(this::changeName));
        s.post(p + "delChat", note(this::delete));
        s.post(p + "chatListByPage", signedIn(NoteState.class, this::listByPage));
        s.post(p + "searchHuiji", signedIn(NoteState.class, this::search));
        s.post(p + "splitRecordList", note((req, state, note) ->
                Reply.ok(note.segments.stream().map(seg -> seg.json(note)).collect(Collectors.toList()))));
        s.post(p + "canDeleteFile", signedIn(NoteState.class, this::canDeleteFile));
        s.post(p + "useTime", signedIn(NoteState.class, this::useTime));
        s.post(p + "checkSecondSttV2", note(this::sttState));
        s.post(p + "startSecondStt", note(this::startSecondStt));
        s.post(p + "startRewriteSecondStt", note(this::startRewrite));
        s.post(p + "restartForLang", note(this::restartForLang));
        s.post(p + "editSecondSttPart", note(this::editPart));
        s.post(p + "multiEditSecondSttPart", note(this::editParts));
        s.post(p + "sseRewriteSecondSttPart", note(this::rewritePart));
        s.post(p + "changeSecondSttUserNameV2", note(this::renameSpeaker));
        s.post(p + "undoHuijiEdit", note(this::undoSpeakers));
        s.post(p + "reSummaryHuiji", note(this::reSummary));
        s.post(p + "addPin", note(this::addPin));
        s.post(p + "editPin", note(this::editPin));
        s.post(p + "delPin", note(this::delPins));
        s.post(p + "upSplitRecordPinList", signedIn(NoteState.class, this::updateSegmentPins));
        s.post(p + "upChatForDdMeeting", note(this::setAttendees));
        s.post(p + "listDdMeeting", signedIn(NoteState.class, (req, state, user) ->
                Reply.ok(state.area(NoteState.class).meetings.getOrDefault(user.id, List.of()))));
        s.post(p + "forceShareChat", note(this::forceShare));
        s.post(p + "createShareV2", note((req, state, note) -> Reply.ok(share(req, state, note))));
        s.post(p + "createShareUrl", note((req, state, note) -> Reply.ok(share(req, state, note).getString("url"))));
        s.post(p + "nologin/viewShareInfo", this::viewShareInfo);
        s.post(p + "checkShareReceived", signedIn(NoteState.class, this::checkShareReceived));
        s.post(p + "copyChatFromShare", signedIn(NoteState.class, this::copyFromShare));
        s.post(p + "sseQa", note(this::sseQa));
        s.post(p + "msgList", signedIn(NoteState.class, this::msgList));
        s.post(p + "quickAskListV2", note(this::quickAsks));
        s.post(p + "clearHistory", note(this::clearHistory));
        s.post("ai-huiji/tool/fastStt", signedIn(NoteState.class, this::fastStt));
        s.post("filegpt/pl/fastStt", signedIn(NoteState.class, this::fastStt));
        s.post("ai-huiji/notify/notifyList", signedIn(NoteState.class, (req, state, user) -> {
            List<JSONObject> list = new ArrayList<>(notices(state, user));
            list.sort(Comparator.comparingLong((JSONObject n) -> n.getLongValue("createTime")).reversed());
            return Reply.ok(list);
        }));
        s.post("ai-huiji/notify/countUnread", signedIn(NoteState.class, (req, state, user) ->
                Reply.ok(notices(state, user).stream().filter(n -> n.getIntValue("readState") == 0).count())));
        s.post("ai-huiji/notify/readAll", signedIn(NoteState.class, (req, state, user) -> {
            notices(state, user).forEach(n -> n.put("readState", 1));
            return Reply.ok();
        }));
        s.post("ai-huiji/notify/operateNotify", signedIn(NoteState.class, (req, state, user) -> {
            JSONObject notice = notices(state, user).stream()
                    .filter(n -> n.getString("_id").equals(req.param("notifyId"))).findFirst().orElse(null);
            if (notice == null || req.param("opState") == null || !req.param("opState").matches("-?\\d+")) {
                return Reply.fail("消息不存在");
            }
            notice.put("opState", Integer.valueOf(req.param("opState")));
            notice.put("readState", 1);
            return Reply.ok(notice);
        }));
    }

    /** Answers a request about one of the user's notes (named by meetingChatId). */
    interface NoteHandler {
        Reply handle(Request request, BackendState state, Note note) throws Exception;
    }

    private static BackendServer.Handler note(NoteHandler handler) {
        return signedIn(NoteState.class, (req, state, user) -> {
            Note note = state.area(NoteState.class).notes.get(req.param("meetingChatId"));
            if (note == null || note.owner != user) {
                return Reply.fail("会议不存在");
            }
            return handler.handle(req, state, note);
        });
    }

    private static List<JSONObject> notices(BackendState state, User user) {
        return state.area(NoteState.class).notices.computeIfAbsent(user.id, k -> new ArrayList<>());
    }

    private Reply startChat(Request req, BackendState state, User user) {
        JSONObject body = body(req);
        Note note = new Note(user, body.containsKey("chatType") ? body.getIntValue("chatType") : 7);
        note.lang = SettingsRoutes.language(state, user);
        note.deviceInfo = body.getJSONObject("deviceInfo");
        state.area(NoteState.class).notes.put(note.id, note);
        String fileUrl = body.getString("fileUrl");
        if (fileUrl != null) {
            // a note made from an audio file: one segment, the whole file
            Segment segment = new Segment();
            segment.fileUrl = fileUrl;
            byte[] file = QiniuStandIn.stored(fileUrl);
            Sound.Pcm pcm = Sound.fromWav(file);
            segment.length = pcm == null ? 0 : pcm.durationMs();
            segment.fileSize = file == null ? 0 : file.length;
            segment.realTime = note.createTime;
            note.segments.add(segment);
            note.fileUrl = fileUrl;
            transcribe(note, segment);
            finish(state, note);
        }
        return Reply.ok(note.json());
    }

    private Reply addSplitRecord(Request req, BackendState state, User user) {
        JSONObject body = body(req);
        Note note = state.area(NoteState.class).notes.get(body.getString("meetingChatId"));
        if (note == null || note.owner != user) {
            return Reply.fail("会议不存在");
        }
        if (note.recordState != 0) {
            return Reply.fail("录音已结束");
        }
        if (body.getString("fileUrl") == null) {
            return Reply.fail("缺少录音文件");
        }
        Segment segment = new Segment();
        segment.startTime = body.getLongValue("startTime");
        segment.length = body.getLongValue("length");
        segment.realTime = body.getLongValue("realTime");
        segment.fileUrl = body.getString("fileUrl");
        segment.fileSize = body.getLongValue("fileSize");
        note.segments.add(segment);
        note.segments.sort(Comparator.comparingLong(s -> s.startTime));
        transcribe(note, segment);
        putPins(note, body.getJSONArray("pinList"));
        note.updateTime = System.currentTimeMillis();
        return Reply.ok(json("_id", segment.id, "length", segment.length, "startTime", segment.startTime));
    }

    /** Cuts a segment's audio into transcript parts (see the top of this file) and makes the segment's summary. */
    private static void transcribe(Note note, Segment segment) {
        note.parts.removeIf(p -> p.segmentId.equals(segment.id));
        Sound.Pcm pcm = Sound.fromWav(QiniuStandIn.stored(segment.fileUrl));
        List<Part> parts = new ArrayList<>();
        if (pcm != null) {
            for (Sound.Stretch stretch : pcm.stretches()) {
                parts.add(part(segment, segment.startTime + stretch.startMs, segment.startTime + stretch.endMs,
                        stretch.marker(segment.startTime)));
            }
        } else {
            parts.add(part(segment, segment.startTime, segment.startTime + segment.length, "[录音 "
                    + Sound.clock(segment.startTime) + "–" + Sound.clock(segment.startTime + segment.length) + "]"));
        }
        note.parts.addAll(parts);
        note.parts.sort(Comparator.comparingLong(p -> p.start));
        segment.text = parts.stream().map(p -> p.sentences(note)).collect(Collectors.joining("\n"));
        segment.summary = segment.text.isEmpty() ? "" : "**片段 " + clock(segment.startTime) + "–"
                + clock(segment.startTime + segment.length) + "**\n" + RouteKit.summary(segment.text);
    }

    private static Part part(Segment segment, long start, long end, String heard) {
        Part part = new Part();
        part.segmentId = segment.id;
        part.start = start;
        part.end = end;
        part.realTime = segment.realTime + start - segment.startTime;
        part.heard = heard;
        return part;
    }

    private static void rewrite(Note note, Part part) {
        String text = part.sentences(note);
        part.rewriteText = note.lang.getIntValue("rewrite") == 1 ? RouteKit.translate(text, 1) : text;
        part.rewriteState = 2;
        part.updateTime = System.currentTimeMillis();
    }

    /** The note's summary, made of its parts as they are now. */
    private static void summarize(Note note) {
        String transcript = note.transcript();
        Map<String, Integer> keywords = RouteKit.keywords(transcript, 5);
        note.keywordList = new JSONArray();
        keywords.forEach((k, n) -> note.keywordList.add(json("keyword", k, "score", n)));
        List<String> first = RouteKit.firstSentences(transcript, 3);
        note.simpleSummary = first.isEmpty() ? "" : first.get(0);
        String speakers = note.parts.stream().map(p -> p.speaker).distinct().collect(Collectors.joining("、"));
        note.tidyText = "**" + note.title() + "**\n时长 " + clock(note.duration()) + "，" + note.parts.size()
                + " 段发言" + (speakers.isEmpty() ? "" : "（" + speakers + "）") + "。\n\n"
                + (keywords.isEmpty() ? "" : "关键词：" + RouteKit.countList(keywords) + "\n\n")
                + first.stream().map(s -> "- " + s).collect(Collectors.joining("\n"));
        note.summaryState = 2;
    }

    /** The end of a recording: the transcript is final and rewritten, the summary made, the audio joined. */
    private static void finish(BackendState state, Note note) {
        note.recordState = 2;
        note.sttState = 2;
        note.parts.forEach(p -> rewrite(note, p));
        note.rewriteState = 2;
        summarize(note);
        note.fileUrl = note.fileUrl != null ? note.fileUrl : joinAudio(note);
        note.updateTime = System.currentTimeMillis();
        notices(state, note.owner).add(json("_id", RouteKit.newId(), "bizType", "huiji_done", "title", "会记已完成",
                "content", "《" + note.title() + "》的转写和总结已完成", "createTime", note.updateTime,
                "updateTime", note.updateTime, "data", json("meetingChatId", note.id), "personId", note.owner.personId,
                "readState", 0));
    }

    /** The segments' WAVs joined into one file with the Qiniu stand-in; null unless every segment can be read. */
    private static String joinAudio(Note note) {
        java.io.ByteArrayOutputStream pcm = new java.io.ByteArrayOutputStream();
        int rate = 0;
        for (Segment segment : note.segments) {
            Sound.Pcm part = Sound.fromWav(QiniuStandIn.stored(segment.fileUrl));
            if (part == null || rate != 0 && part.sampleRate != rate) {
                return null;
            }
            rate = part.sampleRate;
            pcm.writeBytes(part.data);
        }
        if (rate == 0) {
            return null;
        }
        String bucket = URI.create(note.segments.get(0).fileUrl).getPath().split("/")[1];
        return QiniuStandIn.put(bucket, note.id + ".wav", Sound.wav(rate, pcm.toByteArray()));
    }

    private Reply finishSplitRecord(Request req, BackendState state, User user) {
        Note note = state.area(NoteState.class).notes.get(req.param("meetingChatId"));
        if (note == null || note.owner != user) {
            return Reply.fail("会议不存在");
        }
        if (note.recordState != 0) {
            // the app stops retrying on this text
            return Reply.fail("已上报结束状态");
        }
        finish(state, note);
        return Reply.ok(note.json());
    }

    private Reply changeName(Request req, BackendState state, Note note) {
        String name = req.param("name");
        if (name == null || name.isBlank()) {
            return Reply.fail("名称不能为空");
        }
        note.name = name.trim();
        note.updateTime = System.currentTimeMillis();
        return Reply.ok(note.json());
    }

    private Reply delete(Request req, BackendState state, Note note) {
        state.area(NoteState.class).notes.remove(note.id);
        ChatState chats = state.area(ChatState.class);
        synchronized (chats) {
            chats.messages.remove(note.id);
            chats.owners.remove(note.id);
        }
        return Reply.ok();
    }

    private List<Note> notesOf(BackendState state, User user) {
        List<Note> list = state.area(NoteState.class).notes.values().stream().filter(n -> n.owner == user)
                .collect(Collectors.toList());
        list.sort(Comparator.comparingLong((Note n) -> n.createTime).reversed());
        return list;
    }

    /** pageNum counts from 0; only the chat types in chatTypeList (all when absent); newest first. */
    private Reply listByPage(Request req, BackendState state, User user) {
        JSONObject body = body(req);
        JSONArray types = body.getJSONArray("chatTypeList");
        int size = body.containsKey("pageSize") ? Math.max(1, body.getIntValue("pageSize")) : 20;
        List<Note> all = notesOf(state, user).stream().filter(n -> types == null || types.contains(n.chatType))
                .collect(Collectors.toList());
        JSONArray page = new JSONArray();
        all.stream().skip((long) Math.max(0, body.getIntValue("pageNum")) * size).limit(size)
                .forEach(n -> page.add(n.json()));
        return Reply.ok(json("pageContent", page, "total", all.size()));
    }

    private Reply search(Request req, BackendState state, User user) {
        String keyword = req.param("keyword");
        if (keyword == null || keyword.isBlank()) {
            return Reply.fail("请输入关键词");
        }
        String k = keyword.trim().toLowerCase();
        return Reply.ok(notesOf(state, user).stream()
                .filter(n -> (n.title() + "\n" + Objects.toString(n.tidyText, "") + "\n" + n.transcript()).toLowerCase().contains(k))
                .map(Note::json).collect(Collectors.toList()));
    }

    /** Of the ids given, the user's notes the server has finished with (their local recording may go). */
    private Reply canDeleteFile(Request req, BackendState state, User user) {
        JSONArray ids = body(req).getJSONArray("meetingChatIdList");
        Map<String, Note> notes = state.area(NoteState.class).notes;
        JSONArray done = new JSONArray();
        for (int i = 0; ids != null && i < ids.size(); i++) {
            Note note = notes.get(ids.getString(i));
            if (note != null && note.owner == user && note.recordState == 2) {
                done.add(note.id);
            }
        }
        return Reply.ok(done);
    }

    /** Free recording seconds left, after the seconds the app reports. */
    private Reply useTime(Request req, BackendState state, User user) {
        Map<String, Long> free = state.area(NoteState.class).freeSeconds;
        long left = Math.max(0, free.getOrDefault(user.id, FREE_SECONDS) - body(req).getLongValue("addSeconds"));
        free.put(user.id, left);
        return Reply.ok(left);
    }

    /** The app's SecondSttState. */
    private Reply sttState(Request req, BackendState state, Note note) {
        JSONArray parts = new JSONArray();
        note.parts.forEach(p -> parts.add(p.json(note)));
        int progress = note.sttState == 2 ? 100 : note.segments.isEmpty() ? 0 : 99;
        return Reply.ok(json("state", note.sttState, "totalProgress", progress, "sttPartList", parts));
    }

    private Reply startSecondStt(Request req, BackendState state, Note note) {
        note.segments.forEach(s -> transcribe(note, s));
        if (note.recordState == 2) {
            note.parts.forEach(p -> rewrite(note, p));
            note.sttState = 2;
        }
        return Reply.ok(json("state", note.sttState));
    }

    private Reply startRewrite(Request req, BackendState state, Note note) {
        if (note.sttState != 2) {
            return Reply.fail("转写尚未完成");
        }
        note.parts.forEach(p -> rewrite(note, p));
        note.rewriteState = 2;
        return Reply.ok(json("rewriteState", note.rewriteState));
    }

    private Reply restartForLang(Request req, BackendState state, Note note) {
        note.lang = json("stt", body(req).getIntValue("stt"), "rewrite", body(req).getIntValue("rewrite"));
        return startSecondStt(req, state, note);
    }

    private static Part part(Note note, String id) {
        return note.parts.stream().filter(p -> p.id.equals(id)).findFirst().orElse(null);
    }

    private Reply editPart(Request req, BackendState state, Note note) {
        Part part = part(note, req.param("partId"));
        String text = req.param("rewriteText");
        if (part == null) {
            return Reply.fail("段落不存在");
        }
        if (text == null || text.isBlank()) {
            return Reply.fail("修改内容不能为空");
        }
        part.rewriteText = text;
        part.updateTime = System.currentTimeMillis();
        return Reply.ok(part.json(note));
    }

    /** All edits or none: every part must exist and every text be non-empty. */
    private Reply editParts(Request req, BackendState state, Note note) {
        JSONArray edits = body(req).getJSONArray("editList");
        if (edits == null) {
            return Reply.fail("没有修改内容");
        }
        for (int i = 0; i < edits.size(); i++) {
            JSONObject edit = edits.getJSONObject(i);
            if (part(note, edit.getString("partId")) == null) {
                return Reply.fail("段落不存在");
            }
            if (edit.getString("rewriteText") == null || edit.getString("rewriteText").isBlank()) {
                return Reply.fail("修改内容不能为空");
            }
        }
        for (int i = 0; i < edits.size(); i++) {
            Part part = part(note, edits.getJSONObject(i).getString("partId"));
            part.rewriteText = edits.getJSONObject(i).getString("rewriteText");
            part.updateTime = System.currentTimeMillis();
        }
        return Reply.ok(edits.size());
    }

    /** Rewrites one part again from what was heard, streaming the new text. */
    private Reply rewritePart(Request req, BackendState state, Note note) {
        Part part = part(note, req.param("partId"));
        if (part == null) {
            return Reply.fail("段落不存在");
        }
        rewrite(note, part);
        String text = part.rewriteText;
        return Reply.sse(out -> {
            RouteKit.stream(out, text);
            out.event("success", "{}");
        });
    }

    private Reply renameSpeaker(Request req, BackendState state, Note note) {
        JSONObject body = body(req);
        String to = body.getString("toName");
        if (to == null || to.isBlank()) {
            return Reply.fail("发言人名称不能为空");
        }
        List<Part> parts;
        if (body.getBooleanValue("all")) {
            parts = note.parts.stream().filter(p -> p.speaker.equals(body.getString("fromName")))
                    .collect(Collectors.toList());
        } else {
            JSONArray ids = body.getJSONArray("partIdList");
            parts = new ArrayList<>();
            for (int i = 0; ids != null && i < ids.size(); i++) {
                parts.add(part(note, ids.getString(i)));
            }
        }
        if (parts.isEmpty() || parts.contains(null)) {
            return Reply.fail("发言人不存在");
        }
        parts.forEach(p -> p.speaker = to.trim());
        return Reply.ok(parts.size());
    }

    /** Every renamed part gets its first speaker name back. */
    private Reply undoSpeakers(Request req, BackendState state, Note note) {
        List<Part> renamed = note.parts.stream().filter(p -> !p.speaker.equals(p.originalSpeaker))
                .collect(Collectors.toList());
        if (renamed.isEmpty()) {
            return Reply.fail("没有可撤销的修改");
        }
        renamed.forEach(p -> p.speaker = p.originalSpeaker);
        return Reply.ok(renamed.size());
    }

    private Reply reSummary(Request req, BackendState state, Note note) {
        if (note.recordState != 2) {
            return Reply.fail("录音尚未结束");
        }
        summarize(note);
        note.reSummaryState = 2;
        note.updateTime = System.currentTimeMillis();
        return Reply.ok(note.json());
    }

    /** Marks by their time in the recording (ts, ms); a mark at a time already marked is replaced. */
    private static void putPins(Note note, JSONArray pins) {
        for (int i = 0; pins != null && i < pins.size(); i++) {
            JSONObject pin = pins.getJSONObject(i);
            note.pins.put(pin.getLongValue("ts"), json("ts", pin.getLongValue("ts"), "desc", pin.getString("desc"),
                    "eventPoint", pin.getString("eventPoint"), "segmentId", pin.getLongValue("segmentId")));
        }
    }

    private Reply addPin(Request req, BackendState state, Note note) {
        JSONArray pins = new JSONArray();
        pins.add(body(req));
        putPins(note, pins);
        return Reply.ok(note.pins.get(body(req).getLongValue("ts")));
    }

    private Reply editPin(Request req, BackendState state, Note note) {
        JSONObject pin = note.pins.get(body(req).getLongValue("ts"));
        if (pin == null) {
            return Reply.fail("标记不存在");
        }
        pin.put("desc", req.param("desc"));
        return Reply.ok(pin);
    }

    private Reply delPins(Request req, BackendState state, Note note) {
        JSONArray times = body(req).getJSONArray("tsList");
        int removed = 0;
        for (int i = 0; times != null && i < times.size(); i++) {
            removed += note.pins.remove(times.getLongValue(i)) == null ? 0 : 1;
        }
        return removed == 0 ? Reply.fail("标记不存在") : Reply.ok(removed);
    }

    /** {updateList: [{splitRecordId, pinList}]}: the marks of each segment's note. */
    private Reply updateSegmentPins(Request req, BackendState state, User user) {
        JSONArray updates = body(req).getJSONArray("updateList");
        for (int i = 0; updates != null && i < updates.size(); i++) {
            String segmentId = updates.getJSONObject(i).getString("splitRecordId");
            Note note = state.area(NoteState.class).notes.values().stream().filter(n -> n.owner == user
                    && n.segments.stream().anyMatch(s -> s.id.equals(segmentId))).findFirst().orElse(null);
            if (note == null) {
                return Reply.fail("录音片段不存在");
            }
            putPins(note, updates.getJSONObject(i).getJSONArray("pinList"));
        }
        return Reply.ok();
    }

    private Reply setAttendees(Request req, BackendState state, Note note) {
        JSONArray users = body(req).getJSONArray("attendUserList");
        note.attendUserList = users == null ? new JSONArray() : users;
        String name = req.param("name");
        if (name != null && !name.isBlank()) {
            note.name = name.trim();
        }
        note.updateTime = System.currentTimeMillis();
        return Reply.ok(note.json());
    }

    /** Puts a copy of the note into the list of each user named (by user id, person id or DingTalk id). */
    private Reply forceShare(Request req, BackendState state, Note note) {
        JSONArray ids = body(req).getJSONArray("userIdList");
        if (ids == null || ids.isEmpty()) {
            return Reply.fail("请选择分享对象");
        }
        JSONArray reached = new JSONArray();
        for (Object id : ids) {
            User to = state.findUser(u -> u != note.owner && (String.valueOf(id).equals(u.id)
                    || String.valueOf(id).equals(u.personId) || String.valueOf(id).equals(u.dingUnionId)));
            if (to != null) {
                copy(state, note, to, json("_id", note.id, "name", note.owner.name));
                reached.add(id);
            }
        }
        note.shared = true;
        return Reply.ok(json("sharedTo", reached));
    }

    /** A new share of the note: its id, link and the command code the app puts on the clipboard. */
    private static JSONObject share(Request req, BackendState state, Note note) {
        Map<String, JSONObject> shares = state.area(NoteState.class).shares;
        String id = RouteKit.newId();
        String url = "http://" + req.header("host") + "/#/downLoadApp?recordId=" + id;
        String code = (shares.size() + 1) + ":/h" + note.duration() / 1000 + " " + Base64.getEncoder()
                .encodeToString(("huiji://share?id=" + id).getBytes(StandardCharsets.UTF_8)) + " 《" + note.title() + "》";
        JSONObject share = json("shareId", id, "noteId", note.id, "sharer", note.owner.id, "url", url, "shortUrl", url,
                "code", code, "title", note.title(), "desc", note.simpleSummary == null ? "" : note.simpleSummary,
                "imgUrl", "", "createTime", System.currentTimeMillis());
        shares.put(id, share);
        note.shared = true;
        return share;
    }

    /** Who shared what, for anyone with the share id. */
    private Reply viewShareInfo(Request req, BackendState state) {
        NoteState area = state.area(NoteState.class);
        synchronized (area) {
            JSONObject share = area.shares.get(req.param("shareId"));
            Note note = share == null ? null : area.notes.get(share.getString("noteId"));
            if (note == null) {
                return Reply.fail("分享已失效");
            }
            return Reply.ok(json("shareId", share.getString("shareId"), "chatName", note.title(),
                    "startTime", note.createTime, "finishTime", note.createTime + note.duration(),
                    "shareUserName", note.owner.name));
        }
    }

    private static Note received(BackendState state, User user, String shareId) {
        return state.area(NoteState.class).notes.values().stream().filter(n -> n.owner == user && n.srcUser != null
                && shareId != null && shareId.equals(n.srcUser.getString("_id"))).findFirst().orElse(null);
    }

    /** The user's copy of the shared note, or nothing when not yet received. */
    private Reply checkShareReceived(Request req, BackendState state, User user) {
        Note copy = received(state, user, req.param("shareId"));
        return copy == null ? Reply.ok() : Reply.ok(copy.json());
    }

    private Reply copyFromShare(Request req, BackendState state, User user) {
        NoteState area = state.area(NoteState.class);
        JSONObject share = area.shares.get(req.param("shareId"));
        Note note = share == null ? null : area.notes.get(share.getString("noteId"));
        if (note == null) {
            return Reply.fail("分享已失效");
        }
        if (note.owner == user) {
            return Reply.ok(note.json());
        }
        Note copy = received(state, user, share.getString("shareId"));
        return Reply.ok((copy != null ? copy : copy(state, note, user,
                json("_id", share.getString("shareId"), "name", note.owner.name))).json());
    }

    /** A copy of a note for another user; srcUser names where it came from (SrcUser: _id, name, info). */
    private static Note copy(BackendState state, Note from, User to, JSONObject srcUser) {
        Note note = new Note(to, from.chatType);
        note.name = from.name;
        note.recordState = from.recordState;
        note.sttState = from.sttState;
        note.rewriteState = from.rewriteState;
        note.summaryState = from.summaryState;
        note.fileUrl = from.fileUrl;
        note.lang = (JSONObject) from.lang.clone();
        note.attendUserList = (JSONArray) from.attendUserList.clone();
        note.pins.putAll(from.pins);
        note.tidyText = from.tidyText;
        note.simpleSummary = from.simpleSummary;
        note.keywordList = from.keywordList;
        note.segments.addAll(from.segments);
        for (Part p : from.parts) {
            Part part = part(from.segments.stream().filter(s -> s.id.equals(p.segmentId)).findFirst().orElseThrow(),
                    p.start, p.end, p.heard);
            part.speaker = p.speaker;
            part.rewriteText = p.rewriteText;
            part.rewriteState = p.rewriteState;
            note.parts.add(part);
        }
        srcUser.put("createTime", System.currentTimeMillis());
        srcUser.put("info", json("id", from.owner.id, "name", from.owner.name, "avatar", from.owner.avatar,
                "telephone", from.owner.phone));
        note.srcUser = srcUser;
        state.area(NoteState.class).notes.put(note.id, note);
        return note;
    }

    /** The answer to a question about the note (see the top of this file). */
    private Reply sseQa(Request req, BackendState state, Note note) {
        JSONObject body = body(req);
        String q = body.getString("question");
        if (q == null || q.isBlank()) {
            return Reply.fail("问题不能为空");
        }
        long began = System.currentTimeMillis();
        JSONArray ranges = body.getJSONArray("tsRangeList");
        List<Part> parts = note.parts.stream().filter(p -> ranges == null || ranges.isEmpty() || ranges.stream()
                .map(r -> (JSONObject) r).anyMatch(r -> p.end > r.getLongValue("start") && p.start < r.getLongValue("end")))
                .collect(Collectors.toList());
        String said = parts.stream().map(p -> p.text(note)).collect(Collectors.joining("\n"));
        List<Part> related = parts.stream().filter(p -> !RouteKit.shared(q, p.text(note)).isEmpty())
                .collect(Collectors.toList());
        List<String> lines = new ArrayList<>();
        lines.add("问题：" + q);
        lines.add("《" + note.title() + "》时长 " + clock(note.duration()) + "，" + note.parts.size() + " 段发言"
                + (parts.size() < note.parts.size() ? "，所选范围内 " + parts.size() + " 段" : "") + "。");
        Map<String, Integer> counts = RouteKit.shared(q, said);
        if (!counts.isEmpty()) {
            lines.add("问题里的词在会记中出现：" + RouteKit.countList(counts));
        }
        List<Part> shown = related.isEmpty() ? parts.stream().limit(1).collect(Collectors.toList()) : related;
        lines.add(related.isEmpty() ? (shown.isEmpty() ? "会记中还没有发言。" : "没有与问题相同的词，会记开头：") : "相关发言：");
        shown.stream().limit(5).forEach(p -> lines.add("- [" + clock(p.start) + "] " + p.speaker + "：" + p.text(note)));
        JSONObject data = json("question", q);
        if (body.getString("audioUrl") != null) {
            data.put("audioUrl", body.getString("audioUrl"));
            data.put("audioLength", body.getLongValue("audioLength"));
        }
        ChatState chats = state.area(ChatState.class);
        synchronized (chats) {
            List<JSONObject> messages = LangChainRoutes.open(chats, note.owner, note.id);
            JSONObject question = LangChainRoutes.question(note.id, data);
            JSONObject answer = LangChainRoutes.answer(question, String.join("\n", lines));
            if (body.getIntValue("ai") == 31) {
                answer.getJSONObject("data").put("reason", "在 " + parts.size() + " 段发言中查找问题里的词："
                        + String.join("、", new LinkedHashSet<>(RouteKit.terms(q))) + "；" + related.size() + " 段含有。");
                answer.getJSONObject("data").put("reasonCost", System.currentTimeMillis() - began);
            }
            messages.add(question);
            messages.add(answer);
            return LangChainRoutes.qaStream(question, answer);
        }
    }

    /** The messages of a note (meetingChatId) or of a chat (chatId), oldest first. */
    private Reply msgList(Request req, BackendState state, User user) {
        String id = req.param("meetingChatId") != null ? req.param("meetingChatId") : req.param("chatId");
        ChatState chats = state.area(ChatState.class);
        synchronized (chats) {
            List<JSONObject> messages = LangChainRoutes.conversation(chats, user, id);
            if (messages != null) {
                return Reply.ok(messages);
            }
            Note note = state.area(NoteState.class).notes.get(id);
            return note != null && note.owner == user ? Reply.ok(new JSONArray()) : Reply.fail("会话不存在");
        }
    }

    /** Quick questions from the note's frequent terms (top) and its speakers (bottom). */
    private Reply quickAsks(Request req, BackendState state, Note note) {
        JSONArray top = new JSONArray();
        RouteKit.keywords(note.transcript(), 3).keySet().forEach(k ->
                top.add(json("ask", "“" + k + "”出现在哪些发言里？", "action", "keyword")));
        JSONArray bottom = new JSONArray();
        note.parts.stream().map(p -> p.speaker).distinct().forEach(s ->
                bottom.add(json("ask", s + "说了什么？", "action", "speaker")));
        return Reply.ok(json("top", top, "bottom", bottom));
    }

    private Reply clearHistory(Request req, BackendState state, Note note) {
        ChatState chats = state.area(ChatState.class);
        synchronized (chats) {
            List<JSONObject> messages = LangChainRoutes.conversation(chats, note.owner, note.id);
            int n = messages == null ? 0 : messages.size();
            if (messages != null) {
                messages.clear();
            }
            return Reply.ok(n);
        }
    }

    /** The text of an uploaded recording: the markers of its stretches of sound (or of its length when unreadable). */
    private Reply fastStt(Request req, BackendState state, User user) {
        String url = req.param("audioUrl");
        Sound.Pcm pcm = url == null ? null : Sound.fromWav(QiniuStandIn.stored(url));
        long length = body(req).getLongValue("audioLength");
        if (pcm != null) {
            String text = pcm.stretches().stream().map(s -> s.marker(0)).collect(Collectors.joining(" "));
            return text.isEmpty() ? Reply.fail("没有识别到语音") : Reply.ok(text);
        }
        return length > 0 ? Reply.ok("[语音 " + Sound.clock(0) + "–" + Sound.clock(length) + "]")
                : Reply.fail("无法读取音频");
    }
}
