// Part of the app's backend stand-in (not the real server): the file paths. Files the app uploads to the server are
// kept in memory (FileState) and served back at file/upDownload/download/<resourceId>/<name>; Qiniu upload tokens come
// from the Qiniu stand-in's issuer (stubs.qiniu.QiniuTokens), and a "private" or public download URL is handed out only for a file
// that this server or the Qiniu stand-in holds. Speech can't be recognised here: a voice message's stand-in
// transcript names the audio's length, read from the held WAV file.
package stubs.backend;

import static stubs.backend.AreaHandler.signedIn;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import stubs.backend.BackendState.User;
import stubs.qiniu.QiniuStandIn;
import stubs.qiniu.QiniuTokens;

public class FileRoutes implements Routes {
    /** The Qiniu bucket the app's uploads go to. */
    static final String BUCKET = "cms-ai";
    private static final String DOWNLOAD = "file/upDownload/download/";

    /** Uploaded files by resource id: the app's RemoteFileInfo {resourceId, fileName, size, suffix, downloadUrl, ...}. */
    public static class FileState {
        private final Map<String, JSONObject> infos = new LinkedHashMap<>();
        private final Map<String, byte[]> data = new LinkedHashMap<>();
        private long nextId = 3000001;

        public synchronized JSONObject info(String resourceId) {
            return resourceId == null ? null : infos.get(resourceId);
        }

        public synchronized byte[] data(String resourceId) {
            return data.get(resourceId);
        }

        /** The files this user uploaded, oldest first. */
        public synchronized java.util.List<JSONObject> of(User user) {
            java.util.List<JSONObject> list = new java.util.ArrayList<>();
            infos.values().stream().filter(f -> user.id.equals(f.getString("creatorId"))).forEach(list::add);
            return list;
        }

        synchronized int count(User user) {
            return of(user).size();
        }

        synchronized java.util.Set<String> suffixes(User user) {
            java.util.Set<String> set = new java.util.TreeSet<>();
            of(user).forEach(f -> set.add(f.getString("suffix")));
            return set;
        }

        synchronized JSONObject store(User user, String name, byte[] bytes, Request request) {
            long number = nextId++;
            String id = String.valueOf(number);
            JSONObject info = new JSONObject(true);
            info.put("resourceId", number);
            info.put("fileName", name);
            info.put("size", bytes.length);
            info.put("suffix", name.substring(name.lastIndexOf('.') + 1));
            info.put("downloadUrl", "http://" + request.header("host") + "/" + DOWNLOAD + id + "/" + name);
            info.put("creatorId", user.id);
            info.put("updaterId", user.id);
            info.put("lazyLoad", false);
            info.put("openWith", 0);
            infos.put(id, info);
            data.put(id, bytes);
            return info;
        }
    }

    @Override
    public void register(BackendServer s) {
        s.post("file/upDownload/uploadWholeFileReturnTokens", signedIn(FileState.class, (req, user, files) -> {
            Request.Part part = filePart(req);
            if (part == null) {
                return Reply.fail("没有上传文件");
            }
            JSONObject info = (JSONObject) files.store(user, part.fileName, part.data, req).clone();
            info.put("tokenCount", tokens(part.data));
            return Reply.ok(info);
        }));
        s.post("file/updateFile2QiNiu", signedIn(FileState.class, (req, user, files) -> {
            Request.Part part = filePart(req);
            if (part == null) {
                return Reply.fail("没有上传文件");
            }
            String name = req.form.getOrDefault("fileName", part.fileName);
            JSONObject info = files.store(user, name, part.data, req);
            return Reply.ok(new JSONObject(true).fluentPut("url", info.getString("downloadUrl"))
                    .fluentPut("resourceId", info.getString("resourceId")));
        }));
        s.get("file/upDownload/getDownloadInfo", signedIn(FileState.class, (req, user, files) -> {
            JSONObject info = files.info(req.param("resourceId"));
            return info == null ? Reply.fail("文件不存在") : Reply.ok(info);
        }));
        s.get(DOWNLOAD, (req, state) -> {
            String id = req.path.substring(DOWNLOAD.length()).split("/")[0];
            byte[] bytes = state.area(FileState.class).data(id);
            return bytes == null ? Reply.status(404, "no file " + id) : Reply.bytes(bytes, "application/octet-stream");
        });
        // The stand-in listens on the loopback address only, so every caller is on this machine's own network.
        s.get("file/operationLog/nologin/getIp", (req, state) ->
                Reply.ok(new JSONObject(true).fluentPut("ip", "127.0.0.1").fluentPut("region", "内网")));
        s.get("ai-business/qiNiu/getSimpleUploadCredentials", signedIn(FileState.class, (req, user, files) -> {
            String key = req.param("fileKey");
            if (key == null || key.isEmpty()) {
                return Reply.fail("fileKey不能为空");
            }
            return Reply.ok(new JSONObject(true).fluentPut("token", QiniuTokens.issue(BUCKET + ":" + key))
                    .fluentPut("domain", QiniuStandIn.domain(BUCKET)));
        }));
        s.post("ai-business/qiNiu/privateDownloadFile", signedIn(FileState.class, (req, user, files) ->
                held(req.param("url"), files) == null ? Reply.fail("文件不存在") : Reply.ok(req.param("url"))));
        s.get("ai-business/qiNiu/getPublicUrl", signedIn(FileState.class, (req, user, files) ->
                held(req.param("url"), files) == null ? Reply.fail("文件不存在") : Reply.ok(req.param("url"))));
        s.post("gpts/gptApp/audioSpeechText", signedIn(FileState.class, (req, user, files) -> {
            byte[] audio = held(req.param("url"), files);
            if (audio == null) {
                return Reply.fail("音频不存在");
            }
            long seconds = wavSeconds(audio);
            seconds = seconds >= 0 ? seconds : GptsState.parse(req.param("duration"), 0) / 1000;
            return Reply.ok(new JSONObject(true).fluentPut("resultText", "语音消息（" + seconds + " 秒）"));
        }));
    }

    private static Request.Part filePart(Request request) {
        for (Request.Part part : request.parts.values()) {
            if (part.fileName != null) {
                return part;
            }
        }
        return null;
    }

    /** The bytes at a URL this server or the Qiniu stand-in serves, or null. */
    static byte[] held(String url, FileState files) throws IOException {
        int at = url == null ? -1 : url.indexOf(DOWNLOAD);
        return at >= 0 ? files.data(url.substring(at + DOWNLOAD.length()).split("/")[0]) : QiniuStandIn.stored(url);
    }

    /** A text file counts a token a character, anything else a token every four bytes. */
    private static int tokens(byte[] data) {
        try {
            String text = StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(data)).toString();
            if (text.indexOf('\0') < 0) {
                return text.length();
            }
        } catch (CharacterCodingException e) {
            // not text
        }
        return (data.length + 3) / 4;
    }

    /** The length of a WAV file (data bytes over byte rate), or -1 when it is none. */
    private static long wavSeconds(byte[] audio) {
        ByteBuffer wav = ByteBuffer.wrap(audio).order(ByteOrder.LITTLE_ENDIAN);
        if (audio.length < 44 || wav.getInt(0) != 0x46464952 || wav.getInt(8) != 0x45564157) {
            return -1;
        }
        int byteRate = wav.getInt(28);
        for (int at = 12; at + 8 <= audio.length; at += 8 + wav.getInt(at + 4)) {
            if (wav.getInt(at) == 0x61746164 && byteRate > 0) {
                return Math.round(Math.min(wav.getInt(at + 4), audio.length - at - 8) / (double) byteRate);
            }
            if (wav.getInt(at + 4) < 0) {
                break;
            }
        }
        return -1;
    }
}
