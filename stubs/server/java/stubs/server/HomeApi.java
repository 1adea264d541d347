// Backend stand-in: workspace counts, notices, served doctors, doctor details and the
// remote-programming waiting room (online status, serving patients, SMS reminders).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class HomeApi {
    private HomeApi() {
    }

    static void register(Router r) {
        r.add("G", "api3/v1/common/getNoticeList", req -> {
            String userId = req.str("user_id") == null ? req.userId() : req.str("user_id");
            List<JsonObject> mine = req.store.where("notices", n -> userId.equals(Store.str(n, "user_id")));
            JsonArray out = new JsonArray();
            for (JsonObject n : Store.page(mine, "createdate", req.cursor("createDate", "createdate"), req.size())) {
                out.add(Store.pick(n, "id", "title", "message", "createdate", "read_status", "android_url"));
            }
            return out;
        });
        r.add("G", "api3/v1/common/notice/getUnreadCount", req -> {
            String userId = req.str("user_id") == null ? req.userId() : req.str("user_id");
            JsonObject o = new JsonObject();
            o.addProperty("unread_count", req.store.where("notices",
                    n -> userId.equals(Store.str(n, "user_id")) && Store.integer(n, "read_status", 0) == 0).size());
            return o;
        });
        r.add("G", "api3/v1/common/notice/markAllRead", req -> {
            String userId = req.str("user_id") == null ? req.userId() : req.str("user_id");
            for (JsonObject n : req.store.where("notices", n -> userId.equals(Store.str(n, "user_id")))) {
                n.addProperty("read_status", 1);
            }
            return AccountApi.ok();
        });
        r.add("G", "api3/v1/common/setNoticeRead", req -> {
            JsonObject n = req.store.find("notices", "id", req.needInt("id"));
            if (n == null || !req.userId().equals(Store.str(n, "user_id"))) {
                throw Req.notFound("消息");
            }
            n.addProperty("read_status", 1);
            return AccountApi.ok();
        });
        r.add("G", "api3/v1/menu/assistant/pending/getCount", req -> {
            String assistant = req.need("assistant_id");
            String word = req.str("search_word");
            JsonObject o = new JsonObject();
            o.addProperty("inquiry_pending_count", OrderApi.pending(req.store, assistant, 501, word).size());
            o.addProperty("video_pending_count", OrderApi.pending(req.store, assistant, 502, word).size());
            o.addProperty("appointment_pending_count", OrderApi.pending(req.store, assistant, 503, word).size());
            return o;
        });
        r.add("G", "api3/v1/menu/assistant/waiting/getCount/{}", req -> {
            String assistant = req.arg(0);
            JsonObject o = new JsonObject();
            o.addProperty("inquiry_waiting_count", OrderApi.waiting(req.store, assistant, 501).size());
            o.addProperty("video_waiting_count", OrderApi.waiting(req.store, assistant, 502).size());
            o.addProperty("appointment_waiting_count", OrderApi.waiting(req.store, assistant, 503).size());
            return o;
        });
        r.add("G", "api3/v1/assistant/doctor/list", req -> {
            String assistant = req.need("doctor_assistant");
            JsonArray out = new JsonArray();
            for (JsonObject d : req.store.list("doctors")) {
                if (Beans.servedBy(d, assistant)) {
                    out.add(Beans.doctorListItem(d));
                }
            }
            return out;
        });
        r.add("G", "api3/v1/doctor/getDetail/{}", HomeApi::doctorDetail);
        r.add("G", "api3/v1/doctor/getDoctorCharge", req -> {
            JsonObject d = req.store.doctor(req.need("doctor_id"));
            if (d == null) {
                throw Req.notFound("医生");
            }
            JsonObject o = Store.pick(d, "name", "face_url", "hospital_name", "office", "position", "skill",
                    "inquiry_price", "inquiry_open", "inquiry_display_discount", "inquiry_discount_price",
                    "remotectrl_price", "remotectrl_open", "remotectrl_display_discount", "remotectrl_discount_price",
                    "video_open", "video_price", "video_display_discount", "video_discount_price", "doctor_tel");
            o.addProperty("pinsmed_id", Store.integer(d, "doctor_real_id", 0));
            return o;
        });
        r.add("T", "pins-soft-api/v1/appointment/getMqttStatusData", HomeApi::mqttStatus);
        r.add("G", "api3/v1/appointment/doctor/servingPatientList", HomeApi::servingPatients);
        r.add("G", "api3/v1/appointment/assistant/remindWaiting", req -> {
            JsonObject order = req.store.find("orders", "id", req.needInt("appointment_id"));
            if (order == null || Store.integer(order, "type", 0) != 503) {
                throw Req.notFound("预约");
            }
            int count = Store.integer(order, "assistant_remind_count", 0);
            if (count >= 5) {
                throw new Router.ApiError(1201, "已发送5次短信，请直接拨打电话");
            }
            order.addProperty("assistant_remind_count", count + 1);
            JsonObject sms = new JsonObject();
            sms.addProperty("user_telephone", req.need("user_telephone"));
            sms.addProperty("content", "【远程程控】" + req.str("pinsmed_doctor_name") + "医生已在线，请尽快进入程控。");
            sms.addProperty("createdate", System.currentTimeMillis());
            req.store.array("sms").add(sms);
            return AccountApi.ok();
        });
    }

    /** DoctorDetail of a served doctor, or of the assistant's own account. */
    private static Object doctorDetail(Req req) {
        String id = req.arg(0);
        JsonObject d = req.store.doctor(id);
        JsonObject account = req.store.find("accounts", "doctor_id", id);
        if (d == null && account == null) {
            throw Req.notFound("医生");
        }
        JsonObject o = new JsonObject();
        if (d != null) {
            o = Store.pick(d, "hospital_name", "qrcode_url", "face_url", "skill", "name", "office", "position",
                    "level_id", "inquiry_price", "inquiry_discount_price", "inquiry_display_discount", "video_price",
                    "video_discount_price", "video_open", "video_display_discount", "remotectrl_open", "remotectrl_price",
                    "remotectrl_discount_price", "remotectrl_display_discount");
            o.addProperty("user_tel", Store.str(d, "doctor_tel"));
            int cases = 0;
            int followers = 0;
            for (JsonObject p : req.store.list("patients")) {
                JsonObject record = Beans.record(p, id);
                if (record != null) {
                    cases++;
                    if (Store.integer(record, "attention", 0) > 0) {
                        followers++;
                    }
                }
            }
            int referrals = req.store.where("referrals", x -> id.equals(Store.str(x, "from_doctor_id"))
                    || id.equals(Store.str(x, "to_doctor_id"))).size();
            o.addProperty("patient_size", cases);
            o.addProperty("my_patient_size", cases);
            o.addProperty("established_patient_size", cases);
            o.addProperty("patient_ol_size", followers);
            o.addProperty("outpatient_copy_count", referrals);
            o.addProperty("doctor_id", Store.integer(d, "doctor_id", 0));
        } else {
            o.addProperty("name", Store.str(account, "name"));
            o.addProperty("face_url", Store.str(account, "avatar"));
            o.addProperty("qrcode_url", Store.str(account, "qrcode_url"));
            o.addProperty("hospital_name", Store.str(account, "hospital"));
            o.addProperty("office", Store.str(account, "office"));
            o.addProperty("position", Store.str(account, "position"));
            o.addProperty("skill", Store.str(account, "skill"));
            o.addProperty("user_tel", Store.str(account, "telephone"));
            o.addProperty("level_id", Store.integer(account, "level_id", 0));
            o.addProperty("patient_size", AccountApi.patientCount(req.store, id));
            o.addProperty("doctor_id", Store.integer(account, "doctor_id", 0));
        }
        o.addProperty("assistant_tel", "400-000-0000");
        for (int type = 501; type <= 503; type++) {
            int all = 0;
            int check = 0;
            int todo = 0;
            for (JsonObject order : req.store.list("orders")) {
                if (Store.integer(order, "type", 0) != type || (d != null && !id.equals(Store.str(order, "doctor_id")))) {
                    continue;
                }
                all++;
                int status = Store.integer(order, "status", 0);
                if (status == 211) {
                    check++;
                } else if (status == 214 || status == 215) {
                    todo++;
                }
            }
            String prefix = type == 501 ? "inquiry" : type == 502 ? "video" : "remotectrl";
            o.addProperty(prefix + "_check", check);
            if (type == 501) {
                o.addProperty("inquiry_count", all);
                o.addProperty("inquiry_ongo", todo);
                o.addProperty("inquiry_finish", all - check - todo);
            } else if (type == 502) {
                o.addProperty("video_count", all);
            } else {
                o.addProperty("remotectrl_all", all);
                o.addProperty("remotectrl_todo", todo);
                o.addProperty("remotectrl_history", all - check - todo);
            }
        }
        o.addProperty("sign_protocol", 1);
        return o;
    }

    /** The live status maps of the remote-programming room (ids are real ids, as text keys). */
    private static Object mqttStatus(Req req) {
        JsonObject mqtt = req.store.object("mqtt");
        JsonObject online = new JsonObject();
        for (com.google.gson.JsonElement e : mqtt.getAsJsonArray("online")) {
            online.addProperty(e.getAsString(), "online");
        }
        JsonObject requests = new JsonObject();
        for (JsonObject x : Store.objects(mqtt.getAsJsonArray("requests"))) {
            JsonObject v = new JsonObject();
            v.addProperty("DoctorId", Store.lng(x, "doctor_real_id"));
            v.addProperty("ReqTimestamp", Store.lng(x, "ReqTimestamp"));
            requests.add(Store.str(x, "patient_real_id"), v);
        }
        JsonObject connects = new JsonObject();
        JsonObject connectData = new JsonObject();
        for (JsonObject x : Store.objects(mqtt.getAsJsonArray("connects"))) {
            connects.addProperty(Store.str(x, "doctor_real_id"), Store.lng(x, "patient_real_id"));
            JsonObject v = new JsonObject();
            v.addProperty("DoctorId", Store.lng(x, "doctor_real_id"));
            v.addProperty("ReqTimestamp", Store.lng(x, "ReqTimestamp"));
            connectData.add(Store.str(x, "patient_real_id"), v);
        }
        JsonObject o = new JsonObject();
        o.add("online_list", online);
        o.add("request_list", requests);
        o.add("connect_list", connects);
        o.add("connect_data", connectData);
        return o;
    }

    /** Today's remote-programming appointments of one doctor (AppointmentServingPatientListBean). */
    private static Object servingPatients(Req req) {
        String doctorId = req.need("doctor_id");
        JsonObject d = req.store.doctor(doctorId);
        if (d == null) {
            throw Req.notFound("医生");
        }
        long today = Store.startOfDay(System.currentTimeMillis());
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject order : req.store.list("orders")) {
            int status = Store.integer(order, "status", 0);
            if (Store.integer(order, "type", 0) == 503 && doctorId.equals(Store.str(order, "doctor_id"))
                    && Beans.serviceDay(order) == today && (status == 214 || status == 215 || status == 217)) {
                list.add(order);
            }
        }
        list.sort((a, b) -> Beans.text(a, "appointment_time", "").compareTo(Beans.text(b, "appointment_time", "")));
        JsonArray out = new JsonArray();
        for (JsonObject order : list) {
            JsonObject p = req.store.patient(Store.str(order, "patient_id"));
            JsonObject o = new JsonObject();
            o.addProperty("appointment_id", Store.integer(order, "id", 0));
            o.addProperty("assistant_remind_count", Store.integer(order, "assistant_remind_count", 0));
            o.addProperty("patient_name", Beans.patientName(p));
            o.addProperty("patient_real_id", Store.integer(p, "user_real_id", 0));
            o.addProperty("doctor_real_id", Store.integer(d, "doctor_real_id", 0));
            o.addProperty("pinsmed_doctor_name", Store.str(d, "name"));
            o.addProperty("user_telephone", Store.str(p, "user_telephone"));
            o.addProperty("user_disease", Store.str(p, "user_disease"));
            o.addProperty("user_disease_time", Beans.diseaseTime(p));
            o.addProperty("appointment_finished", Store.integer(order, "status", 0) == 217);
            o.addProperty("has_appointment", true);
            o.addProperty("pins_source", "app");
            o.addProperty("mIsConnect", false);
            o.addProperty("mIsRequest", false);
            o.addProperty("mRank", 3);
            o.add("connectTimestamp", null);
            out.add(o);
        }
        return out;
    }
}
