// Part of the app's backend stand-in (not the real server): the user's meeting-note settings (filegpt/user/*: hot
// words, voiceprints for oneself and for colleagues, the recognition and rewrite language new notes take) and the
// live-transcription URL (filegpt/third/xfIstUrl: a freshly signed URL of the iFlytek IST stand-in on this machine).
// No voiceprint service can be had: a voiceprint is registered for audio that decodes to at least one second of
// 16 kHz 16-bit sound (or a WAV file), and its id is taken from the audio's hash.
package stubs.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import stubs.backend.BackendState.User;
import stubs.xunfei.IstStandIn;
import stubs.xunfei.Sound;

import static stubs.backend.RouteKit.json;
import static stubs.backend.RouteKit.signedIn;

public class SettingsRoutes implements Routes {
    /** The app's limit of hot words (SettingsManager.MAX_HOTKEYWORD_SIZE). */
    private static final int MAX_HOT_WORDS = 500;

    /** Each user's settings (the app's SettingsInfo.Settings) by user id, and the voiceprints by person id. */
    public static class SettingsState {
        final Map<String, JSONObject> settings = new HashMap<>();
        final Map<String, String> voiceprints = new HashMap<>();
        /** Person id of a colleague -> user id of who recorded the colleague's voiceprint. */
        final Map<String, String> recordedBy = new HashMap<>();
    }

    @Override
    public void register(BackendServer s) {
        s.post("filegpt/user/settingInfo", signedIn(SettingsState.class, this::settingInfo));
        s.post("filegpt/user/updateUserHotWord", signedIn(SettingsState.class, this::updateHotWords));
        s.post("filegpt/user/regXunfeiVoice", signedIn(SettingsState.class, this::registerVoice));
        s.post("filegpt/user/clearXunfeiVoice", signedIn(SettingsState.class, this::clearVoice));
        s.post("filegpt/user/updateHuijiLang", signedIn(SettingsState.class, (req, state, user) -> {
            JSONObject lang = json("stt", RouteKit.body(req).getIntValue("stt"),
                    "rewrite", RouteKit.body(req).getIntValue("rewrite"));
            settings(state, user).put("huijiLang", lang);
            return Reply.ok(lang);
        }));
        // Any method: with no URL yet the app's websocket client dials this path itself, fails the handshake
        // (no 101) and then fetches the URL here.
        s.on("filegpt/third/xfIstUrl", signedIn(SettingsState.class, (req, state, user) ->
                Reply.ok(IstStandIn.start().signedUrl())));
    }

    /** The user's recognition/rewrite language ({stt, rewrite}; 0/0 until set), which a new note takes. */
    static JSONObject language(BackendState state, User user) {
        SettingsState area = state.area(SettingsState.class);
        synchronized (area) {
            JSONObject lang = settings(state, user).getJSONObject("huijiLang");
            return lang == null ? json("stt", 0, "rewrite", 0) : (JSONObject) lang.clone();
        }
    }

    private static JSONObject settings(BackendState state, User user) {
        return state.area(SettingsState.class).settings.computeIfAbsent(user.personId, id -> json(
                "xunfeiOstVoiceId", "", "hotWord", new JSONArray(), "huijiLang", null,
                "user", json("personId", user.personId, "id", user.id, "name", user.name, "avatar", user.avatar,
                        "telephone", user.phone)));
    }

    /** A person's settings row with the voiceprint the state holds for it. */
    private static JSONObject withVoice(SettingsState area, JSONObject settings, String personId) {
        JSONObject row = (JSONObject) settings.clone();
        row.put("xunfeiOstVoiceId", area.voiceprints.getOrDefault(personId, ""));
        return row;
    }

    private Reply settingInfo(Request req, BackendState state, User user) {
        SettingsState area = state.area(SettingsState.class);
        JSONArray others = new JSONArray();
        area.recordedBy.forEach((personId, by) -> {
            if (by.equals(user.id) && area.voiceprints.containsKey(personId)) {
                JSONObject info = json("personId", personId, "name", name(state, personId));
                others.add(withVoice(area, json("hotWord", new JSONArray(), "user", json("personId", personId,
                        "name", info.getString("name"), "info", info)), personId));
            }
        });
        return Reply.ok(json("_id", user.id, "updateTime", System.currentTimeMillis(),
                "mySetting", withVoice(area, settings(state, user), user.personId), "myUpSettingList", others,
                // colleagues' voiceprints are recorded by people who belong to a company
                "canRecordOther", user.company != null));
    }

    private static String name(BackendState state, String personId) {
        User person = state.findUser(u -> personId.equals(u.personId));
        return person == null ? personId : person.name;
    }

    private Reply updateHotWords(Request req, BackendState state, User user) {
        JSONArray given = RouteKit.body(req).getJSONArray("hotWord");
        LinkedHashSet<String> words = new LinkedHashSet<>();
        for (int i = 0; given != null && i < given.size(); i++) {
            String word = given.getString(i) == null ? "" : given.getString(i).trim();
            if (!word.isEmpty()) {
                words.add(word);
            }
        }
        if (given == null) {
            return Reply.fail("热词不能为空");
        }
        if (words.size() > MAX_HOT_WORDS) {
            return Reply.fail("热词不能超过" + MAX_HOT_WORDS + "个");
        }
        settings(state, user).put("hotWord", new JSONArray(new java.util.ArrayList<>(words)));
        return Reply.ok(settings(state, user).getJSONArray("hotWord"));
    }

    private Reply registerVoice(Request req, BackendState state, User user) throws Exception {
        String personId = target(user, req);
        byte[] audio;
        try {
            audio = Base64.getMimeDecoder().decode(String.valueOf(req.param("audio")));
        } catch (IllegalArgumentException e) {
            audio = new byte[0];
        }
        Sound.Pcm wav = Sound.fromWav(audio);
        long ms = wav != null ? wav.durationMs() : audio.length / 32;
        if (ms < 1000) {
            return Reply.fail("声纹音频太短，请重新录制");
        }
        StringBuilder id = new StringBuilder("voice-");
        for (byte b : MessageDigest.getInstance("SHA-256").digest(audio)) {
            id.append(String.format("%02x", b));
        }
        SettingsState area = state.area(SettingsState.class);
        area.voiceprints.put(personId, id.substring(0, 22));
        if (!personId.equals(user.personId)) {
            area.recordedBy.put(personId, user.id);
        }
        return Reply.ok(id.substring(0, 22));
    }

    private Reply clearVoice(Request req, BackendState state, User user) {
        String personId = target(user, req);
        SettingsState area = state.area(SettingsState.class);
        boolean mine = personId.equals(user.personId) || user.id.equals(area.recordedBy.get(personId));
        if (!mine || area.voiceprints.remove(personId) == null) {
            return Reply.fail("没有可删除的声纹");
        }
        area.recordedBy.remove(personId);
        return Reply.ok();
    }

    /** The person a voiceprint request is for: otherPersonId, else the user. */
    private static String target(User user, Request req) {
        String other = req.param("otherPersonId");
        return other == null || other.isEmpty() ? user.personId : other;
    }
}
