// Backend stand-in: routes each request by host and path to its handler and wraps the answer in
// the envelope the app reads (success, error_code, error_level, status_code, message, data,
// server_time, userid).
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class Router {
    /** Every host name the app calls in its production environment. */
    static final String[] HOSTS = {StubServer.GATEWAY, StubServer.TELE, "docs.example", "protocol-res.example",
            "static.example", "res.example", "assets.example"};

    static final int TOKEN_INVALID = 506;

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** One endpoint: Returns the data of the envelope, or a {@link Raw} answer. */
    interface Handler {
        Object handle(Req req);
    }

    /** An answer that goes out as it is, without the envelope. */
    static final class Raw {
        final Object body;

        Raw(Object body) {
            this.body = body;
        }
    }

    /** A failed call: success=false with this code and message. */
    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    private static final class Route {
        final String group;
        final String[] segments;
        final Handler handler;
        final boolean open;

        Route(String group, String path, Handler handler, boolean open) {
            this.group = group;
            this.segments = path.split("/");
            this.handler = handler;
            this.open = open;
        }
    }

    private final Store store;
    private final List<Route> routes = new ArrayList<>();

    Router(Store store) {
        this.store = store;
        AccountApi.register(this);
        HomeApi.register(this);
        OrderApi.register(this);
        PatientApi.register(this);
        RecordApi.register(this);
        ScheduleApi.register(this);
        ChatApi.register(this);
    }

    /** group G: main gateway under /app/; T: tele host under /app/; P: tele host from its root. */
    void add(String group, String path, Handler handler) {
        routes.add(new Route(group, path, handler, false));
    }

    /** A route that needs no login. */
    void addOpen(String group, String path, Handler handler) {
        routes.add(new Route(group, path, handler, true));
    }

    Reply dispatch(String host, String path, String authorization, String body) {
        String group;
        String relative;
        if (StubServer.GATEWAY.equals(host) && path.startsWith("/app/")) {
            group = "G";
            relative = path.substring(5);
        } else if (StubServer.TELE.equals(host) && path.startsWith("/app/")) {
            group = "T";
            relative = path.substring(5);
        } else if (StubServer.TELE.equals(host)) {
            group = "P";
            relative = path.substring(1);
        } else if (Pages.serves(host)) {
            return Pages.answer(store, host, path);
        } else {
            return new Reply(404, "text/plain; charset=utf-8", ("unknown host " + host).getBytes(StandardCharsets.UTF_8));
        }
        String[] segments = relative.split("/");
        for (Route route : routes) {
            List<String> args = match(route, group, segments);
            if (args == null) {
                continue;
            }
            synchronized (store) {
                Store.Session session = store.session(authorization);
                if (!route.open && session == null) {
                    return envelope(null, new ApiError(TOKEN_INVALID, "登录已失效，请重新登录"), null);
                }
                Req req = new Req(store, args, parse(body), session);
                try {
                    Object data = route.handler.handle(req);
                    if (data instanceof Raw) {
                        return json(200, GSON.toJson(((Raw) data).body));
                    }
                    return envelope(req.session, null, data);
                } catch (ApiError e) {
                    return envelope(req.session, e, null);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    return envelope(req.session, new ApiError(500, "服务器内部错误：" + e), null);
                }
            }
        }
        return json(404, GSON.toJson(envelopeObject(null, new ApiError(404, "接口不存在：" + relative), null)));
    }

    private static List<String> match(Route route, String group, String[] segments) {
        if (!route.group.equals(group) || route.segments.length != segments.length) {
            return null;
        }
        List<String> args = new ArrayList<>();
        for (int i = 0; i < segments.length; i++) {
            if ("{}".equals(route.segments[i])) {
                args.add(java.net.URLDecoder.decode(segments[i], StandardCharsets.UTF_8));
            } else if (!route.segments[i].equals(segments[i])) {
                return null;
            }
        }
        return args;
    }

    private static JsonObject parse(String body) {
        if (body == null || body.isBlank()) {
            return new JsonObject();
        }
        try {
            JsonElement element = JsonParser.parseString(body);
            return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static Reply envelope(Store.Session session, ApiError error, Object data) {
        return json(200, GSON.toJson(envelopeObject(session, error, data)));
    }

    private static JsonObject envelopeObject(Store.Session session, ApiError error, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", error == null);
        o.addProperty("error_code", error == null ? 0 : error.code);
        o.addProperty("error_level", error == null ? 0 : 1);
        o.addProperty("status_code", error == null ? 200 : error.code);
        o.addProperty("message", error == null ? "操作成功" : error.getMessage());
        o.add("data", data == null ? null : GSON.toJsonTree(data));
        o.addProperty("server_time", System.currentTimeMillis());
        o.addProperty("userid", session == null ? "" : session.userId);
        return o;
    }

    private static Reply json(int status, String text) {
        return new Reply(status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }
}
