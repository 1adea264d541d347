// Backend stand-in: chat support (common phrases, the inquiry behind a chat, video-call push) and
// referrals (doctors one may refer to, apply, referral records).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

final class ChatApi {
    private ChatApi() {
    }

    static void register(Router r) {
        r.add("G", "api3/v1/doctor/common-word/list", req -> {
            String owner = req.need("doctor_id");
            JsonArray out = new JsonArray();
            for (JsonObject w : req.store.where("common_words", w -> owner.equals(Store.str(w, "doctor_id")))) {
                JsonObject o = new JsonObject();
                o.addProperty("id", Store.integer(w, "id", 0));
                o.addProperty("doctor_id", Store.integer(w, "doctor_id", 0));
                o.addProperty("text", Store.str(w, "text"));
                out.add(o);
            }
            return out;
        });
        r.add("G", "api3/v1/doctor/common-word/add", req -> {
            String owner = req.need("doctor_id");
            String text = req.need("common_word");
            if (text.length() > 500) {
                throw new Router.ApiError(400, "常用语不能超过500字");
            }
            Integer id = req.integer("id");
            if (id != null && id > 0) {
                JsonObject w = req.store.find("common_words", "id", id);
                if (w == null || !owner.equals(Store.str(w, "doctor_id"))) {
                    throw Req.notFound("常用语");
                }
                w.addProperty("text", text);
                return AccountApi.ok();
            }
            for (JsonObject w : req.store.where("common_words", w -> owner.equals(Store.str(w, "doctor_id")))) {
                if (text.equals(Store.str(w, "text"))) {
                    throw new Router.ApiError(1401, "该常用语已存在");
                }
            }
            JsonObject w = new JsonObject();
            w.addProperty("id", req.store.nextId("common_words", "id"));
            w.addProperty("doctor_id", owner);
            w.addProperty("text", text);
            req.store.array("common_words").add(w);
            return AccountApi.ok();
        });
        r.add("G", "api3/v1/doctor/common-word/del/{}", req -> {
            JsonObject w = req.store.find("common_words", "id", req.intArg(0));
            if (w == null || !req.userId().equals(Store.str(w, "doctor_id"))) {
                throw Req.notFound("常用语");
            }
            req.store.remove("common_words", "id", req.intArg(0));
            return AccountApi.ok();
        });
        r.add("G", "api3/v1/inquiry/doctor/checkInquiry", ChatApi::checkInquiry);
        r.add("G", "api3/v1/inquiry/videoCall/push", req -> {
            String patientId = req.need("patient_id");
            if (req.store.patient(patientId) == null) {
                throw Req.notFound("患者");
            }
            JsonObject push = new JsonObject();
            push.addProperty("doctor_id", req.str("doctor_id"));
            push.addProperty("patient_id", patientId);
            push.addProperty("channel", req.need("channel"));
            push.addProperty("createdate", System.currentTimeMillis());
            req.store.array("video_pushes").add(push);
            return AccountApi.ok();
        });

        r.add("G", "api3/v1/doctor/outpatient/allow/list", req -> {
            req.need("from_doctor_id");
            JsonArray out = new JsonArray();
            for (JsonObject d : req.store.list("doctors")) {
                if (Store.bool(d, "accept_referral")) {
                    JsonObject o = new JsonObject();
                    o.addProperty("to_doctor_id", Store.str(d, "doctor_id"));
                    o.addProperty("to_doctor_face_url", Beans.text(d, "face_url", ""));
                    o.addProperty("to_doctor_name", Store.str(d, "name"));
                    o.addProperty("hospital_name", Beans.text(d, "hospital_name", ""));
                    o.addProperty("to_doctor_position", Beans.text(d, "position", ""));
                    o.addProperty("to_doctor_office", Beans.text(d, "office", ""));
                    out.add(o);
                }
            }
            return out;
        });
        r.add("G", "api3/v1/assistant/outpatientCopy/apply", req -> {
            String to = req.need("to_doctor_id");
            String patientId = req.need("patient_id");
            JsonObject target = req.store.doctor(to);
            if (target == null || !Store.bool(target, "accept_referral")) {
                throw Req.notFound("接诊医生");
            }
            if (req.store.patient(patientId) == null) {
                throw Req.notFound("患者");
            }
            for (JsonObject x : req.store.list("referrals")) {
                if (patientId.equals(Store.str(x, "patient_id")) && to.equals(Store.str(x, "to_doctor_id"))
                        && Store.integer(x, "status", 0) == 101) {
                    throw new Router.ApiError(1501, "该患者已向此医生申请，请等待处理");
                }
            }
            JsonObject x = new JsonObject();
            x.addProperty("id", req.store.nextId("referrals", "id"));
            x.addProperty("from_doctor_id", req.need("from_doctor_id"));
            x.addProperty("to_doctor_id", to);
            x.addProperty("patient_id", patientId);
            x.addProperty("assistant_id", req.str("assistant_id"));
            x.addProperty("status", 101);
            x.addProperty("createdate", System.currentTimeMillis());
            req.store.array("referrals").add(x);
            return AccountApi.ok();
        });
        r.add("G", "api3/v1/doctor/outpatientCopy/record/getFromList", req -> referrals(req, "from_doctor_id"));
        r.add("G", "api3/v1/doctor/outpatientCopy/record/getToList", req -> referrals(req, "to_doctor_id"));
    }

    /** ReferHistoryBean / ReformHistoryBean (one answer serves both). */
    private static Object referrals(Req req, String side) {
        String id = req.need(side);
        List<String> statuses = req.strings("status");
        if (statuses.isEmpty() && req.has("status") && !req.body.get("status").isJsonArray()) {
            statuses.add(req.str("status"));
        }
        List<JsonObject> list = req.store.where("referrals", x -> id.equals(Store.str(x, side))
                && (statuses.isEmpty() || statuses.contains(Store.str(x, "status"))));
        JsonArray out = new JsonArray();
        for (JsonObject x : Store.page(list, "createdate", null, 0)) {
            JsonObject p = req.store.patient(Store.str(x, "patient_id"));
            JsonObject from = req.store.doctor(Store.str(x, "from_doctor_id"));
            if (from == null) {
                from = req.store.find("accounts", "doctor_id", Store.str(x, "from_doctor_id"));
            }
            JsonObject to = req.store.doctor(Store.str(x, "to_doctor_id"));
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.integer(x, "id", 0));
            o.addProperty("from_doctor_id", Store.integer(x, "from_doctor_id", 0));
            o.addProperty("to_doctor_id", Store.integer(x, "to_doctor_id", 0));
            o.addProperty("patient_id", Store.str(x, "patient_id"));
            o.add("createdate", x.get("createdate"));
            o.addProperty("status", Store.integer(x, "status", 0));
            o.addProperty("patient_name", Store.str(p, "patient_name"));
            o.add("patient_birthday", p == null ? null : p.get("patient_birthday"));
            o.addProperty("patient_sex", Beans.text(p, "patient_sex", ""));
            o.addProperty("from_doctor_name", Store.str(from, "name"));
            o.addProperty("to_doctor_name", Store.str(to, "name"));
            o.addProperty("patient_face_url", Beans.text(p, "face_url", ""));
            o.addProperty("nickname", Store.str(p, "user_name"));
            o.addProperty("patient_idcardnum", Store.str(p, "patient_idcardnum"));
            o.addProperty("patient_note", Beans.text(x, "note", Beans.text(p, "patient_note", "")));
            o.addProperty("from_doctor_level", Store.integer(from, "level_id", 0));
            out.add(o);
        }
        return out;
    }

    /** CheckInquiryBean: the patient's latest inquiry or video order with the assistant's doctors. */
    private static Object checkInquiry(Req req) {
        String patientId = req.need("patient_id");
        JsonObject p = req.store.patient(patientId);
        if (p == null) {
            throw Req.notFound("患者");
        }
        String assistant = req.str("doctor_id") == null ? req.userId() : req.str("doctor_id");
        JsonObject latest = null;
        for (int type = 501; type <= 502; type++) {
            for (JsonObject order : OrderApi.ofAssistant(req.store, assistant, type)) {
                if (patientId.equals(Store.str(order, "patient_id"))
                        && (latest == null || Beans.time(order, "createdate") > Beans.time(latest, "createdate"))) {
                    latest = order;
                }
            }
        }
        JsonObject d = latest == null ? null : req.store.doctor(Store.str(latest, "doctor_id"));
        JsonObject o = new JsonObject();
        int status = latest == null ? 0 : Store.integer(latest, "status", 0);
        o.addProperty("inquiry_id", latest == null ? 0 : Store.integer(latest, "id", 0));
        o.addProperty("prescription_status", 0);
        o.addProperty("service_name", latest == null ? "" : Store.integer(latest, "type", 0) == 501 ? "图文问诊" : "视频问诊");
        o.addProperty("status", status == OrderApi.WAITING ? OrderApi.SERVING : status);
        o.addProperty("doctor_name", Store.str(d, "name"));
        o.addProperty("patient_name", Beans.patientName(p));
        o.addProperty("type", latest == null ? 0 : Store.integer(latest, "type", 0));
        o.add("end_time", latest == null ? null : latest.get("end_time"));
        o.add("start_time", latest == null ? null : latest.get("start_time"));
        o.addProperty("patient_sex", Store.str(p, "patient_sex"));
        o.addProperty("patient_age", ageOf(p));
        o.addProperty("price", latest == null ? 0 : Store.integer(latest, "price", 0));
        o.addProperty("clinic_hospital", Store.str(p, "clinic_hospital"));
        o.addProperty("inquiry_open", d == null ? 0 : Store.integer(d, "inquiry_open", 0));
        o.addProperty("user_face_url", Store.str(p, "face_url"));
        o.addProperty("patient_tel", Store.str(p, "user_telephone"));
        o.addProperty("patient_id", patientId);
        o.addProperty("prescription_id", 0);
        o.addProperty("pks_id", Beans.firstDatabaseId(p));
        o.addProperty("user_telephone", Store.str(p, "user_telephone"));
        o.addProperty("createuserid", patientId);
        return o;
    }

    static int ageOf(JsonObject p) {
        Long birthday = Store.lng(p, "patient_birthday");
        if (birthday == null) {
            return 0;
        }
        java.util.Calendar now = java.util.Calendar.getInstance();
        java.util.Calendar born = java.util.Calendar.getInstance();
        born.setTimeInMillis(birthday);
        return now.get(java.util.Calendar.YEAR) - born.get(java.util.Calendar.YEAR);
    }
}
