package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the stub server (see StubServer). Answers by the request's path, whatever the host:
 * the API paths under /index.php go to the handler registered for method and path, after the
 * request's signature is checked; /uploads/ serves the files users uploaded. Every API answer is
 * JSON with HTTP status 200 and its own "code": 200 ok, 401 not logged in or token no longer
 * valid, 403 bad signature, 500 refused (with "message"); an unknown path gets HTTP 404 with code
 * 404.
 */
public class Router implements HttpHandler {

    /** Handles one API call; returns the reply's JSON value. */
    public interface Handler {
        Object handle(Request r) throws ApiError;
    }

    /** A refused call: its code and message become the reply. */
    public static class ApiError extends Exception {
        final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** The salt of the signature header, as the app's HttpManagerService writes it. */
    private static final String SIGNATURE_SALT = "SIGNATURE_SALT_PLACEHOLDER";

    private final Store store;
    private final Map<String, Handler> routes = new HashMap<>();

    public Router(Store store) {
        this.store = store;
    }

    /** Registers the path's handler; a second one for the same method and path is refused (see chain). */
    public void add(String method, String path, Handler handler) {
        if (routes.putIfAbsent(method + " " + path, handler) != null) {
            throw new IllegalStateException("registered twice: " + method + " " + path);
        }
    }

    /**
     * Registers a handler for a path that another handler already answers: the new one gets the
     * one registered before it (route) and hands on to it what it doesn't answer itself.
     */
    public void chain(String method, String path, java.util.function.UnaryOperator<Handler> handler) {
        Handler before = route(method, path);
        if (before == null) {
            throw new IllegalStateException("nothing to chain to: " + method + " " + path);
        }
        routes.put(method + " " + path, handler.apply(before));
    }

    /** The handler registered so far for method and path, or null. */
    public Handler route(String method, String path) {
        return routes.get(method + " " + path);
    }

    /** The reply of a call that went through: code 200, message and data. */
    public static Map<String, Object> ok(String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 200);
        m.put("message", message);
        if (data != null) {
            m.put("data", data);
        }
        return m;
    }

    static Map<String, Object> error(int code, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        return m;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            Request r = new Request(exchange);
            if (store.pages.containsKey(r.path)) {
                send(exchange, 200, store.pages.get(r.path).contentType, store.pages.get(r.path).bytes);
                return;
            }
            if (r.path.startsWith("/uploads/")) {
                Request.Upload file = store.uploads.get(r.path.substring("/uploads/".length()));
                if (file == null) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, file.contentType, file.bytes);
                }
                return;
            }
            Handler handler = routes.get(r.method + " " + r.path);
            Object reply;
            int status = 200;
            if (handler == null) {
                status = 404;
                reply = error(404, "接口不存在: " + r.method + " " + r.path);
            } else if (!signatureOk(r)) {
                reply = error(403, "签名错误");
            } else {
                try {
                    synchronized (store) {
                        reply = handler.handle(r);
                    }
                } catch (ApiError e) {
                    reply = error(e.code, e.getMessage());
                }
            }
            Object code = reply instanceof Map ? ((Map<?, ?>) reply).get("code") : "";
            System.out.println(r.method + " " + exchange.getRequestHeaders().getFirst("Host") + r.path + " -> " + code);
            send(exchange, status, "application/json; charset=utf-8",
                    Json.write(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "application/json; charset=utf-8",
                    Json.write(error(500, "服务器错误")).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** signature = md5(salt + md5(signText + utc-date)), as the app computes it. */
    private static boolean signatureOk(Request r) {
        String utc = r.header("utc-date");
        String signature = r.header("signature");
        if (utc == null || signature == null) {
            return false;
        }
        return signature.equalsIgnoreCase(Store.md5(SIGNATURE_SALT + Store.md5(r.signText() + utc)));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
