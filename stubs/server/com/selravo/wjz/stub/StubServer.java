package com.selravo.wjz.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's servers (the app API at ApiConfig.wjzHost and the monitor upload hosts):
 * a small JDK HTTP server bound to 127.0.0.1 on a free port. Each area registers its paths in its
 * own *Routes class; the state lives in memory for the server's lifetime. {@link #ensureStarted()}
 * starts one per class loader and points the app at it through the system properties
 * {@code wjz.host} and {@code monitor.host}.
 */
public class StubServer {

    /** One HTTP request as the handlers see it: query and form fields merged into {@link #params}. */
    public static class Request {
        public String method;
        public String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public byte[] body = new byte[0];
        /** Files of a multipart/form-data body: file name → bytes (its text fields go to params). */
        public final Map<String, byte[]> files = new LinkedHashMap<>();

        public String get(String key) {
            return params.get(key);
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    /** The answer: a status code, a content type and the bytes. */
    public static class Reply {
        public final int code;
        public final String contentType;
        public final byte[] body;

        public Reply(int code, String contentType, byte[] body) {
            this.code = code;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(String json) {
            return new Reply(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply status(int code) {
            return new Reply(code, "text/plain", new byte[0]);
        }
    }

    public interface Handler {
        Reply handle(Request request) throws IOException;
    }

    private static StubServer instance;

    /** The last request received (tests read what the app sent). */
    public volatile Request last;

    private final HttpServer server;
    private final Map<String, Handler> routes = new HashMap<>();
    /** Signed-in sessions, token → uid: the sign-in routes add them, the per-user routes read them. */
    public final Map<String, Long> sessions = new ConcurrentHashMap<>();

    public StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::dispatch);
    }

    /** Starts the server once, with every area's routes, and points the app's hosts at it. */
    public static synchronized StubServer ensureStarted() throws IOException {
        if (instance == null) {
            StubServer s = new StubServer();
            s.registerAll();
            s.server.start();
            instance = s;
        }
        System.setProperty("wjz.host", instance.url());
        System.setProperty("monitor.host", instance.url());
        // ApiConfig may have read the property already (from another class loader's server)
        com.selravo.wjz.api.ApiConfig.wjzHost = instance.url();
        return instance;
    }

    /** Every area's routes. */
    void registerAll() {
        BudgetRoutes.register(this);
        AppRoutes.register(this);
        AccountRoutes.register(this);
        DownloadRoutes.register(this);
        MonitorRoutes.register(this);
        LabelRoutes.register(this);
        SheetRoutes.register(this);
        ShareRoutes.register(this);
    }

    public StubServer route(String path, Handler handler) {
        routes.put(path, handler);
        return this;
    }

    /** The uid of the request's "token" param, or null when it names no session. */
    public Long uidOf(Request request) {
        String token = request.get("token");
        return token == null ? null : sessions.get(token);
    }

    /** The handler of a path (tests wrap it, e.g. to delay a reply). */
    public Handler handler(String path) {
        return routes.get(path);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.path = exchange.getRequestURI().getPath();
        exchange.getRequestHeaders().forEach((k, v) -> request.headers.put(k.toLowerCase(), v.get(0)));
        parseQuery(exchange.getRequestURI().getRawQuery(), request.params);
        request.body = readAll(exchange.getRequestBody());
        String type = request.headers.get("content-type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(request.bodyText(), request.params);
        } else if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(request, type.substring(type.indexOf("boundary=") + 9));
        }
        last = request;
        Handler handler = routes.get(request.path);
        Reply reply;
        try {
            reply = handler == null ? Reply.status(404) : handler.handle(request);
        } catch (RuntimeException e) {
            reply = Reply.status(500);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    static void parseQuery(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Splits a multipart body at "--boundary": named parts go to params, file parts to files. */
    static void parseMultipart(Request request, String boundary) {
        String body = new String(request.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split("--" + Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) {
                continue;
            }
            String head = part.substring(0, end);
            String content = part.substring(end + 4, Math.max(end + 4, part.length() - 2));
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (file.find()) {
                request.files.put(file.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
            } else if (name.find()) {
                request.params.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
