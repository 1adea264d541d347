// Backend stand-in: the static web pages the app opens in its WebView (protocols, privacy policy,
// notices, review rules, evaluation basis), the images its data points at and the update package.
package stubs.server;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class Pages {
    private static final String[] WEB_HOSTS = {"docs.example", "protocol-res.example", "static.example", "res.example",
            "assets.example"};
    private static final String EVALUATION_BASIS = "/html/description/evaluation_basis/question_";

    private Pages() {
    }

    static boolean serves(String host) {
        for (String h : WEB_HOSTS) {
            if (h.equals(host)) {
                return true;
            }
        }
        return false;
    }

    static Router.Reply answer(Store store, String host, String path) {
        if (path.endsWith(".png") && (path.startsWith("/img/") || path.startsWith("/medicine/pres/signature/"))) {
            if (path.startsWith("/medicine/pres/signature/")) {
                String id = path.substring(path.lastIndexOf('/') + 1, path.length() - 4);
                if (store.doctor(id) == null) {
                    return notFound(path);
                }
            }
            return new Router.Reply(200, "image/png", png(path.hashCode()));
        }
        if (path.endsWith(".apk") && ("https://" + host + path).equals(Store.str(store.object("update_info"), "download_url"))) {
            return new Router.Reply(200, "application/vnd.android.package-archive", apk(store.object("update_info")));
        }
        JsonObject page = store.object("pages").getAsJsonObject().has(host + path)
                ? store.object("pages").getAsJsonObject(host + path) : null;
        if (page == null && path.startsWith(EVALUATION_BASIS) && path.endsWith(".html")) {
            String module = path.substring(EVALUATION_BASIS.length(), path.length() - 5);
            JsonObject scale = store.find("scales", "module", module);
            if (scale != null) {
                page = new JsonObject();
                page.addProperty("title", Store.str(scale, "scale_name") + " 评估依据");
                page.addProperty("body", Store.str(scale, "basis"));
            }
        }
        if (page == null) {
            return notFound(path);
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width,initial-scale=1\"><title>" + Store.str(page, "title") + "</title></head>"
                + "<body><h3>" + Store.str(page, "title") + "</h3>" + Store.str(page, "body") + "</body></html>";
        return new Router.Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static Router.Reply notFound(String path) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>404</title></head><body>页面不存在："
                + path + "</body></html>";
        return new Router.Reply(404, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** The update package: a zip that names the version it carries. */
    static byte[] apk(JsonObject update) {
        // The package is only a zip holding assets/version.txt with the name and version code,
        // with no manifest, code or signature, so Android cannot install it as it would a real
        // APK.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
            zip.putNextEntry(new java.util.zip.ZipEntry("assets/version.txt"));
            zip.write((Store.str(update, "name") + " " + Store.str(update, "version_code")).getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A 64x64 PNG of one colour picked from seed. */
    static byte[] png(int seed) {
        int size = 64;
        int r = 80 + (seed & 0x7f), g = 100 + ((seed >> 8) & 0x7f), b = 140 + ((seed >> 16) & 0x73);
        byte[] raw = new byte[size * (1 + size * 3)];
        int i = 0;
        for (int y = 0; y < size; y++) {
            raw[i++] = 0;
            for (int x = 0; x < size; x++) {
                raw[i++] = (byte) r;
                raw[i++] = (byte) g;
                raw[i++] = (byte) b;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            z.write(buffer, 0, deflater.deflate(buffer));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2)
                .put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.writeBytes(typeBytes);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
