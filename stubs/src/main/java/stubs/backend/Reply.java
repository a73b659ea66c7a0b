// Part of the app's backend stand-in (not the real server): what a handler answers. The app's envelope
// {"resultCode":1,"resultMsg":...,"data":...} (resultCode 1 is success; the app reads data as text, which may hold
// JSON), errors in that envelope, plain JSON, raw bytes (downloads), an HTTP status, or a Server-Sent Events stream.
package stubs.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public final class Reply {
    private final int status;
    private final String contentType;
    private final byte[] body;
    private final SseBody sse;

    /** Writes the events of one stream; the stream ends when it returns. */
    public interface SseBody {
        void write(SseStream out) throws Exception;
    }

    public static final class SseStream {
        private final OutputStream out;

        SseStream(OutputStream out) {
            this.out = out;
        }

        /** Sends one event of the given type; a String is sent as it is, anything else as JSON. */
        public void event(String type, Object data) throws IOException {
            StringBuilder sb = new StringBuilder("event: ").append(type).append('\n');
            String text = data instanceof String ? (String) data : JSON.toJSONString(data);
            for (String line : text.split("\n", -1)) {
                sb.append("data: ").append(line).append('\n');
            }
            out.write(sb.append('\n').toString().getBytes(StandardCharsets.UTF_8));
            out.flush();
        }
    }

    private Reply(int status, String contentType, byte[] body, SseBody sse) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
        this.sse = sse;
    }

    public static Reply ok() {
        return ok(null);
    }

    /** Success with data: a String goes out as a JSON string, anything else (map, bean, list) as JSON. */
    public static Reply ok(Object data) {
        return envelope(1, "success", data);
    }

    public static Reply fail(String message) {
        return fail(0, message);
    }

    public static Reply fail(int resultCode, String message) {
        return envelope(resultCode, message, null);
    }

    /** Any JSON value without the envelope. */
    public static Reply json(Object value) {
        return new Reply(200, "application/json; charset=utf-8", JSON.toJSONBytes(value), null);
    }

    public static Reply bytes(byte[] data, String contentType) {
        return new Reply(200, contentType, data, null);
    }

    /** The rest of a file from the offset a "Range: bytes=N-" request asked for (HTTP 206: a download resumes). */
    public static Reply partial(byte[] data, String contentType) {
        return new Reply(206, contentType, data, null);
    }

    public static Reply status(int status, String text) {
        return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8), null);
    }

    public static Reply sse(SseBody body) {
        return new Reply(200, "text/event-stream; charset=utf-8", null, body);
    }

    private static Reply envelope(int resultCode, String message, Object data) {
        JSONObject json = new JSONObject(true);
        json.put("resultCode", resultCode);
        json.put("resultMsg", message);
        if (data != null) {
            json.put("data", data);
        }
        return json(json);
    }

    void send(HttpExchange exchange) throws Exception {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        if (sse == null) {
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } else {
            exchange.getResponseHeaders().set("Cache-Control", "no-cache");
            exchange.sendResponseHeaders(status, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                sse.write(new SseStream(out));
            }
        }
    }
}
