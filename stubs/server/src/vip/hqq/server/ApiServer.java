package vip.hqq.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's API server (the real one can't be had here): a JDK HttpServer with an
 * in-memory {@link State} seeded from stubs/server/seed.json; every answer is computed from the
 * request and that state.
 *
 * Protocol:
 * - Request: {@code POST /api/<method>} (e.g. /api/user.wxLogin), params form-encoded in the body
 *   (query-string params are read too), header {@code token} = the logged-in store's token.
 * - Answer: HTTP 200, {@code {"code":0,"msg":"ok","data":<any>}}. code != 0 is a refusal with its
 *   msg: 404 unknown method, 401 no valid token where a store is needed, 400 a missing/bad param,
 *   500 a fault in the stand-in; areas use further codes where the app expects them.
 * - Files: {@code GET /<path>} answers stubs/server/files/<path>; a missing image (.png/.jpg/.jpeg/
 *   .gif/.webp) answers files/placeholder.png. The image hosts the app names (cdn.example,
 *   img.example) are mapped onto this server by the app's image loader set-up.
 * - Methods: each area registers its own in its module (CoreApi, HomeApi, SearchApi, ProductApi,
 *   OrderApi, OrdersApi, AuthApi, RedApi, PushApi), documented at the top of each module.
 *
 * Start: {@code java vip.hqq.server.ApiServer [port]} (default 8321, the app's api.properties);
 * tests call {@code ApiServer.start(0)} (a free port). Requests are handled one at a time.
 */
public class ApiServer {

    /** One API method: returns the answer's data (any fastjson-serialisable object, or null). */
    public interface Handler {
        Object handle(Ctx ctx) throws Exception;
    }

    public static final int DEFAULT_PORT = 8321;

    private final HttpServer http;
    private final File dir;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, byte[]> madeFiles = new HashMap<>();
    private volatile State state;

    private ApiServer(int port, File dir) throws IOException {
        this.dir = dir;
        this.state = State.load(dir);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "api-stand-in");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::serve);
        new CoreApi().register(this);
        new HomeApi().register(this);
        new SearchApi().register(this);
        new ProductApi().register(this);
        new OrderApi().register(this);
        new OrdersApi().register(this);
        new AuthApi().register(this);
        new RedApi().register(this);
        new PushApi().register(this);
    }

    /** Starts the stand-in on 127.0.0.1:port (0 = a free port). */
    public static ApiServer start(int port) {
        try {
            ApiServer s = new ApiServer(port, findDir());
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("API stand-in on http://127.0.0.1:" + s.port());
    }

    /** The folder holding seed.json: system property hqq.server.dir, else stubs/server above the working dir. */
    static File findDir() {
        String p = System.getProperty("hqq.server.dir");
        if (p != null) return new File(p);
        for (File d = new File("").getAbsoluteFile(); d != null; d = d.getParentFile()) {
            File f = new File(d, "stubs/server");
            if (new File(f, "seed.json").exists()) return f;
        }
        throw new IllegalStateException("stubs/server/seed.json not found");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public State state() {
        return state;
    }

    /** Back to the seed. */
    public synchronized void reset() {
        state = State.load(dir);
    }

    public void on(String method, Handler handler) {
        handlers.put(method, handler);
    }

    /** The handler that answers method now (a test may wrap it and hand it back to on). */
    public Handler handler(String method) {
        return handlers.get(method);
    }

    /** Serves bytes that an area made (e.g. a QR picture) under GET /<path>, before files/. */
    public synchronized void putFile(String path, byte[] bytes) {
        madeFiles.put(path, bytes);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith("/api/")) {
                serveApi(ex, path.substring(5));
            } else {
                serveFile(ex, path);
            }
        } finally {
            ex.close();
        }
    }

    private void serveApi(HttpExchange ex, String method) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), params);
        Map<String, Object> answer = new LinkedHashMap<>();
        Handler h = handlers.get(method);
        try {
            if (h == null) {
                throw new ApiException(404, "unknown method: " + method);
            }
            Object data;
            synchronized (this) {
                data = h.handle(new Ctx(method, params, ex.getRequestHeaders().getFirst("token"), state));
            }
            answer.put("code", 0);
            answer.put("msg", "ok");
            answer.put("data", data);
        } catch (ApiException e) {
            answer.put("code", e.code);
            answer.put("msg", e.getMessage());
            answer.put("data", null);
        } catch (Exception e) {
            e.printStackTrace();
            answer.put("code", 500);
            answer.put("msg", String.valueOf(e));
            answer.put("data", null);
        }
        byte[] body = JSON.toJSONString(answer, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect)
                .getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] made;
        synchronized (this) {
            made = madeFiles.get(path);
        }
        if (made != null) {
            ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.sendResponseHeaders(200, made.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(made);
            }
            return;
        }
        File root = new File(dir, "files");
        File f = new File(root, URLDecoder.decode(path, "UTF-8"));
        boolean inside = f.getCanonicalPath().startsWith(root.getCanonicalPath());
        if (!inside || !f.isFile()) {
            f = path.matches("(?i).*\\.(png|jpe?g|gif|webp)$") ? new File(root, "placeholder.png") : null;
        }
        if (f == null || !f.isFile()) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        byte[] body = Files.readAllBytes(f.toPath());
        String name = f.getName().toLowerCase();
        ex.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png"
                : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
