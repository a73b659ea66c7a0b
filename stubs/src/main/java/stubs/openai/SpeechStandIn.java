// Stand-in for the OpenAI-style speech service the voice-talk screen calls (TestAi.tts: POST
// https://api.openai.com/v1/audio/speech with a bearer key and {model, voice, input}); not that service's code. An HTTPS
// server on this machine, on port 443 of the address the run's hosts file gives api.openai.com (TLS from the run
// setting, as for the Qiniu stand-in). It cannot speak: the answer is a WAV file (16 kHz mono 16-bit) with a 150 ms
// tone per character of the input. No key answers 401, no input 400. Started once per JVM by start().
package stubs.openai;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;

/**
 * speak() checks the key, then the method and input, records each accepted input in SPOKEN for
 * spoken() to return, and builds the answer in wav(); start() records in a system property that it
 * has run, so later calls return at once.
 */
public final class SpeechStandIn {
    private static final String HOST = "api.openai.com";
    private static final int RATE = 16000;
    /** The texts asked to be spoken, in order. */
    private static final List<String> SPOKEN = new CopyOnWriteArrayList<>();

    private SpeechStandIn() {
    }

    public static synchronized void start() throws IOException {
        if (System.getProperty("stubs.openai.speech") != null) {
            return;
        }
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(HOST), 443), 0);
        try {
            server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        server.createContext("/v1/audio/speech", SpeechStandIn::speak);
        server.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "speech-standin");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        System.setProperty("stubs.openai.speech", HOST);
    }

    /** The texts spoken so far in this JVM. */
    public static List<String> spoken() {
        return SPOKEN;
    }

    private static void speak(HttpExchange exchange) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        JSONObject body = JSON.parseObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String input = body == null ? null : body.getString("input");
        if (auth == null || !auth.startsWith("Bearer ") || auth.length() == "Bearer ".length()) {
            reply(exchange, 401, "application/json", "{\"error\":{\"message\":\"no key\"}}".getBytes(StandardCharsets.UTF_8));
        } else if (!"POST".equals(exchange.getRequestMethod()) || input == null || input.isEmpty()) {
            reply(exchange, 400, "application/json", "{\"error\":{\"message\":\"no input\"}}".getBytes(StandardCharsets.UTF_8));
        } else {
            SPOKEN.add(input);
            // Any non-empty bearer key passes, and model, voice and response_format are never
            // read, so a missing model is not refused; OpenAI's service checks the key, requires a
            // model and answers MP3 unless another format is asked for.
            reply(exchange, 200, "audio/wav", wav(input.codePointCount(0, input.length()) * RATE * 150 / 1000));
        }
    }

    /** A WAV file of that many samples of a 440 Hz tone. */
    private static byte[] wav(int samples) {
        ByteBuffer out = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        out.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(RATE).putInt(RATE * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            out.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / RATE)));
        }
        return out.array();
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }
}
