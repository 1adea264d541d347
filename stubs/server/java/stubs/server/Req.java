// Backend stand-in: one request as the handlers see it (path arguments, JSON body, session).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class Req {
    final Store store;
    final List<String> args;
    final JsonObject body;
    Store.Session session;

    Req(Store store, List<String> args, JsonObject body, Store.Session session) {
        this.store = store;
        this.args = args;
        this.body = body;
        this.session = session;
    }

    String arg(int i) {
        return args.get(i);
    }

    int intArg(int i) {
        try {
            return Integer.parseInt(args.get(i).trim());
        } catch (NumberFormatException e) {
            throw new Router.ApiError(400, "参数错误：" + args.get(i));
        }
    }

    /** The logged-in account's user id. */
    String userId() {
        return session == null ? null : session.userId;
    }

    boolean has(String key) {
        JsonElement e = body.get(key);
        return e != null && !e.isJsonNull() && !(e.isJsonPrimitive() && e.getAsString().isEmpty());
    }

    String str(String key) {
        return Store.str(body, key);
    }

    /** The text value, or an error naming the key when it is missing or empty. */
    String need(String key) {
        String v = str(key);
        if (v == null || v.trim().isEmpty()) {
            throw new Router.ApiError(400, "缺少参数：" + key);
        }
        return v.trim();
    }

    Integer integer(String key) {
        Long v = Store.lng(body, key);
        return v == null ? null : v.intValue();
    }

    int integer(String key, int fallback) {
        Integer v = integer(key);
        return v == null ? fallback : v;
    }

    int needInt(String key) {
        Integer v = integer(key);
        if (v == null) {
            throw new Router.ApiError(400, "缺少参数：" + key);
        }
        return v;
    }

    Long lng(String key) {
        return Store.lng(body, key);
    }

    Boolean bool(String key) {
        return has(key) ? Store.bool(body, key) : null;
    }

    List<String> strings(String key) {
        List<String> out = new ArrayList<>();
        JsonElement e = body.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement item : (JsonArray) e) {
                if (!item.isJsonNull()) {
                    out.add(item.getAsString());
                }
            }
        }
        return out;
    }

    /** Paging: the size the app asked for (default 10) and the createdate cursor under any of the keys. */
    int size() {
        return integer("size", 10);
    }

    Long cursor(String... keys) {
        for (String key : keys) {
            Long v = lng(key);
            if (v != null && v > 0) {
                return v;
            }
        }
        return null;
    }

    static Router.ApiError notFound(String what) {
        return new Router.ApiError(404, what + "不存在");
    }
}
