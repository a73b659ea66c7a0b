// The app's backend stand-in (not the real server): a small HTTP server on 127.0.0.1 that answers the app's paths
// from in-memory state (BackendState), computed from each request. Tests and the start command run it in the app's
// JVM and point the app at baseUrl() (CmsUrl.setHttpUri). Each area's paths live in one Routes class, listed in ROUTES.
package stubs.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {

    /** Every area's routes, registered at start. A lane adds its class here, one line each. */
    private static final Routes[] ROUTES = {
            new UserRoutes(),
            new AccountRoutes(),
            new AppRoutes(),
            new GptsRoutes(),
            new FileRoutes(),
            new NoteRoutes(),
            new LangChainRoutes(),
            new TranslateRoutes(),
            new SettingsRoutes(),
            new TrackRoutes(),
            new ChatRoutes(),
            new InboxRoutes(),
            new BaseRoutes(),
            new HomeRoutes(),
    };

    /** Answers one request; the state is the server's current one. */
    public interface Handler {
        Reply handle(Request request, BackendState state) throws Exception;
    }

    private static BackendServer running;

    private final HttpServer http;
    private final ExecutorService pool;
    /** Keyed "METHOD path" or "* path"; a path ending in "/" also answers every path below it. */
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final List<Request> log = new CopyOnWriteArrayList<>();
    private volatile BackendState state = new BackendState();

    /** The server of this JVM, started on a free port on first call. */
    public static synchronized BackendServer start() {
        if (running == null) {
            running = new BackendServer();
        }
        return running;
    }

    private BackendServer() {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        for (Routes routes : ROUTES) {
            routes.register(this);
        }
        // The server's dispatcher thread takes its daemon flag from the thread that starts it: a daemon starter lets
        // the JVM end without stop().
        Thread starter = new Thread(http::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** For example "http://127.0.0.1:43121/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        synchronized (BackendServer.class) {
            if (running == this) {
                running = null;
            }
        }
        http.stop(0);
        pool.shutdownNow();
    }

    public BackendState state() {
        return state;
    }

    /** Forgets all state and the request log (for a test that needs a fresh server). */
    public void reset() {
        state = new BackendState();
        log.clear();
    }

    /** Every request received so far, oldest first. */
    public List<Request> requests() {
        return new ArrayList<>(log);
    }

    /** The requests received on this path (without leading slash), oldest first. */
    public List<Request> requests(String path) {
        List<Request> list = new ArrayList<>();
        for (Request request : log) {
            if (request.path.equals(strip(path))) {
                list.add(request);
            }
        }
        return list;
    }

    /** The last request received on this path, or null. */
    public Request lastRequest(String path) {
        List<Request> list = requests(path);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    public void get(String path, Handler handler) {
        handlers.put("GET " + strip(path), handler);
    }

    public void post(String path, Handler handler) {
        handlers.put("POST " + strip(path), handler);
    }

    /** Any method. */
    public void on(String path, Handler handler) {
        handlers.put("* " + strip(path), handler);
    }

    private static String strip(String path) {
        return path.replaceFirst("^/+", "");
    }

    private Handler find(String method, String path) {
        for (String p = path; ; p = p.substring(0, p.lastIndexOf('/', p.length() - 2) + 1)) {
            Handler h = handlers.get(method + " " + p);
            h = h != null ? h : handlers.get("* " + p);
            if (h != null) {
                return h;
            }
            if (p.isEmpty()) {
                return null;
            }
        }
    }

    private void serve(HttpExchange exchange) {
        try {
            Request request = Request.from(exchange);
            log.add(request);
            Handler handler = find(request.method, request.path);
            Reply reply;
            if (handler == null) {
                System.err.println("backend stand-in: no route for " + request.method + " " + request.path);
                reply = Reply.status(404, "no route for " + request.method + " " + request.path);
            } else {
                try {
                    reply = handler.handle(request, state);
                } catch (Exception e) {
                    e.printStackTrace();
                    reply = Reply.status(500, String.valueOf(e));
                }
            }
            reply.send(exchange);
        } catch (Exception e) {
            // the client went away
        } finally {
            exchange.close();
        }
    }
}
