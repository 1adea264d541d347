// Backend stand-in: inquiry (501), video (502) and remote-programming (503) orders: review queue,
// today's list, history, detail, approve / refuse, times, notes, replies and return visits.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class OrderApi {
    static final int PENDING = 211;
    static final int REFUSED = 213;
    static final int WAITING = 214;
    static final int SERVING = 215;
    static final int DONE = 217;

    private OrderApi() {
    }

    static void register(Router r) {
        r.add("G", "api3/v1/assistant/pending/getInquiryList", req -> pendingList(req, 501));
        r.add("G", "api3/v1/assistant/pending/getVideoList", req -> pendingList(req, 502));
        r.add("G", "api3/v1/assistant/pending/getAppointmentList", req -> pendingList(req, 503));
        r.add("G", "api3/v1/assistant/waiting/getInquiryList", req -> waitingList(req, 501));
        r.add("G", "api3/v1/assistant/waiting/getVideoList", req -> waitingList(req, 502));
        r.add("G", "api3/v1/assistant/waiting/getAppointmentList", req -> waitingList(req, 503));
        r.add("G", "api3/v1/assistant/history/getInquiryList", req -> historyList(req, 501));
        r.add("G", "api3/v1/assistant/history/getVideoList", req -> historyList(req, 502));
        r.add("G", "api3/v1/assistant/history/getAppointmentList", req -> historyList(req, 503));
        r.add("G", "api3/v1/assistant/history/getCount", req -> {
            String assistant = req.need("assistant_id");
            String doctor = req.str("doctor_id");
            JsonObject o = new JsonObject();
            o.addProperty("inquiry_count", history(req.store, assistant, 501, doctor).size());
            o.addProperty("video_count", history(req.store, assistant, 502, doctor).size());
            o.addProperty("appointment_count", history(req.store, assistant, 503, doctor).size());
            return o;
        });
        r.add("G", "api3/v1/order/getOrderDetail/{}", req -> detail(req.store, order(req, "order_app_id", req.intArg(0), 0)));
        r.add("G", "api3/v1/inquiry/assistant/confirm", req -> {
            JsonObject order = order(req, "id", req.needInt("id"), req.integer("type", 0));
            requireStatus(order, PENDING);
            order.addProperty("status", WAITING);
            order.addProperty("option_user", reviewer(req));
            order.addProperty("service_date", System.currentTimeMillis());
            return AccountApi.ok();
        });
        r.add("G", "api3/v1/inquiry/assistant/refuse", req -> {
            JsonObject order = order(req, "id", req.needInt("id"), req.integer("type", 0));
            requireStatus(order, PENDING);
            order.addProperty("status", REFUSED);
            order.addProperty("operation_note", req.need("note"));
            order.addProperty("option_user", reviewer(req));
            return AccountApi.ok();
        });
        r.add("G", "api3/v1/appointment/doctorConfirm", req -> {
            JsonObject order = order(req, "id", req.needInt("id"), 503);
            requireStatus(order, PENDING);
            order.addProperty("status", WAITING);
            order.addProperty("option_user", reviewer(req));
            return AccountApi.ok();
        });
        r.add("G", "api3/v1/appointment/doctorRefuse", req -> {
            JsonObject order = order(req, "id", req.needInt("id"), 503);
            requireStatus(order, PENDING);
            order.addProperty("status", REFUSED);
            order.addProperty("operation_note", req.need("operation_note"));
            order.addProperty("option_user", reviewer(req));
            return AccountApi.ok();
        });
        r.add("G", "api3/v1/inquiry/assistant/setInquiryDate", req -> videoTime(req, "id"));
        r.add("G", "api3/v1/inquiry/assistant/addVideoTime", req -> videoTime(req, "inquiry_id"));
        r.add("G", "api3/v1/inquiry/assistant/addExtend", req -> {
            JsonObject order = order(req, "id", req.needInt("inquiry_id"), 0);
            order.addProperty("assistant_ext", req.need("assistant_ext"));
            return AccountApi.ok();
        });
        r.add("G", "api3/v1/appointment/setAssistantExt", req -> {
            JsonObject order = order(req, "id", req.needInt("id"), 503);
            order.addProperty("assistant_ext", req.need("assistant_ext"));
            return AccountApi.ok();
        });
        r.add("G", "api3/v1/inquiry/assistant/setReply/{}", req -> {
            JsonObject order = order(req, "id", req.intArg(0), 0);
            order.addProperty("doctor_reply", 1);
            order.addProperty("reminder_time", Beans.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm"));
            return AccountApi.ok();
        });
        r.add("G", "api3/v1/appointment/assistant/setReply", req -> {
            String patientId = req.need("patient_id");
            int n = 0;
            for (JsonObject order : req.store.list("orders")) {
                int status = Store.integer(order, "status", 0);
                if (Store.integer(order, "type", 0) == 503 && patientId.equals(Store.str(order, "patient_id"))
                        && (status == PENDING || status == WAITING || status == SERVING)) {
                    order.addProperty("doctor_reply", 1);
                    order.addProperty("reminder_time", Beans.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm"));
                    n++;
                }
            }
            if (n == 0 && req.store.patient(patientId) == null) {
                throw Req.notFound("患者");
            }
            return AccountApi.ok();
        });
        r.add("G", "api3/v1/appointment/getUnusedTimeSet", req -> {
            JsonObject order = order(req, "id", req.needInt("id"), 503);
            JsonObject doctor = req.store.doctorByRealId(req.needInt("doctor_real_id"));
            if (doctor == null) {
                throw Req.notFound("医生");
            }
            JsonArray out = new JsonArray();
            for (JsonObject slot : ScheduleApi.slots(req.store, Store.str(doctor, "doctor_real_id"))) {
                if (Beans.time(slot, "start_date") > System.currentTimeMillis()
                        && ScheduleApi.usage(req.store, slot) < Store.integer(slot, "total_size", 0)
                        && !Store.str(slot, "id").equals(Store.str(order, "timeset_id"))) {
                    out.add(ScheduleApi.remoteTimeBean(req.store, slot));
                }
            }
            return out;
        });
        r.add("G", "api3/v1/appointment/setAppointmentDate", req -> {
            JsonObject order = order(req, "id", req.needInt("id"), 503);
            requireOpen(order);
            JsonObject slot = req.store.find("timesets", "id", req.needInt("timeset_id"));
            if (slot == null || Store.bool(slot, "deleted")) {
                throw Req.notFound("时间段");
            }
            if (ScheduleApi.usage(req.store, slot) >= Store.integer(slot, "total_size", 0)) {
                throw new Router.ApiError(1301, "该时间段已约满，请选择其他时间");
            }
            order.addProperty("timeset_id", Store.integer(slot, "id", 0));
            order.addProperty("appointment_date", Store.startOfDay(Beans.time(slot, "start_date")));
            order.addProperty("appointment_time", req.has("appointment_time") ? req.str("appointment_time").trim()
                    : Beans.format(Beans.time(slot, "start_date"), "HH:mm") + "-" + Beans.format(Beans.time(slot, "end_date"), "HH:mm"));
            order.addProperty("expect_time", Beans.serviceTime(order));
            return AccountApi.ok();
        });
        r.add("G", "api3/v1/scsServicePack/returnVisit/record", req -> {
            String patientId = req.need("patient_id");
            if (req.store.patient(patientId) == null) {
                throw Req.notFound("患者");
            }
            JsonObject visit = new JsonObject();
            visit.addProperty("id", req.store.nextId("return_visits", "id"));
            visit.addProperty("type", req.integer("type", 1));
            visit.addProperty("patient_id", patientId);
            visit.addProperty("visitor_id", req.str("visitor_id"));
            visit.addProperty("visitor_user_level", req.integer("visitor_user_level", 0));
            visit.addProperty("during", req.integer("during", 0));
            visit.addProperty("return_visit_start_date", req.lng("return_visit_start_date"));
            req.store.array("return_visits").add(visit);
            return AccountApi.ok();
        });
    }

    // ---- queries

    /** Orders of the assistant's doctors. */
    static List<JsonObject> ofAssistant(Store store, String assistantId, int type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject order : store.list("orders")) {
            JsonObject d = store.doctor(Store.str(order, "doctor_id"));
            if (Store.integer(order, "type", 0) == type && d != null && Beans.servedBy(d, assistantId)) {
                out.add(order);
            }
        }
        return out;
    }

    static boolean matchesWord(Store store, JsonObject order, String word) {
        if (word == null || word.trim().isEmpty()) {
            return true;
        }
        JsonObject p = store.patient(Store.str(order, "patient_id"));
        JsonObject d = store.doctor(Store.str(order, "doctor_id"));
        return Store.matches(order, word, "order_sn", "content") || Store.matches(p, word, "patient_name", "user_name", "user_telephone")
                || Store.matches(d, word, "name");
    }

    static List<JsonObject> pending(Store store, String assistantId, int type, String word) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject order : ofAssistant(store, assistantId, type)) {
            if (Store.integer(order, "status", 0) == PENDING && matchesWord(store, order, word)) {
                out.add(order);
            }
        }
        return Store.page(out, "createdate", null, 0);
    }

    /** Orders to be served today (approved or in service). */
    static List<JsonObject> waiting(Store store, String assistantId, int type) {
        long today = Store.startOfDay(System.currentTimeMillis());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject order : ofAssistant(store, assistantId, type)) {
            int status = Store.integer(order, "status", 0);
            if ((status == WAITING || status == SERVING) && Beans.serviceDay(order) == today) {
                out.add(order);
            }
        }
        return Store.page(out, "createdate", null, 0);
    }

    static List<JsonObject> history(Store store, String assistantId, int type, String doctorId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject order : ofAssistant(store, assistantId, type)) {
            if (doctorId == null || doctorId.isEmpty() || doctorId.equals(Store.str(order, "doctor_id"))) {
                out.add(order);
            }
        }
        return out;
    }

    private static Object pendingList(Req req, int type) {
        JsonArray out = new JsonArray();
        for (JsonObject order : pending(req.store, req.need("assistant_id"), type, req.str("search_word"))) {
            JsonObject o = Beans.orderBase(req.store, order);
            JsonObject p = req.store.patient(Store.str(order, "patient_id"));
            o.addProperty("operation_name", Beans.text(p, "operation_name", ""));
            o.addProperty("pending_status_name", Beans.statusName(PENDING));
            o.addProperty("id", Store.integer(order, "id", 0));
            o.addProperty("doctor_id", Store.integer(order, "doctor_id", 0));
            out.add(o);
        }
        return out;
    }

    private static Object waitingList(Req req, int type) {
        JsonArray out = new JsonArray();
        for (JsonObject order : waiting(req.store, req.need("assistant_id"), type)) {
            JsonObject o = Beans.orderBase(req.store, order);
            o.addProperty("id", Store.integer(order, "id", 0));
            o.addProperty("doctor_id", Store.integer(order, "doctor_id", 0));
            Long serviceDate = Store.lng(order, "service_date");
            o.addProperty("service_time", type != 503 && serviceDate != null
                    ? Beans.format(serviceDate, "yyyy-MM-dd HH:mm") : Beans.serviceTime(order));
            if (o.get("patient_birthday").isJsonNull()) {
                o.addProperty("patient_birthday", 0L);
            }
            out.add(o);
        }
        return out;
    }

    private static Object historyList(Req req, int type) {
        Integer status = req.integer("status");
        Integer reply = req.integer("doctor_reply");
        String word = req.str("search_word");
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject order : history(req.store, req.need("assistant_id"), type, req.str("doctor_id"))) {
            if ((status == null || Store.integer(order, "status", 0) == status)
                    && (reply == null || Store.integer(order, "doctor_reply", 0) == reply)
                    && matchesWord(req.store, order, word)) {
                matching.add(order);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject order : Store.page(matching, "createdate", req.cursor("createdate", "createDate"), req.size())) {
            JsonObject base = Beans.orderBase(req.store, order);
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.str(order, "id"));
            o.add("doctor_name", base.get("doctor_name"));
            o.add("patient_name", base.get("patient_name"));
            o.add("content", base.get("content"));
            long start = Beans.time(order, "start_time");
            o.addProperty("start_time", start == 0 ? Beans.time(order, "createdate") : start);
            o.addProperty("patient_id", Store.str(order, "patient_id"));
            o.addProperty("doctor_id", Store.str(order, "doctor_id"));
            o.addProperty("type", type);
            int s = Store.integer(order, "status", 0);
            o.addProperty("status", s);
            o.addProperty("status_name", Beans.statusName(s));
            o.addProperty("appointment_date", Beans.time(order, "appointment_date"));
            o.addProperty("appointment_time", Beans.text(order, "appointment_time", ""));
            o.add("createdate", order.get("createdate"));
            o.addProperty("doctor_reply", Store.integer(order, "doctor_reply", 0));
            o.add("patient_sex", base.get("patient_sex"));
            o.add("patient_birthday", base.get("patient_birthday"));
            o.add("hospital_name", base.get("hospital_name"));
            o.add("order_id", base.get("order_id"));
            o.add("order_sn", base.get("order_sn"));
            o.add("relation_app_order_id", base.get("relation_app_order_id"));
            out.add(o);
        }
        return out;
    }

    /** OrderDetailBean. */
    static JsonObject detail(Store store, JsonObject order) {
        JsonObject d = store.doctor(Store.str(order, "doctor_id"));
        JsonObject p = store.patient(Store.str(order, "patient_id"));
        JsonObject assistant = null;
        for (JsonObject a : store.list("accounts")) {
            if (d != null && Beans.servedBy(d, Store.str(a, "doctor_id"))) {
                assistant = a;
            }
        }
        int type = Store.integer(order, "type", 0);
        int status = Store.integer(order, "status", 0);
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.integer(order, "order_app_id", 0));
        o.addProperty("module", type);
        o.addProperty("status", status == REFUSED || status == 212 ? 2 : status == DONE ? 4 : 1);
        o.addProperty("service_status", status);
        o.addProperty("order_sn", Store.str(order, "order_sn"));
        o.addProperty("assistant_name", Beans.text(assistant, "name", ""));
        o.addProperty("assistant_face_url", Store.str(assistant, "avatar"));
        o.addProperty("doctor_name", Store.str(d, "name"));
        o.addProperty("doctor_face_url", Store.str(d, "face_url"));
        o.addProperty("doctor_office", Store.str(d, "office"));
        o.addProperty("doctor_position", Store.str(d, "position"));
        o.addProperty("hospital_name", Store.str(d, "hospital_name"));
        o.addProperty("patient_name", p == null ? null : Beans.patientName(p));
        o.addProperty("patient_face_url", Beans.text(p, "face_url", ""));
        o.addProperty("patient_tel", Beans.text(p, "user_telephone", ""));
        int price = Store.integer(order, "price", 0);
        int discount = Store.integer(order, "discount_price", 0);
        o.addProperty("goods_total_price", price + discount);
        o.addProperty("price", price);
        o.addProperty("discount_price", discount);
        o.addProperty("discount_type", Store.integer(order, "discount_type", 0));
        o.add("createdate", order.get("createdate"));
        o.addProperty("assistant_tel", Beans.text(assistant, "telephone", ""));
        o.addProperty("patient_sex", Beans.text(p, "patient_sex", ""));
        o.add("patient_birthday", p == null ? null : p.get("patient_birthday"));
        o.addProperty("relation_id", Store.integer(order, "id", 0));
        String expect = type == 503 ? Beans.serviceTime(order) : Store.str(order, "expect_time");
        o.addProperty("expect_time", expect);
        o.addProperty("operation_note", Store.str(order, "operation_note"));
        o.addProperty("comment_score1", Store.integer(order, "comment_score1", 0));
        o.addProperty("comment_score2", Store.integer(order, "comment_score2", 0));
        o.addProperty("comment_note", Beans.text(order, "comment_note", ""));
        o.add("comment_date", order.get("comment_date"));
        o.addProperty("reminder_time", Beans.text(order, "reminder_time", "未联系"));
        o.addProperty("timeset_id", Beans.text(order, "timeset_id", ""));
        o.addProperty("patient_id", Store.str(order, "patient_id"));
        o.addProperty("assistant_id", Beans.text(assistant, "doctor_id", ""));
        o.addProperty("doctor_id", Store.str(order, "doctor_id"));
        o.addProperty("refund_status", status == REFUSED ? 1 : -1);
        o.add("start_time", order.get("start_time"));
        o.addProperty("end_time", Beans.time(order, "end_time"));
        o.addProperty("pay_type", price > 0 ? 3 : 0);
        o.addProperty("coupon_name", Beans.text(order, "coupon_name", ""));
        o.addProperty("coupon_type", Store.integer(order, "coupon_type", 0));
        o.addProperty("coupon_cond_limit_price", 0);
        o.addProperty("coupon_special_price", 0);
        o.addProperty("medicines", Beans.text(order, "medicines", ""));
        o.addProperty("content", Store.str(order, "content"));
        o.addProperty("question", Store.str(order, "question"));
        o.addProperty("assistant_ext", Store.str(order, "assistant_ext"));
        o.addProperty("introduce_type", Store.integer(d, "introduce_type", 10));
        o.addProperty("goods_name", type == 501 ? "图文问诊" : type == 502 ? "视频问诊" : "远程程控");
        o.addProperty("option_user", Store.str(order, "option_user"));
        JsonObject record = p == null ? null : Beans.record(p, Store.str(order, "doctor_id"));
        o.add("database_id", record == null ? null : record.get("database_id"));
        o.add("allergy", order.get("allergy"));
        o.addProperty("allergy_source", Store.str(order, "allergy_source"));
        o.add("pregnancy", order.get("pregnancy"));
        o.addProperty("pinsmed_id", Store.integer(d, "doctor_real_id", 0));
        return o;
    }

    // ---- helpers

    /** The order whose field has this value; type 0 accepts any type. */
    static JsonObject order(Req req, String field, int value, int type) {
        JsonObject order = req.store.find("orders", field, value);
        if (order == null || (type != 0 && Store.integer(order, "type", 0) != type)) {
            throw Req.notFound("订单");
        }
        JsonObject d = req.store.doctor(Store.str(order, "doctor_id"));
        if (d == null || !Beans.servedBy(d, req.userId())) {
            throw new Router.ApiError(403, "无权操作该订单");
        }
        return order;
    }

    private static void requireStatus(JsonObject order, int status) {
        int now = Store.integer(order, "status", 0);
        if (now != status) {
            throw new Router.ApiError(1101, "订单状态已变更（" + Beans.statusName(now) + "），请刷新后重试");
        }
    }

    private static void requireOpen(JsonObject order) {
        int now = Store.integer(order, "status", 0);
        if (now != PENDING && now != WAITING && now != SERVING) {
            throw new Router.ApiError(1102, "订单已结束，无法修改");
        }
    }

    /** Sets a video order's time; the order is named by the body key the endpoint uses. */
    private static Object videoTime(Req req, String idKey) {
        JsonObject order = order(req, "id", req.needInt(idKey), 502);
        requireOpen(order);
        long at = req.lng("expect_time") == null ? 0 : req.lng("expect_time");
        if (at <= 0) {
            throw new Router.ApiError(400, "请选择视频时间");
        }
        setVideoTime(order, at);
        return AccountApi.ok();
    }

    private static void setVideoTime(JsonObject order, long at) {
        order.addProperty("expect_time", Beans.format(at, "yyyy-MM-dd HH:mm"));
        order.addProperty("start_time", at);
        order.addProperty("service_date", at);
    }

    private static String reviewer(Req req) {
        return "医助 " + Beans.text(AccountApi.self(req), "name", "");
    }
}
