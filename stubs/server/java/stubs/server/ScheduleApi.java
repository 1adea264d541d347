// Backend stand-in: remote-programming schedule slots (add, cancel, by day, week and month, the
// patients booked into a slot) and video-call recording.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

final class ScheduleApi {
    private static final String[] WEEK = {"一", "二", "三", "四", "五", "六", "日"};

    private ScheduleApi() {
    }

    static void register(Router r) {
        r.add("T", "pins-soft-api/v1/appointmentTimeSet/add", ScheduleApi::add);
        r.add("T", "pins-soft-api/v1/appointmentTimeSet/deleteTimeSet", req -> {
            JsonObject slot = slot(req, req.needInt("timeset_id"));
            String note = req.need("operation_note");
            slot.addProperty("deleted", true);
            slot.addProperty("operation_note", note);
            for (JsonObject order : req.store.list("orders")) {
                if (Store.str(slot, "id").equals(Store.str(order, "timeset_id"))) {
                    int status = Store.integer(order, "status", 0);
                    if (status == OrderApi.PENDING) {
                        order.addProperty("status", 212);
                    } else if (status == OrderApi.WAITING || status == OrderApi.SERVING) {
                        order.addProperty("status", 216);
                    } else {
                        continue;
                    }
                    order.addProperty("operation_note", "排班取消：" + note);
                }
            }
            return AccountApi.ok();
        });
        r.add("T", "pins-soft-api/v1/appointmentTimeSet/doctor/getTimeSet", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject slot : inRange(req)) {
                out.add(timeSetBean(req.store, slot));
            }
            return out;
        });
        r.add("T", "pins-soft-api/v1/appointmentTimeSet/getTimesetDetail", req -> {
            Integer id = req.integer("timeset_id") != null ? req.integer("timeset_id") : req.integer("id");
            if (id == null) {
                throw new Router.ApiError(400, "缺少参数：timeset_id");
            }
            return timeSetBean(req.store, slot(req, id));
        });
        r.add("T", "pins-soft-api/v1/appointmentTimeSet/doctor/getTimeSetByDay", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject slot : inRange(req)) {
                out.add(scheduleDetail(req.store, slot));
            }
            return out;
        });
        r.add("T", "pins-soft-api/v1/appointmentTimeSet/doctor/getTimeSetByWeek", ScheduleApi::byWeek);
        r.add("T", "pins-soft-api/v1/appointmentTimeSet/getMonthTimeSet", ScheduleApi::byMonth);
        r.add("T", "pins-soft-api/v1/appointmentTimeSet/assistant/getTimeSet", req -> {
            JsonObject doctor = doctor(req);
            JsonArray out = new JsonArray();
            for (JsonObject slot : slots(req.store, Store.str(doctor, "doctor_real_id"))) {
                if (Beans.time(slot, "end_date") >= Store.startOfDay(System.currentTimeMillis())) {
                    out.add(remoteTimeBean(req.store, slot));
                }
            }
            return out;
        });
        r.add("G", "api3/v1/appointment/timeSet/doctor/getTimeSetPatientList", req -> {
            Integer id = req.integer("timeset_id") != null ? req.integer("timeset_id") : req.integer("id");
            if (id == null) {
                throw new Router.ApiError(400, "缺少参数：timeset_id");
            }
            JsonObject slot = slot(req, id);
            JsonArray out = new JsonArray();
            for (JsonObject order : req.store.list("orders")) {
                if (!Store.str(slot, "id").equals(Store.str(order, "timeset_id"))) {
                    continue;
                }
                JsonObject p = req.store.patient(Store.str(order, "patient_id"));
                JsonObject o = new JsonObject();
                o.addProperty("id", Store.integer(order, "id", 0));
                o.addProperty("service_time", Beans.serviceTime(order));
                o.addProperty("patient_note", Store.str(order, "content"));
                o.addProperty("pd_name", String.join("、", Beans.diseases(p)));
                o.addProperty("appointment_state", Store.integer(order, "status", 0));
                o.addProperty("user_name", Store.str(p, "user_name"));
                o.addProperty("appointment_date", Beans.format(Beans.time(order, "appointment_date"), "yyyy-MM-dd"));
                o.addProperty("relation_app_order_id", Store.integer(order, "order_app_id", 0));
                o.addProperty("appointment_time", Store.str(order, "appointment_time"));
                o.addProperty("patient_name", Beans.patientName(p));
                o.addProperty("note", Store.str(order, "assistant_ext"));
                o.addProperty("patient_face_url", Store.str(p, "face_url"));
                out.add(o);
            }
            return out;
        });

        r.add("T", "pins-soft-api/v1/videoRecording/start", req -> {
            String cname = req.need("cname");
            if (req.store.patient(req.need("patient_id")) == null) {
                throw Req.notFound("患者");
            }
            JsonObject rec = new JsonObject();
            int n = req.store.nextId("recordings", "n");
            rec.addProperty("n", n);
            rec.addProperty("cname", cname);
            rec.addProperty("uid", req.str("uid"));
            rec.addProperty("patient_id", req.str("patient_id"));
            rec.addProperty("doctor_id", req.str("doctor_id"));
            rec.addProperty("resource_id", "res-" + cname + "-" + n);
            rec.addProperty("sid", "sid" + (100000 + n));
            rec.addProperty("started", System.currentTimeMillis());
            req.store.array("recordings").add(rec);
            return Store.pick(rec, "resource_id", "sid");
        });
        r.add("T", "pins-soft-api/v1/videoRecording/stop", req -> {
            JsonObject rec = req.store.find("recordings", "sid", req.need("sid"));
            if (rec == null || !req.need("resource_id").equals(Store.str(rec, "resource_id"))) {
                throw Req.notFound("录制任务");
            }
            rec.addProperty("stopped", System.currentTimeMillis());
            return AccountApi.ok();
        });
        r.add("T", "pins-soft-api/v1/videoRecording/addFile", req -> {
            String patientId = req.need("patient_id");
            JsonObject file = new JsonObject();
            file.addProperty("id", req.store.nextId("video_files", "id"));
            file.addProperty("relate_id", Store.integer(req.store.patient(patientId), "user_real_id", 0));
            file.addProperty("file_url", req.need("file_url"));
            file.addProperty("patient_id", patientId);
            file.addProperty("assistant_id", req.str("assistant_id"));
            file.addProperty("service_source", req.integer("service_source", 0));
            file.addProperty("duration", 0);
            req.store.array("video_files").add(file);
            return Store.pick(file, "id", "relate_id", "file_url");
        });
        r.add("T", "pins-soft-api/v1/videoRecording/addDuration", req -> {
            JsonObject file = req.store.find("video_files", "id", req.needInt("id"));
            if (file == null) {
                throw Req.notFound("录像");
            }
            file.addProperty("duration", req.integer("duration", 0));
            return AccountApi.ok();
        });
    }

    // ---- slots

    static List<JsonObject> slots(Store store, String doctorRealId) {
        List<JsonObject> out = store.where("timesets", s -> !Store.bool(s, "deleted")
                && String.valueOf(doctorRealId).equals(Store.str(s, "doctor_real_id")));
        out.sort((a, b) -> Long.compare(Beans.time(a, "start_date"), Beans.time(b, "start_date")));
        return out;
    }

    /** Places taken: orders booked into the slot that are not refused or cancelled. */
    static int usage(Store store, JsonObject slot) {
        int n = 0;
        for (JsonObject order : store.list("orders")) {
            int status = Store.integer(order, "status", 0);
            if (Store.str(slot, "id").equals(Store.str(order, "timeset_id"))
                    && (status == 211 || status == 214 || status == 215 || status == 217)) {
                n++;
            }
        }
        return n;
    }

    static JsonObject remoteTimeBean(Store store, JsonObject slot) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.integer(slot, "id", 0));
        o.addProperty("doctor_id", Store.integer(slot, "doctor_real_id", 0));
        o.addProperty("start_date", Beans.time(slot, "start_date"));
        o.addProperty("end_date", Beans.time(slot, "end_date"));
        o.addProperty("total_size", Store.integer(slot, "total_size", 0));
        o.addProperty("usage_size", usage(store, slot));
        o.addProperty("call_time", Beans.time(slot, "call_time"));
        o.addProperty("note", Beans.text(slot, "note", ""));
        o.addProperty("select", false);
        return o;
    }

    /** AppointmentTimeSetBean (its dates read as java.util.Date: epoch milliseconds). */
    static JsonObject timeSetBean(Store store, JsonObject slot) {
        JsonObject o = remoteTimeBean(store, slot);
        o.remove("select");
        return o;
    }

    static JsonObject scheduleDetail(Store store, JsonObject slot) {
        JsonObject o = new JsonObject();
        o.addProperty("time_set_date", Beans.time(slot, "start_date"));
        o.addProperty("time_frame", Beans.format(Beans.time(slot, "start_date"), "HH:mm") + "-"
                + Beans.format(Beans.time(slot, "end_date"), "HH:mm"));
        o.addProperty("total_size", Store.integer(slot, "total_size", 0));
        o.addProperty("usage_size", usage(store, slot));
        return o;
    }

    private static JsonObject slot(Req req, int id) {
        JsonObject slot = req.store.find("timesets", "id", id);
        if (slot == null || Store.bool(slot, "deleted")) {
            throw Req.notFound("排班");
        }
        return slot;
    }

    /** The doctor named by doctor_real_id, else by doctor_id. */
    private static JsonObject doctor(Req req) {
        JsonObject d = req.has("doctor_real_id") ? req.store.doctorByRealId(req.integer("doctor_real_id")) : null;
        if (d == null && req.has("doctor_id")) {
            d = req.store.doctor(req.str("doctor_id"));
        }
        if (d == null) {
            throw Req.notFound("医生");
        }
        return d;
    }

    /** The doctor's slots that start within [start_date, end_date] (either may be left out). */
    private static List<JsonObject> inRange(Req req) {
        JsonObject d = doctor(req);
        Long from = req.lng("start_date");
        Long to = req.lng("end_date");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject slot : slots(req.store, Store.str(d, "doctor_real_id"))) {
            long start = Beans.time(slot, "start_date");
            if ((from == null || start >= from) && (to == null || start <= to)) {
                out.add(slot);
            }
        }
        return out;
    }

    private static Object add(Req req) {
        JsonObject doctor = doctor(req);
        long start = req.lng("start_date") == null ? 0 : req.lng("start_date");
        long end = req.lng("end_date") == null ? 0 : req.lng("end_date");
        int total = req.integer("total_size", 0);
        if (total <= 0) {
            throw new Router.ApiError(400, "请添加放号数");
        }
        if (end - start < 30 * 60 * 1000L) {
            throw new Router.ApiError(400, "结束时间至少大于开始时间30分钟");
        }
        if (start < System.currentTimeMillis()) {
            throw new Router.ApiError(1301, "不能添加已过去的时间段");
        }
        long call = req.lng("call_time") == null ? start : req.lng("call_time");
        int weeks = Boolean.TRUE.equals(req.bool("is_repeat")) ? 4 : 1;
        String realId = Store.str(doctor, "doctor_real_id");
        for (int w = 0; w < weeks; w++) {
            long shift = w * 7 * Store.DAY;
            for (JsonObject slot : slots(req.store, realId)) {
                if (start + shift < Beans.time(slot, "end_date") && end + shift > Beans.time(slot, "start_date")) {
                    throw new Router.ApiError(1302, "与已有排班时间冲突："
                            + Beans.format(Beans.time(slot, "start_date"), "MM月dd日 HH:mm") + "-"
                            + Beans.format(Beans.time(slot, "end_date"), "HH:mm"));
                }
            }
        }
        for (int w = 0; w < weeks; w++) {
            long shift = w * 7 * Store.DAY;
            JsonObject slot = new JsonObject();
            slot.addProperty("id", req.store.nextId("timesets", "id"));
            slot.addProperty("doctor_real_id", Integer.parseInt(realId));
            slot.addProperty("doctor_id", Store.str(doctor, "doctor_id"));
            slot.addProperty("start_date", start + shift);
            slot.addProperty("end_date", end + shift);
            slot.addProperty("call_time", call + shift);
            slot.addProperty("total_size", total);
            slot.addProperty("note", req.str("note") == null ? "" : req.str("note"));
            req.store.array("timesets").add(slot);
        }
        return AccountApi.ok();
    }

    /** ShareScheduleBean for the 7 days from start_date (default today). */
    private static Object byWeek(Req req) {
        JsonObject d = doctor(req);
        long first = Store.startOfDay(req.lng("start_date") == null ? System.currentTimeMillis() : req.lng("start_date"));
        JsonArray out = new JsonArray();
        for (int i = 0; i < 7; i++) {
            long day = first + i * Store.DAY;
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(day);
            JsonArray schedule = new JsonArray();
            for (JsonObject slot : slots(req.store, Store.str(d, "doctor_real_id"))) {
                if (Store.startOfDay(Beans.time(slot, "start_date")) == day) {
                    schedule.add(scheduleDetail(req.store, slot));
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("start_date", day);
            o.addProperty("end_date", day + Store.DAY - 1);
            o.addProperty("week", "周" + WEEK[(c.get(Calendar.DAY_OF_WEEK) + 5) % 7]);
            o.addProperty("day", c.get(Calendar.DAY_OF_MONTH));
            o.addProperty("time_set_date", day);
            o.addProperty("serve_time", System.currentTimeMillis());
            o.addProperty("select", false);
            o.add("scheduleList", schedule);
            out.add(o);
        }
        return out;
    }

    /** AppointmentMonthTimeSetBean per day that has slots, within the month of start_date (default now). */
    private static Object byMonth(Req req) {
        JsonObject d = doctor(req);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(req.lng("start_date") == null ? System.currentTimeMillis() : req.lng("start_date"));
        c.set(Calendar.DAY_OF_MONTH, 1);
        long from = Store.startOfDay(c.getTimeInMillis());
        c.add(Calendar.MONTH, 1);
        long to = req.lng("end_date") == null ? Store.startOfDay(c.getTimeInMillis()) : req.lng("end_date");
        JsonArray out = new JsonArray();
        JsonObject current = null;
        for (JsonObject slot : slots(req.store, Store.str(d, "doctor_real_id"))) {
            long start = Beans.time(slot, "start_date");
            if (start < from || start >= to) {
                continue;
            }
            long day = Store.startOfDay(start);
            if (current == null || Beans.time(current, "start_date") != day) {
                current = new JsonObject();
                current.addProperty("start_date", day);
                current.addProperty("total_size", 0);
                current.addProperty("usage_size", 0);
                out.add(current);
            }
            current.addProperty("total_size", Store.integer(current, "total_size", 0) + Store.integer(slot, "total_size", 0));
            current.addProperty("usage_size", Store.integer(current, "usage_size", 0) + usage(req.store, slot));
        }
        return out;
    }
}
