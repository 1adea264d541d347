// Backend stand-in: builds the app's beans (field names and types as the app's model classes
// read them) from the records of the data file.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

final class Beans {
    private Beans() {
    }

    static String text(JsonObject o, String field, String fallback) {
        String v = Store.str(o, field);
        return v == null ? fallback : v;
    }

    static long time(JsonObject o, String field) {
        Long v = Store.lng(o, field);
        return v == null ? 0L : v;
    }

    static String format(long ms, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(ms));
    }

    // ---- doctors

    /** DoctorListBean. */
    static JsonObject doctorListItem(JsonObject d) {
        JsonObject o = new JsonObject();
        o.addProperty("doctor_id", Store.str(d, "doctor_id"));
        o.addProperty("doctor_name", Store.str(d, "name"));
        o.addProperty("doctor_avatar", Store.str(d, "face_url"));
        o.addProperty("professional_title", Store.str(d, "position"));
        o.addProperty("profession", Store.str(d, "office"));
        o.addProperty("hospital_name", text(d, "hospital_name", ""));
        o.addProperty("remotectrl_open", Store.integer(d, "remotectrl_open", 0));
        o.addProperty("doctor_real_id", Store.integer(d, "doctor_real_id", 0));
        return o;
    }

    static boolean servedBy(JsonObject doctor, String assistantId) {
        return contains(doctor.getAsJsonArray("assistants"), assistantId);
    }

    static boolean contains(JsonArray array, String value) {
        if (array == null || value == null) {
            return false;
        }
        for (JsonElement e : array) {
            if (!e.isJsonNull() && value.equals(e.getAsString())) {
                return true;
            }
        }
        return false;
    }

    // ---- patients

    /** The disease names of the patient (user_disease holds them as a JSON list). */
    static java.util.List<String> diseases(JsonObject p) {
        java.util.List<String> out = new java.util.ArrayList<>();
        String text = Store.str(p, "user_disease");
        if (text != null && text.startsWith("[")) {
            for (JsonElement e : com.google.gson.JsonParser.parseString(text).getAsJsonArray()) {
                out.add(e.getAsString());
            }
        } else if (text != null) {
            out.add(text);
        }
        return out;
    }

    /** 病程 of a patient or sale record: the years since disease_date (the year it began), or null when not known. */
    static Integer diseaseTime(JsonObject p) {
        String since = Store.str(p, "disease_date");
        return since == null || since.isEmpty() ? null : java.time.Year.now().getValue() - Integer.parseInt(since);
    }

    static String patientName(JsonObject p) {
        String name = Store.str(p, "patient_name");
        return name == null || name.isEmpty() ? text(p, "user_name", "") : name;
    }

    /** MyNewPatient: a patient who follows the assistant (createdate: when the follow began). */
    static JsonObject myNewPatient(Store store, JsonObject p) {
        JsonObject o = Store.pick(p, "sale_patient_id", "dbs_indication", "vns_indication", "pks_name", "contact_province",
                "patient_height", "response_tag", "user_name", "contact_area", "user_real_id", "patient_idtype",
                "user_disease", "patient_sex", "contact_address", "patient_note", "patient_weight", "user_telephone",
                "patient_id", "patient_birthday", "patient_name", "face_url", "contact_city",
                "patient_idcardnum");
        o.addProperty("sale_patient_id", Store.integer(p, "sale_patient_id", 0));
        o.addProperty("disease_time", diseaseTime(p));
        o.addProperty("database_id", firstDatabaseId(p));
        o.add("createdate", p.get("follow_date"));
        o.addProperty("patient_face_url", text(p, "face_url", ""));
        return o;
    }

    static int firstDatabaseId(JsonObject p) {
        JsonArray records = p.getAsJsonArray("records");
        return records == null || records.size() == 0 ? 0 : Store.integer(records.get(0).getAsJsonObject(), "database_id", 0);
    }

    /** The patient's case record kept by one doctor, or null. */
    static JsonObject record(JsonObject p, String doctorId) {
        JsonArray records = p.getAsJsonArray("records");
        if (records != null) {
            for (JsonElement e : records) {
                if (doctorId != null && doctorId.equals(Store.str(e.getAsJsonObject(), "doctor_id"))) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The patient and case record of a database_id, or null. */
    static JsonObject[] byDatabaseId(Store store, Object databaseId) {
        for (JsonObject p : store.list("patients")) {
            JsonArray records = p.getAsJsonArray("records");
            if (records == null) {
                continue;
            }
            for (JsonElement e : records) {
                if (String.valueOf(databaseId).equals(Store.str(e.getAsJsonObject(), "database_id"))) {
                    return new JsonObject[]{p, e.getAsJsonObject()};
                }
            }
        }
        return null;
    }

    /** MyPatientData (and PatientDetailData): a patient as one doctor's case record shows it. */
    static JsonObject myPatientData(JsonObject p, JsonObject record) {
        JsonObject o = new JsonObject();
        o.addProperty("user_name", Store.str(p, "user_name"));
        o.addProperty("patient_name", Store.str(p, "patient_name"));
        o.addProperty("nick_name", Store.str(p, "nick_name"));
        o.addProperty("user_sex", Store.str(p, "patient_sex"));
        o.addProperty("disease_date", text(p, "disease_date", ""));
        o.addProperty("alias", Store.str(record, "alias"));
        o.addProperty("user_disease", text(p, "user_disease", "[]"));
        o.add("user_birthday", p.get("patient_birthday"));
        o.add("createdate", record.get("createdate"));
        o.addProperty("my_create", Store.bool(record, "my_create"));
        o.addProperty("user_id", Store.str(p, "patient_id"));
        o.addProperty("established_id", Store.integer(record, "database_id", 0));
        o.addProperty("disease_time", diseaseTime(p));
        o.addProperty("dbs_indication", text(p, "dbs_indication", ""));
        o.addProperty("vns_indication", text(p, "vns_indication", ""));
        o.addProperty("response_tag", text(p, "response_tag", ""));
        o.addProperty("face_url", text(p, "face_url", ""));
        o.addProperty("attention", Store.integer(record, "attention", 0));
        o.addProperty("remote_control", Store.bool(record, "remote_control"));
        o.addProperty("programmer", Store.bool(record, "programmer"));
        return o;
    }

    // ---- orders

    static String statusName(int status) {
        switch (status) {
            case 210: return "订单草稿";
            case 211: return "待审核";
            case 212: return "审核取消";
            case 213: return "审核不通过";
            case 214: return "待接诊";
            case 215: return "接诊中";
            case 216: return "服务取消";
            case 217: return "服务完成";
            case 218: return "未服务";
            default: return "";
        }
    }

    /** The common part of the order list beans: order, doctor and patient fields. */
    static JsonObject orderBase(Store store, JsonObject order) {
        JsonObject d = store.doctor(Store.str(order, "doctor_id"));
        JsonObject p = store.patient(Store.str(order, "patient_id"));
        JsonObject o = new JsonObject();
        o.addProperty("doctor_name", text(d, "name", ""));
        o.addProperty("hospital_name", text(d, "hospital_name", ""));
        o.addProperty("office", text(d, "office", ""));
        o.addProperty("position", text(d, "position", ""));
        o.addProperty("skill", text(d, "skill", ""));
        o.addProperty("patient_name", p == null ? "" : patientName(p));
        o.addProperty("patient_sex", text(p, "patient_sex", ""));
        o.add("patient_birthday", p == null ? null : p.get("patient_birthday"));
        o.addProperty("content", text(order, "content", ""));
        o.add("createdate", order.get("createdate"));
        o.addProperty("patient_id", Store.str(order, "patient_id"));
        o.addProperty("type", Store.integer(order, "type", 0));
        o.addProperty("order_id", Store.str(order, "order_id"));
        o.addProperty("order_sn", Store.str(order, "order_sn"));
        o.addProperty("relation_app_order_id", Store.integer(order, "order_app_id", 0));
        return o;
    }

    /** The time the service takes place, as the app shows it. */
    static String serviceTime(JsonObject order) {
        if (Store.integer(order, "type", 0) == 503) {
            long date = time(order, "appointment_date");
            return (date == 0 ? "" : format(date, "yyyy-MM-dd") + " ") + text(order, "appointment_time", "");
        }
        String expect = Store.str(order, "expect_time");
        if (expect != null && !expect.isEmpty()) {
            return expect;
        }
        long start = time(order, "start_time");
        return start == 0 ? format(time(order, "createdate"), "yyyy-MM-dd HH:mm") : format(start, "yyyy-MM-dd HH:mm");
    }

    /** The day (start of day, ms) the order is served on. */
    static long serviceDay(JsonObject order) {
        if (Store.integer(order, "type", 0) == 503) {
            return Store.startOfDay(time(order, "appointment_date"));
        }
        Long ms = Store.lng(order, "service_date");
        return Store.startOfDay(ms == null ? time(order, "createdate") : ms);
    }
}
