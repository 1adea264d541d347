// Backend stand-in: the object store bucket the app uploads pictures to (PUT of a file) and reads
// them back from (GET), kept in the state as "oss_objects".
package stubs.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

final class OssApi {
    static final String[] HOSTS = {"pins-app-resources.oss-cn-qingdao.aliyuncs.com"};

    private OssApi() {
    }

    static boolean serves(String host) {
        for (String h : HOSTS) {
            if (h.equals(host)) {
                return true;
            }
        }
        return false;
    }

    static Router.Reply answer(Store store, String host, String method, String path, String contentType, byte[] body) {
        String key = path.startsWith("/") ? path.substring(1) : path;
        synchronized (store) {
            if ("PUT".equals(method)) {
                // An empty key or an empty body is refused with 400 here, whereas OSS itself
                // accepts a PUT of a zero-byte object and stores it.
                if (key.isEmpty() || body.length == 0) {
                    return error(400, "InvalidArgument", "empty object");
                }
                store.remove("oss_objects", "url", "https://" + host + "/" + key);
                JsonObject o = new JsonObject();
                o.addProperty("url", "https://" + host + "/" + key);
                o.addProperty("content_type", contentType == null ? "application/octet-stream" : contentType);
                o.addProperty("data", Base64.getEncoder().encodeToString(body));
                store.array("oss_objects").add(o);
                return new Router.Reply(200, "text/plain", new byte[0]);
            }
            if ("GET".equals(method)) {
                JsonObject o = store.find("oss_objects", "url", "https://" + host + "/" + key);
                if (o == null) {
                    return error(404, "NoSuchKey", key);
                }
                return new Router.Reply(200, Store.str(o, "content_type"), Base64.getDecoder().decode(Store.str(o, "data")));
            }
        }
        // Only PUT and GET are served; any other method gets 405 here, HEAD and DELETE included,
        // whereas OSS also answers HEAD and DELETE on objects.
        return error(405, "MethodNotAllowed", method);
    }

    private static Router.Reply error(int status, String code, String message) {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>" + message
                + "</Message></Error>";
        return new Router.Reply(status, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }
}
