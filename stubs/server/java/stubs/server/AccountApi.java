// Backend stand-in: login, logout, password, account deletion, device and push registration,
// feedback, app update info and server declarations.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

final class AccountApi {
    /** The fields of the app's LoginBean. */
    static final String[] LOGIN_FIELDS = {"name", "sex", "hospital", "hospital_id", "patient_size", "token", "doctor_id",
            "avatar", "qrcode_url", "office", "position", "skill", "note", "pinsmed_id", "im_id", "push_id", "level_id"};

    private AccountApi() {
    }

    static JsonObject ok() {
        return new JsonObject();
    }

    static void register(Router r) {
        r.addOpen("G", "api3/v1/user/doLogin/assistant", AccountApi::login);
        // Open: the app drops its token once the push id is cleared, which may come before this call.
        r.addOpen("G", "api3/v1/user/logout", req -> {
            req.store.logout(req.session);
            return ok();
        });
        r.add("G", "api3/v1/doctor/reset/password", AccountApi::resetPassword);
        r.add("G", "api3/v1/account/doctor-delete", req -> {
            JsonObject account = self(req);
            if (!account.get("doctor_id").getAsString().equals(req.need("doctor_id"))) {
                throw new Router.ApiError(403, "只能注销本人账号");
            }
            account.addProperty("deleted", true);
            // a deleted account's token stops working
            req.store.logout(req.session);
            return ok();
        });
        r.add("G", "api3/v1/common/device/sign", req -> {
            JsonObject sign = new JsonObject();
            sign.addProperty("user_id", req.need("user_id"));
            sign.addProperty("device_module", req.integer("device_module", 1));
            sign.addProperty("version", req.str("version"));
            sign.addProperty("createdate", System.currentTimeMillis());
            req.store.array("device_signs").add(sign);
            return ok();
        });
        r.add("G", "api3/v1/doctor/setDoctorDetail", req -> {
            JsonObject account = self(req);
            if (req.body.has("push_id")) {
                account.addProperty("push_id", req.str("push_id") == null ? "" : req.str("push_id"));
            }
            return ok();
        });
        r.add("G", "api3/v1/common/feedback/add", req -> {
            String note = req.need("note");
            JsonObject feedback = new JsonObject();
            feedback.addProperty("id", req.store.nextId("feedbacks", "id"));
            feedback.addProperty("user_id", req.str("user_id") == null ? req.userId() : req.str("user_id"));
            feedback.addProperty("note", note);
            feedback.addProperty("createdate", System.currentTimeMillis());
            req.store.array("feedbacks").add(feedback);
            return ok();
        });
        // One app: the same version info whatever unique_identity the caller names.
        r.add("T", "pins-soft-api/v1/soft/get/update/info", req -> {
            req.need("unique_identity");
            return Store.pick(req.store.object("update_info"), "name", "forced", "description", "chang_log", "version_code",
                    "download_url");
        });
        r.add("T", "pins-soft-api/v1/declare/get/declareInfo", req -> {
            String version = req.need("app_version");
            for (JsonObject d : req.store.list("declarations")) {
                if (version.equals(Store.str(d, "app_version"))) {
                    return Store.pick(d, "id", "ok_btn_label", "cancel_btn_label", "dialog_title", "dialog_content",
                            "ok_btn_event", "cancel_btn_show");
                }
            }
            return null;
        });
    }

    private static Object login(Req req) {
        String username = req.need("username");
        String password = req.need("password").toLowerCase();
        JsonObject account = req.store.find("accounts", "username", username);
        if (account == null || Store.bool(account, "deleted")) {
            throw new Router.ApiError(1001, "账号不存在，请确认用户名");
        }
        if (!password.equals(Store.str(account, "password_md5"))) {
            throw new Router.ApiError(1002, "用户名或密码错误");
        }
        // raw_password is the first two characters of the user name (or the name and a space)
        // followed by the password; it has to agree with the MD5.
        String raw = req.str("raw_password");
        String prefix = username.length() < 2 ? username + " " : username.substring(0, 2);
        if (raw != null && !(raw.startsWith(prefix) && md5(raw.substring(prefix.length())).equals(password))) {
            throw new Router.ApiError(1002, "用户名或密码错误");
        }
        Store.Session session = req.store.login(account);
        req.session = session;
        JsonObject bean = Store.pick(account, LOGIN_FIELDS);
        bean.addProperty("token", session.token);
        bean.addProperty("patient_size", patientCount(req.store, session.userId));
        return bean;
    }

    private static Object resetPassword(Req req) {
        JsonObject account = self(req);
        if (!req.need("old_password").toLowerCase().equals(Store.str(account, "password_md5"))) {
            throw new Router.ApiError(1003, "原密码错误");
        }
        String md5 = req.need("new_password").toLowerCase();
        if (!md5.matches("[0-9a-f]{32}")) {
            throw new Router.ApiError(400, "新密码格式不正确");
        }
        account.addProperty("password_md5", md5);
        return ok();
    }

    /** The account of the logged-in user. */
    static JsonObject self(Req req) {
        JsonObject account = req.store.find("accounts", "doctor_id", req.userId());
        if (account == null) {
            throw new Router.ApiError(Router.TOKEN_INVALID, "登录已失效，请重新登录");
        }
        return account;
    }

    /** Patients who follow the assistant. */
    static int patientCount(Store store, String assistantId) {
        int n = 0;
        for (JsonObject p : store.list("patients")) {
            JsonArray followers = p.has("followers") ? p.getAsJsonArray("followers") : new JsonArray();
            for (int i = 0; i < followers.size(); i++) {
                if (followers.get(i).getAsString().equals(assistantId)) {
                    n++;
                }
            }
        }
        return n;
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
