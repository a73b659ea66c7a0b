// Part of the app's backend stand-in (not the real server): one request as the stand-in received it; the server's
// request log keeps these so tests can check what reached the server.
package stubs.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class Request {
    public final String method;
    /** The path without its leading slash, e.g. "ai-user/nologin/codeLogin". */
    public final String path;
    public final Map<String, String> query;
    /** Header names in lower case. */
    public final Map<String, String> headers;
    public final byte[] body;
    /** The fields of a url-encoded form, or the text parts of a multipart body. */
    public final Map<String, String> form = new LinkedHashMap<>();
    /** The parts of a multipart body by field name. */
    public final Map<String, Part> parts = new LinkedHashMap<>();
    private JSONObject json;

    public static final class Part {
        public final String name;
        public final String fileName;
        public final String contentType;
        public final byte[] data;

        Part(String name, String fileName, String contentType, byte[] data) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }

        public String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    Request(String method, String path, Map<String, String> query, Map<String, String> headers, byte[] body) {
        this.method = method;
        this.path = path;
        this.query = query;
        this.headers = headers;
        this.body = body;
        String type = header("content-type") == null ? "" : header("content-type");
        if (type.startsWith("application/x-www-form-urlencoded")) {
            form.putAll(decode(bodyText()));
        } else if (type.startsWith("multipart/")) {
            parseMultipart(type);
        } else if (body.length > 0) {
            try {
                Object parsed = JSON.parse(bodyText());
                json = parsed instanceof JSONObject ? (JSONObject) parsed : null;
            } catch (RuntimeException e) {
                json = null;
            }
        }
    }

    static Request from(HttpExchange exchange) throws IOException {
        // from the whole request target: a path starting "//" would otherwise be read as a host
        String target = exchange.getRequestURI().toString().replaceFirst("[?#].*", "");
        String path = URLDecoder.decode(target.replace("+", "%2B"), StandardCharsets.UTF_8)
                .replaceAll("/{2,}", "/").replaceFirst("^/", "");
        Map<String, String> headers = new LinkedHashMap<>();
        exchange.getRequestHeaders().forEach((name, values) -> headers.put(name.toLowerCase(Locale.ROOT), String.join(",", values)));
        return new Request(exchange.getRequestMethod(), path, decode(exchange.getRequestURI().getRawQuery()), headers,
                exchange.getRequestBody().readAllBytes());
    }

    public String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The body parsed as a JSON object, or null when it is none. */
    public JSONObject json() {
        return json;
    }

    /** A value from the JSON body, the form fields or the query, looked up in that order; null if none has it. */
    public String param(String name) {
        if (json != null && json.containsKey(name)) {
            return json.getString(name);
        }
        return form.containsKey(name) ? form.get(name) : query.get(name);
    }

    public String header(String name) {
        return headers.get(name.toLowerCase(Locale.ROOT));
    }

    /** The caller's token: the "access-token" header, or "access_token". */
    public String token() {
        return header("access-token") != null ? header("access-token") : header("access_token");
    }

    @Override
    public String toString() {
        return method + " " + path + (query.isEmpty() ? "" : " " + query) + (body.length > 0 ? " " + bodyText() : "");
    }

    private static Map<String, String> decode(String raw) {
        if (raw == null || raw.isEmpty()) {
            return Collections.emptyMap();
        }
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private void parseMultipart(String contentType) {
        String boundary = contentType.replaceFirst("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delimiter, start);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String partHeaders = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, next - 2));
            String name = headerParam(partHeaders, "name");
            String fileName = headerParam(partHeaders, "filename");
            String type = null;
            for (String line : partHeaders.split("\r\n")) {
                if (line.toLowerCase(Locale.ROOT).startsWith("content-type:")) {
                    type = line.substring("content-type:".length()).trim();
                }
            }
            if (name != null) {
                parts.put(name, new Part(name, fileName, type, data));
                if (fileName == null) {
                    form.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
    }

    private static String headerParam(String headers, String key) {
        for (String item : headers.split("[;\r\n]")) {
            String s = item.trim();
            if (s.startsWith(key + "=")) {
                return s.substring(key.length() + 1).replaceAll("^\"|\"$", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
