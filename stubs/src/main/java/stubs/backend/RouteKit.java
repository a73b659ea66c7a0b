// Part of the app's backend stand-in (not the real server): what the meeting-note, chat, translation and settings
// routes share. Paths that need a login get the user of the request's token (else "请重新登录"); ids; and the plain
// stand-ins for what can't be had here (no recognizer, summarizer, translator or language model): summaries made of a
// text's first sentences and its most frequent terms (Chinese character pairs, Latin words), translations that mark the
// target language and carry the source words, answers streamed in pieces as the app's SSE readers take them.
package stubs.backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.backend.BackendState.User;

final class RouteKit {
    private static final Pattern HAN = Pattern.compile("\\p{IsHan}+");
    private static final Pattern WORD = Pattern.compile("[A-Za-z][A-Za-z0-9_'-]+");

    /** Answers a request of a signed-in user. */
    interface UserHandler {
        Reply handle(Request request, BackendState state, User user) throws Exception;
    }

    private RouteKit() {
    }

    /**
     * The handler runs for the user whose token came with the request, holding the lock of the area's state object
     * (state.area(area)); without a known token the answer is "请重新登录".
     */
    static BackendServer.Handler signedIn(Class<?> area, UserHandler handler) {
        return (request, state) -> {
            User user = state.user(request);
            if (user == null) {
                return Reply.fail("请重新登录");
            }
            synchronized (state.area(area)) {
                return handler.handle(request, state, user);
            }
        };
    }

    /** The JSON body of a request, empty when it has none. */
    static JSONObject body(Request request) {
        return request.json() == null ? new JSONObject() : request.json();
    }

    static String newId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 24);
    }

    /** An ordered JSON object from name/value pairs. */
    static JSONObject json(Object... pairs) {
        JSONObject json = new JSONObject(true);
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            json.put((String) pairs[i], pairs[i + 1]);
        }
        return json;
    }

    /** "mm:ss" */
    static String clock(long ms) {
        return String.format(Locale.ROOT, "%02d:%02d", ms / 60000, ms / 1000 % 60);
    }

    /** The terms of a text: pairs of adjacent Chinese characters and Latin words. */
    static List<String> terms(String text) {
        List<String> terms = new ArrayList<>();
        Matcher han = HAN.matcher(text == null ? "" : text);
        while (han.find()) {
            String run = han.group();
            for (int i = 0; i + 1 < run.length(); i++) {
                terms.add(run.substring(i, i + 2));
            }
        }
        Matcher word = WORD.matcher(text == null ? "" : text);
        while (word.find()) {
            terms.add(word.group());
        }
        return terms;
    }

    /** The most frequent terms of a text with their counts, most frequent first (ties: first seen first). */
    static Map<String, Integer> keywords(String text, int max) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (String term : terms(text)) {
            counts.merge(term, 1, Integer::sum);
        }
        Map<String, Integer> top = new LinkedHashMap<>();
        counts.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).limit(max)
                .forEach(e -> top.put(e.getKey(), e.getValue()));
        return top;
    }

    /** The terms of the question that occur in the text, with how often they occur there. */
    static Map<String, Integer> shared(String question, String text) {
        Map<String, Integer> found = new LinkedHashMap<>();
        Set<String> asked = new LinkedHashSet<>(terms(question));
        List<String> said = terms(text);
        for (String term : asked) {
            int n = (int) said.stream().filter(term::equals).count();
            if (n > 0) {
                found.put(term, n);
            }
        }
        return found;
    }

    /** The first sentences of a text (split at line ends, after 。！？ and after .!? that a space follows). */
    static List<String> firstSentences(String text, int max) {
        List<String> sentences = new ArrayList<>();
        for (String s : (text == null ? "" : text).split("(?<=[。！？])|(?<=[.!?])\\s+|\\n+")) {
            if (!s.isBlank() && sentences.size() < max) {
                sentences.add(s.trim());
            }
        }
        return sentences;
    }

    /** "术语(3)、词(2)" */
    static String countList(Map<String, Integer> counts) {
        StringBuilder sb = new StringBuilder();
        counts.forEach((term, n) -> sb.append(sb.length() == 0 ? "" : "、").append(term).append('(').append(n).append(')'));
        return sb.toString();
    }

    /** The summary of a text: its first sentences and its frequent terms. */
    static String summary(String text) {
        List<String> first = firstSentences(text, 3);
        if (first.isEmpty()) {
            return "";
        }
        return "要点：" + String.join(" ", first) + "\n关键词：" + countList(keywords(text, 5));
    }

    /**
     * The translation stand-in: the target language's marker and the source words. Mode 1 Chinese to English, 2
     * English to Chinese, anything else either way (by whether the text holds Chinese characters).
     */
    static String translate(String text, int mode) {
        boolean toEnglish = mode == 1 || mode != 2 && HAN.matcher(text).find();
        return (toEnglish ? "[EN] " : "[中文] ") + text;
    }

    /** Streams a text as the app's SSE readers take it: "message" events {"content": piece}, 16 characters each. */
    static void stream(Reply.SseStream out, String text) throws java.io.IOException {
        int[] points = text.codePoints().toArray();
        for (int i = 0; i < points.length; i += 16) {
            out.event("message", json("content", new String(points, i, Math.min(16, points.length - i))));
        }
    }
}
