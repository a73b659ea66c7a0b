// Stand-in for the Qiniu cloud upload service (not Qiniu's code): a small HTTPS server on this machine for the real
// qiniu-android-sdk 7.5.2. It answers the SDK's region query (https://uc.qbox.me/v2/query) with its own upload hosts,
// takes the form upload (POST /) and the resumable upload (mkblk/bput/mkfile), checks the upload token (QiniuTokens),
// stores the bytes under the key and answers {"hash","key"} as the service does; stored files are served back at
// domain(bucket) + "/" + key. The run setting points the host names at this machine (-Djdk.net.hosts.file, see
// stubs/standin-hosts) and gives the TLS key pair made at build time (-Djavax.net.ssl.keyStore, trustStore).
package stubs.qiniu;

import com.qiniu.android.utils.Etag;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import javax.net.ssl.SSLContext;
import org.json.JSONObject;

/**
 * One handler serves every path: GETs get the region answer or a stored file, and POSTs go through
 * QiniuTokens.check before save() writes the bytes into the temp folder under the URL-encoded
 * "bucket/key". Resumable uploads keep their block bytes in memory by ctx until mkfile joins them.
 * start() records the folder in a system property, so later calls and the static stored()/put()
 * reach the same files.
 */
public final class QiniuStandIn {

    /** The SDK's fixed region-query host; the stand-in listens where the run's hosts file puts it, on port 443. */
    private static final String UC_HOST = "uc.qbox.me";
    /** Upload hosts named in the region answer, in the SDK's order acc, src, old_acc, old_src. */
    private static final String[] UP_HOSTS = {"upload.qiniup.com", "up.qiniup.com", "upload.qbox.me", "up.qbox.me"};
    private static final String DOWNLOAD_HOST = "iovip.qbox.me";
    /** System property with the folder of stored files, set once this JVM's server listens (shared by sandboxes). */
    private static final String STORE = "stubs.qiniu.store";
    private static final Pattern FIELD_NAME = Pattern.compile(";\\s*name=\"([^\"]*)\"");

    private final File store;
    /** Blocks of resumable uploads by their ctx. */
    private final Map<String, ByteArrayOutputStream> blocks = new ConcurrentHashMap<>();

    private QiniuStandIn(File store) {
        this.store = store;
    }

    /**
     * Starts the stand-in once per JVM and switches off the SDK's upload log, which would post to uplog.qbox.me.
     */
    public static synchronized void start() throws IOException {
        com.qiniu.android.collect.Config.isRecord = false;
        com.qiniu.android.collect.Config.isUpload = false;
        if (System.getProperty(STORE) != null) {
            return;
        }
        File store = Files.createTempDirectory("qiniu-standin").toFile();
        store.deleteOnExit();
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(UC_HOST), 443), 0);
        try {
            server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        server.createContext("/", new QiniuStandIn(store)::handle);
        server.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "qiniu-standin");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        System.setProperty(STORE, store.getPath());
    }

    /** The download domain of a bucket: the app builds a file's URL as domain + "/" + key. */
    public static String domain(String bucket) {
        return "https://" + DOWNLOAD_HOST + "/" + bucket;
    }

    /**
     * The bytes stored at a download URL of this stand-in (domain(bucket) + "/" + key; a query such as a private
     * download token is ignored), or null when it is not one or nothing is stored there (also before start()). Lets
     * the other stand-ins (the app's backend) read what the app uploaded.
     */
    public static byte[] stored(String url) {
        String store = System.getProperty(STORE);
        try {
            java.net.URI uri = java.net.URI.create(url);
            File file = new File(store, URLEncoder.encode(uri.getPath().substring(1), StandardCharsets.UTF_8));
            return store != null && DOWNLOAD_HOST.equals(uri.getHost()) && file.isFile()
                    ? Files.readAllBytes(file.toPath()) : null;
        } catch (RuntimeException | IOException e) {
            return null;
        }
    }

    /** Stores a file as an upload under bucket/key would and answers its download URL; null before start(). */
    public static String put(String bucket, String key, byte[] data) {
        String store = System.getProperty(STORE);
        if (store == null) {
            return null;
        }
        try {
            File file = new File(store, URLEncoder.encode(bucket + "/" + key, StandardCharsets.UTF_8));
            Files.write(file.toPath(), data);
            file.deleteOnExit();
            return domain(bucket) + "/" + key;
        } catch (RuntimeException | IOException e) {
            return null;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getPath();
            byte[] body = exchange.getRequestBody().readAllBytes();
            if ("GET".equals(exchange.getRequestMethod())) {
                if (path.equals("/v2/query")) {
                    reply(exchange, 200, regions());
                } else {
                    download(exchange, path.substring(1));
                }
                return;
            }
            try {
                if (path.equals("/")) {
                    Map<String, byte[]> fields = multipart(exchange, body);
                    byte[] key = fields.get("key");
                    reply(exchange, 200, save(QiniuTokens.check(text(fields.get("token"))),
                            key == null ? null : text(key), fields.get("file")));
                } else {
                    String auth = exchange.getRequestHeaders().getFirst("Authorization");
                    JSONObject policy = QiniuTokens.check(auth == null ? null : auth.replaceFirst("^UpToken ", ""));
                    reply(exchange, 200, resumable(exchange, path.split("/"), policy, body));
                }
            } catch (QiniuTokens.Refused refused) {
                reply(exchange, refused.status, error(refused.getMessage()));
            }
        }
    }

    private static String regions() {
        String[] kinds = {"acc", "src", "old_acc", "old_src"};
        StringBuilder up = new StringBuilder();
        for (int i = 0; i < kinds.length; i++) {
            up.append(i == 0 ? "" : ",").append('"').append(kinds[i]).append("\":{\"main\":[\"").append(UP_HOSTS[i])
                    .append("\"]}");
        }
        return "{\"ttl\":86400,\"io\":{\"src\":{\"main\":[\"" + DOWNLOAD_HOST + "\"]}},\"up\":{" + up + "}}";
    }

    /** mkblk/<blockSize> starts a block with its first chunk, bput/<ctx>/<offset> adds a chunk, mkfile joins blocks. */
    private String resumable(HttpExchange exchange, String[] path, JSONObject policy, byte[] body)
            throws QiniuTokens.Refused {
        String ctx;
        // The block size in mkblk is never compared with the bytes that arrive, and the blocks are
        // kept with no size limit.
        if (path.length == 3 && path[1].equals("mkblk")) {
            ctx = UUID.randomUUID().toString();
            blocks.put(ctx, new ByteArrayOutputStream());
        } else if (path.length == 4 && path[1].equals("bput") && blocks.containsKey(path[2])
                && blocks.get(path[2]).size() == Long.parseLong(path[3])) {
            ctx = path[2];
        } else if (path.length >= 3 && path[1].equals("mkfile")) {
            String key = null;
            for (int i = 3; i + 1 < path.length; i += 2) {
                if (path[i].equals("key")) {
                    key = text(Base64.getUrlDecoder().decode(path[i + 1]));
                }
            }
            ByteArrayOutputStream file = new ByteArrayOutputStream();
            for (String block : text(body).split(",")) {
                ByteArrayOutputStream bytes = blocks.remove(block);
                if (bytes == null) {
                    throw new QiniuTokens.Refused(701, "invalid ctx");
                }
                file.writeBytes(bytes.toByteArray());
            }
            if (file.size() != Long.parseLong(path[2])) {
                throw new QiniuTokens.Refused(400, "file size mismatch");
            }
            return save(policy, key, file.toByteArray());
        } else {
            throw new QiniuTokens.Refused(701, "invalid ctx or offset");
        }
        ByteArrayOutputStream block = blocks.get(ctx);
        block.writeBytes(body);
        CRC32 crc = new CRC32();
        crc.update(body);
        String host = exchange.getRequestHeaders().getFirst("Host");
        return new JSONObject(Map.of("ctx", ctx, "crc32", crc.getValue(), "offset", block.size(),
                "host", "https://" + host, "expired_at", System.currentTimeMillis() / 1000 + 7 * 86400)).toString();
    }

    /** Stores a file under its key (else the scope's key, else its hash) in the token's bucket. */
    private String save(JSONObject policy, String key, byte[] data) throws QiniuTokens.Refused {
        String[] scope = policy.optString("scope").split(":", 2);
        String hash = Etag.data(data);
        if (key == null) {
            key = scope.length > 1 ? scope[1] : hash;
        } else if (scope.length > 1 && !scope[1].equals(key)) {
            throw new QiniuTokens.Refused(403, "key doesn't match with scope");
        }
        try {
            File file = new File(store, URLEncoder.encode(scope[0] + "/" + key, StandardCharsets.UTF_8));
            // An existing file is always overwritten, even under a "bucket" scope; Qiniu treats
            // that scope as insert-only and refuses an upload to a key that already exists.
            Files.write(file.toPath(), data);
            file.deleteOnExit();
        } catch (IOException e) {
            throw new QiniuTokens.Refused(599, e.toString());
        }
        // Put-policy fields such as returnBody and callbackUrl are never read, so the answer is
        // always {"hash","key"}; Qiniu shapes its answer or calls back as those fields ask.
        return new JSONObject(Map.of("hash", hash, "key", key)).toString();
    }

    private void download(HttpExchange exchange, String bucketAndKey) throws IOException {
        File file = new File(store, URLEncoder.encode(bucketAndKey, StandardCharsets.UTF_8));
        if (!file.isFile()) {
            reply(exchange, 404, error("Document not found"));
            return;
        }
        byte[] data = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, data.length);
        exchange.getResponseBody().write(data);
    }

    /** The fields of a multipart/form-data body by name. */
    private static Map<String, byte[]> multipart(HttpExchange exchange, byte[] body) {
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        byte[] delimiter = ("\r\n--" + type.replaceFirst("(?s).*boundary=\"?([^\";]*)\"?.*", "$1"))
                .getBytes(StandardCharsets.ISO_8859_1);
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        Map<String, byte[]> fields = new HashMap<>();
        int at = indexOf(data, delimiter, 0);
        while (at >= 0 && at + delimiter.length + 2 <= data.length && data[at + delimiter.length] != '-') {
            int headers = at + delimiter.length + 2;
            int content = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headers) + 4;
            int next = content < 4 ? -1 : indexOf(data, delimiter, content);
            Matcher name = FIELD_NAME.matcher(next < 0 ? "" : new String(data, headers, content - headers,
                    StandardCharsets.UTF_8));
            if (!name.find()) {
                break;
            }
            fields.put(name.group(1), Arrays.copyOfRange(data, content, next));
            at = next;
        }
        return fields;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        for (int i = from; i + part.length <= data.length; i++) {
            if (Arrays.equals(data, i, i + part.length, part, 0, part.length)) {
                return i;
            }
        }
        return -1;
    }

    private static String text(byte[] bytes) {
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    private static String error(String message) {
        return new JSONObject(Map.of("error", message)).toString();
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] data = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString().replace("-", ""));
        exchange.sendResponseHeaders(status, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }
}
