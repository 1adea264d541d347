// Backend stand-in: patients: followers of the assistant, each doctor's case records, patient
// profiles, the response-level questionnaire, address and disease lists.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class PatientApi {
    private static final String[] THERAPY_HIGH = {"很熟悉，认为总有一天会选择", "了解一部分，想继续了解", "了解一点儿，我愿意继续了解",
            "完全不了解，想先了解一些"};

    private PatientApi() {
    }

    static void register(Router r) {
        r.add("G", "api3/v1/assistant/getFollowerList/2", PatientApi::followers);
        r.add("G", "api3/v1/assistant/getFollowerDetail", req -> {
            JsonObject p = patient(req, req.need("patient_id"));
            String assistant = req.str("assistant_id") == null ? req.userId() : req.str("assistant_id");
            if (!Beans.contains(p.getAsJsonArray("followers"), assistant)) {
                throw new Router.ApiError(1601, "该患者未关注您");
            }
            return Beans.myNewPatient(req.store, p);
        });
        r.add("G", "api3/v1/caseHistory/myPatient/list", PatientApi::myPatients);
        r.add("G", "api3/v1/caseHistory/myPatientDetail", req -> {
            JsonObject[] pr = Beans.byDatabaseId(req.store, req.need("user_id"));
            if (pr == null) {
                throw Req.notFound("病历");
            }
            return patientDetailData(pr[0], pr[1]);
        });
        r.add("G", "api3/v1/patient/getUserDetail/{}", req -> userDetail(patient(req, req.arg(0))));
        r.add("G", "api3/v1/patient/response/getQuestion", req -> {
            JsonObject p = patient(req, req.need("patient_id"));
            JsonObject answer = p.getAsJsonObject("response");
            if (answer == null) {
                throw new Router.ApiError(1602, "该患者暂无应答率问卷");
            }
            return answer;
        });
        r.add("G", "api3/v1/question/responseLevelAdd", PatientApi::addResponseLevel);
        r.add("G", "api3/v1/address/province/list", req -> addresses(req.store.array("addresses"), null));
        r.add("G", "api3/v1/address/city/list", req -> addresses(req.store.array("addresses"), code(req, "province_code")));
        r.add("G", "api3/v1/address/area/list", req -> {
            String city = code(req, "city_code");
            for (JsonObject province : req.store.list("addresses")) {
                JsonArray out = addresses(province.getAsJsonArray("children"), city);
                if (out.size() > 0) {
                    return out;
                }
            }
            throw Req.notFound("城市");
        });
        r.add("G", "api3/v1/scsServicePack/userDisease/list", req -> req.store.array("diseases"));

        r.add("G", "api3/v1/doctor/getFollowerList", req -> doctorPatients(req, true));
        r.add("G", "api3/v1/doctor/getOutPatientList", req -> doctorPatients(req, false));
        r.add("G", "api3/v1/assistant/getEstablishedList", PatientApi::established);
        r.add("G", "api3/v1/patient/getPatientInfo", PatientApi::patientInfo);
        r.add("G", "api3/v1/patient/getUserTreatmentInfo", PatientApi::treatmentInfo);
        r.add("G", "api3/v1/patientSale/getSalePatientInfo", PatientApi::salePatientInfo);
        r.add("G", "api3/v1/patientSale/getSalePatientList", req -> saleList(req, "seller_id", "key_word"));
        r.add("G", "api3/v1/patientSale/setRelationId", PatientApi::setRelation);
        r.add("G", "api3/v1/patientSale/createSalePatient", PatientApi::createSalePatient);
        r.add("G", "api3/v1/assistant/onPassage/list", req -> saleList(req, "doctor_id", "wx_phone"));
        r.add("G", "api3/v1/assistant/onPassage/importPatientInfo", PatientApi::importSalePatient);
        r.add("G", "api3/v1/assistant/onPassage/setRelationSms", req -> relationSms(req, "tel", "doctor_name"));
        r.add("G", "api3/v1/assistant/getFocusOperateList", req -> operateList(req, true, "assistant_id"));
        r.add("G", "api3/v1/assistant/getDoctorOperateList", req -> operateList(req, false, "assistant_id"));
    }

    // ---- a doctor's patients, sale (on-passage) records, surgery-indication lists

    /** MyNewPatient of a doctor's patients: those who follow the doctor, or all with a case record. */
    static Object doctorPatients(Req req, boolean followersOnly) {
        String doctorId = req.need("doctor_id");
        if (req.store.doctor(doctorId) == null) {
            throw Req.notFound("医生");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : req.store.list("patients")) {
            JsonObject record = Beans.record(p, doctorId);
            if (record != null && (!followersOnly || Store.integer(record, "attention", 0) > 0) && filtered(req, p, true)) {
                JsonObject o = Beans.myNewPatient(req.store, p);
                o.add("createdate", record.get("createdate"));
                o.add("database_id", record.get("database_id"));
                rows.add(o);
            }
        }
        return Store.toArray(Store.page(rows, "createdate", req.cursor("createdate", "createDate"), req.size()));
    }

    /** MyNewPatient with a case record: of the doctor named by assistant_id, or of any doctor the assistant serves. */
    static Object established(Req req) {
        String id = req.need("assistant_id");
        if (req.store.doctor(id) != null) {
            req.body.addProperty("doctor_id", id);
            return doctorPatients(req, false);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : req.store.list("patients")) {
            for (JsonObject record : Store.objects(p.has("records") ? p.getAsJsonArray("records") : new JsonArray())) {
                if (Beans.servedBy(req.store.doctor(Store.str(record, "doctor_id")), id) && filtered(req, p, true)) {
                    JsonObject o = Beans.myNewPatient(req.store, p);
                    o.add("createdate", record.get("createdate"));
                    o.add("database_id", record.get("database_id"));
                    rows.add(o);
                    break;
                }
            }
        }
        return Store.toArray(Store.page(rows, "createdate", req.cursor("createdate", "createDate"), req.size()));
    }

    /** PatientDetail of a patient as one doctor sees it. */
    static Object patientInfo(Req req) {
        JsonObject p = patient(req, req.need("user_id"));
        JsonObject o = userDetail(p);
        JsonObject record = Beans.record(p, req.str("doctor_id"));
        o.addProperty("is_outpatient", record == null ? 0 : 1);
        o.addProperty("appointment_relation", record == null ? 0 : 1);
        return o;
    }

    /** PatientPksdbInfo: the patient's case record with the doctor (user_id 0 when there is none). */
    static Object treatmentInfo(Req req) {
        JsonObject p = patient(req, req.need("patient_id"));
        JsonObject record = Beans.record(p, req.str("doctor_id"));
        JsonObject o = new JsonObject();
        if (record == null) {
            o.addProperty("user_id", 0);
            return o;
        }
        o.addProperty("user_id", Store.integer(record, "database_id", 0));
        o.addProperty("user_name", Beans.patientName(p));
        o.addProperty("user_sex", Store.str(p, "patient_sex"));
        o.add("user_birthday", p.get("patient_birthday"));
        o.addProperty("user_idtype", Store.str(p, "patient_idtype"));
        o.addProperty("user_idcardnum", Store.str(p, "patient_idcardnum"));
        o.addProperty("user_tel", Store.str(p, "user_telephone"));
        o.addProperty("user_weight", Store.str(p, "patient_weight"));
        o.addProperty("user_height", Store.str(p, "patient_height"));
        o.addProperty("user_province", Store.str(p, "contact_province"));
        o.addProperty("user_city", Store.str(p, "contact_city"));
        o.addProperty("area", Store.str(p, "contact_area"));
        o.addProperty("user_communicationaddr", Store.str(p, "contact_address"));
        o.addProperty("user_disease", String.join("、", Beans.diseases(p)));
        o.addProperty("disease_date", Store.str(p, "disease_date") == null ? null : Integer.valueOf(Store.str(p, "disease_date")));
        o.addProperty("from_doctor_id", Store.integer(record, "doctor_id", 0));
        o.addProperty("belong_id", Store.integer(record, "doctor_id", 0));
        o.add("belong_time", record.get("createdate"));
        o.addProperty("assistant_id", req.userId());
        o.addProperty("assistant_name", Store.str(AccountApi.self(req), "name"));
        o.addProperty("operation_indication", Store.str(p, "dbs_indication"));
        o.addProperty("operation_record", Store.str(p, "operation_name"));
        o.addProperty("createuserid", Store.integer(record, "doctor_id", 0));
        o.add("createdate", record.get("createdate"));
        o.add("updatedate", record.get("createdate"));
        return o;
    }

    /** SalePatientBean of the sale record linked to the patient, or null. */
    static Object salePatientInfo(Req req) {
        JsonObject p = patient(req, req.need("patient_id"));
        JsonObject x = req.store.find("sale_patients", "id", Store.integer(p, "sale_patient_id", 0));
        if (x == null) {
            return null;
        }
        JsonObject o = new JsonObject();
        Integer years = Beans.diseaseTime(x);
        o.addProperty("diseaseyear", years == null ? null : String.valueOf(years));
        o.addProperty("disease", Store.str(x, "patient_disease"));
        o.addProperty("user_name", Store.str(x, "name"));
        o.addProperty("user_id", Store.integer(x, "id", 0));
        o.addProperty("user_idcardnum", Store.str(x, "idcard"));
        o.addProperty("user_tel", Store.str(x, "patient_tel"));
        o.addProperty("user_province", Store.str(x, "province"));
        o.addProperty("user_city", Store.str(x, "city"));
        o.addProperty("user_sex", Store.str(x, "sex"));
        o.add("user_birthday", x.get("birthday"));
        return o;
    }

    /** OnPassageBean of the sale records of a seller, matching a key word (name or phone) when given. */
    static Object saleList(Req req, String sellerKey, String... wordKeys) {
        String seller = req.str(sellerKey) == null ? req.userId() : req.str(sellerKey);
        String word = null;
        for (String key : wordKeys) {
            if (req.has(key)) {
                word = req.str(key);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject x : req.store.list("sale_patients")) {
            if (seller.equals(Store.str(x, "seller_id")) && Store.matches(x, word, "name", "patient_tel", "idcard")) {
                out.add(saleBean(x));
            }
        }
        return out;
    }

    /**
     * Links a sale record to the patient (sale_patient_id null or 0 unlinks the patient's record); a
     * linked record carries the patient's database id.
     */
    static Object setRelation(Req req) {
        JsonObject p = patient(req, req.need("patient_id"));
        Integer saleId = req.integer("sale_patient_id");
        JsonObject x = saleId == null || saleId <= 0 ? null : req.store.find("sale_patients", "id", saleId);
        if (saleId != null && saleId > 0 && x == null) {
            throw Req.notFound("在途患者");
        }
        JsonObject old = req.store.find("sale_patients", "id", Store.integer(p, "sale_patient_id", 0));
        if (old != null) {
            old.add("database_id", null);
        }
        if (x != null) {
            for (JsonObject other : req.store.where("patients", o -> Store.integer(o, "sale_patient_id", 0) == saleId)) {
                other.addProperty("sale_patient_id", 0);
            }
            x.addProperty("patient_id", Store.str(p, "patient_id"));
            x.addProperty("user_id", Store.str(p, "patient_id"));
            x.addProperty("database_id", Store.integer(p, "user_real_id", 0));
        }
        p.addProperty("sale_patient_id", x == null ? 0 : saleId);
        return AccountApi.ok();
    }

    /** Stores a new sale record of the seller (the keys of CreateSaleBean); with pateint_id it is linked to that patient. */
    static Object createSalePatient(Req req) {
        String name = req.need("name");
        String tel = req.need("tel");
        if (!tel.matches("1\\d{10}")) {
            throw new Router.ApiError(400, "手机号码格式错误");
        }
        String seller = req.str("seller_id") == null ? req.userId() : req.str("seller_id");
        JsonObject x = new JsonObject();
        x.addProperty("id", req.store.nextId("sale_patients", "id"));
        x.addProperty("name", name);
        x.addProperty("idcard", req.str("idnumber"));
        x.add("province", null);
        x.add("city", null);
        Long birth = req.lng("birth");
        x.addProperty("birthday", birth == null || birth == 0 ? null : birth);
        x.addProperty("patient_tel", tel);
        x.addProperty("patient_disease", req.has("disease") ? req.str("disease") : null);
        x.addProperty("disease_date", req.has("diseaseyear") ? req.str("diseaseyear") : null);
        x.addProperty("sex", req.str("sex"));
        x.add("attention_id", null);
        x.add("database_id", null);
        x.addProperty("first_login", 0);
        x.add("patient_id", null);
        x.add("send_time", null);
        x.addProperty("seller_id", Integer.parseInt(seller));
        x.add("user_id", null);
        JsonObject p = req.has("pateint_id") ? req.store.patient(req.str("pateint_id")) : null;
        if (p == null) {
            p = req.store.find("patients", "user_telephone", tel);
        }
        if (p != null) {
            x.addProperty("patient_id", Store.str(p, "patient_id"));
            x.addProperty("user_id", Store.str(p, "patient_id"));
            if (Beans.contains(p.getAsJsonArray("followers"), seller)) {
                x.addProperty("attention_id", Store.integer(p, "user_real_id", 0));
            }
        }
        req.store.array("sale_patients").add(x);
        if (p != null && req.has("pateint_id")) {
            req.body.addProperty("patient_id", Store.str(p, "patient_id"));
            req.body.addProperty("sale_patient_id", Store.integer(x, "id", 0));
            setRelation(req);
        }
        return saleBean(x);
    }

    /** Makes an app patient of a sale record (or finds the one it has); answers the record (OnPassageBean). */
    static Object importSalePatient(Req req) {
        JsonObject x = req.store.find("sale_patients", "id", req.needInt("id"));
        if (x == null) {
            throw Req.notFound("在途患者");
        }
        if (Store.str(x, "patient_id") == null) {
            int real = req.store.nextId("patients", "user_real_id");
            String patientId = String.valueOf(req.store.nextId("patients", "patient_id"));
            JsonObject p = new JsonObject();
            p.addProperty("patient_id", patientId);
            p.addProperty("user_real_id", real);
            p.addProperty("patient_name", Store.str(x, "name"));
            p.addProperty("user_name", Store.str(x, "name"));
            p.addProperty("patient_sex", Store.str(x, "sex"));
            p.add("patient_birthday", x.get("birthday"));
            p.addProperty("user_disease", Beans.text(x, "patient_disease", "[]"));
            p.addProperty("disease_date", Store.str(x, "disease_date"));
            p.addProperty("user_telephone", Store.str(x, "patient_tel"));
            p.addProperty("patient_idtype", "身份证");
            p.addProperty("patient_idcardnum", Store.str(x, "idcard"));
            p.addProperty("contact_province", Store.str(x, "province"));
            p.addProperty("contact_city", Store.str(x, "city"));
            p.addProperty("sale_patient_id", Store.integer(x, "id", 0));
            p.add("followers", new JsonArray());
            p.add("records", new JsonArray());
            req.store.array("patients").add(p);
            x.addProperty("patient_id", patientId);
            x.addProperty("user_id", patientId);
            x.addProperty("first_login", 1);
        }
        JsonObject p = req.store.patient(Store.str(x, "patient_id"));
        String seller = Store.str(x, "seller_id");
        if (p != null && !Beans.contains(p.getAsJsonArray("followers"), seller)) {
            p.getAsJsonArray("followers").add(seller);
            p.addProperty("follow_date", System.currentTimeMillis());
        }
        if (p != null) {
            x.addProperty("attention_id", Store.integer(p, "user_real_id", 0));
        }
        return saleBean(x);
    }

    static JsonObject saleBean(JsonObject x) {
        return Store.pick(x, "id", "name", "idcard", "province", "city", "birthday", "patient_tel", "patient_disease",
                "disease_date", "sex", "attention_id", "database_id", "first_login", "patient_id", "send_time", "seller_id",
                "user_id");
    }

    /** Sends the SMS that invites a sale patient to link with the doctor. */
    static Object relationSms(Req req, String telKey, String doctorKey) {
        String tel = req.need(telKey);
        List<JsonObject> records = req.store.where("sale_patients", x -> tel.equals(Store.str(x, "patient_tel")));
        if (records.isEmpty()) {
            throw Req.notFound("在途患者");
        }
        // No text message is sent here: every sale record with this phone gets the same send_time,
        // and the invitation text is only appended to the store's sms array.
        long now = System.currentTimeMillis();
        for (JsonObject x : records) {
            x.addProperty("send_time", now);
        }
        JsonObject sms = new JsonObject();
        sms.addProperty("user_telephone", tel);
        sms.addProperty("content", "【医助】" + Beans.text(req.body, doctorKey, "") + "医生邀请您关注并关联就诊信息。");
        sms.addProperty("createdate", now);
        req.store.array("sms").add(sms);
        return AccountApi.ok();
    }

    /** OperateBean of surgery-indication patients: followers of the assistant, or case records of its doctors. */
    static Object operateList(Req req, boolean followers, String userKey) {
        String assistant = req.str(userKey) == null ? req.userId() : req.str(userKey);
        JsonArray out = new JsonArray();
        for (JsonObject p : req.store.list("patients")) {
            if (Beans.text(p, "dbs_indication", "").isEmpty() && Beans.text(p, "vns_indication", "").isEmpty()) {
                continue;
            }
            List<JsonObject> records = new ArrayList<>();
            if (followers) {
                if (Beans.contains(p.getAsJsonArray("followers"), assistant)) {
                    records.add(null);
                }
            } else {
                for (JsonObject record : Store.objects(p.has("records") ? p.getAsJsonArray("records") : new JsonArray())) {
                    if (Beans.servedBy(req.store.doctor(Store.str(record, "doctor_id")), assistant)) {
                        records.add(record);
                    }
                }
            }
            for (JsonObject record : records) {
                JsonObject o = new JsonObject();
                o.addProperty("user_face_url", Beans.text(p, "face_url", ""));
                o.addProperty("user_name", Beans.text(p, "user_name", ""));
                o.addProperty("patient_name", Beans.patientName(p));
                o.addProperty("patient_sex", Beans.text(p, "patient_sex", ""));
                o.add("patient_birthday", p.get("patient_birthday"));
                o.addProperty("dbs_indication", Beans.text(p, "dbs_indication", ""));
                o.add("database_id", record == null ? null : record.get("database_id"));
                o.addProperty("patient_id", Store.str(p, "patient_id"));
                o.addProperty("doctor_id", record == null ? assistant : Store.str(record, "doctor_id"));
                o.addProperty("response_tag", Store.str(p, "response_tag"));
                o.addProperty("vns_indication", Beans.text(p, "vns_indication", ""));
                out.add(o);
            }
        }
        return out;
    }

    static JsonObject patient(Req req, String patientId) {
        JsonObject p = req.store.patient(patientId);
        if (p == null) {
            throw Req.notFound("患者");
        }
        return p;
    }

    /** The filters of the patient lists: response level tags, DBS / VNS indication, relation, word. */
    static boolean filtered(Req req, JsonObject p, boolean hasRecord) {
        List<String> tags = req.strings("response_tags");
        if (!tags.isEmpty() && !tags.contains(Beans.text(p, "response_tag", ""))) {
            return false;
        }
        if (req.has("dbs_indication") && Beans.text(p, "dbs_indication", "").isEmpty()) {
            return false;
        }
        if (req.has("vns_indication") && Beans.text(p, "vns_indication", "").isEmpty()) {
            return false;
        }
        Boolean relation = req.bool("relation_patient");
        if (relation != null && relation != hasRecord) {
            return false;
        }
        return Store.matches(p, req.str("search_word"), "patient_name", "user_name", "nick_name", "user_telephone");
    }

    private static Object followers(Req req) {
        String assistant = req.need("assistant_id");
        if (req.store.doctor(assistant) != null) {
            req.body.addProperty("doctor_id", assistant);
            return doctorPatients(req, true);
        }
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject p : req.store.list("patients")) {
            if (Beans.contains(p.getAsJsonArray("followers"), assistant) && filtered(req, p, Beans.firstDatabaseId(p) != 0)) {
                matching.add(p);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject p : Store.page(matching, "follow_date", req.cursor("createdate", "createDate"), req.size())) {
            out.add(Beans.myNewPatient(req.store, p));
        }
        return out;
    }

    private static Object myPatients(Req req) {
        String doctorId = req.need("doctor_id");
        if (req.store.doctor(doctorId) == null) {
            throw Req.notFound("医生");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : req.store.list("patients")) {
            JsonObject record = Beans.record(p, doctorId);
            if (record != null && filtered(req, p, true)) {
                JsonObject o = Beans.myPatientData(p, record);
                o.addProperty("user_id", String.valueOf(Store.integer(record, "database_id", 0)));
                rows.add(o);
            }
        }
        return Store.toArray(Store.page(rows, "createdate", req.cursor("createdate", "createDate"), req.size()));
    }

    /** PatientDetailData. */
    static JsonObject patientDetailData(JsonObject p, JsonObject record) {
        JsonObject o = Beans.myPatientData(p, record);
        o.addProperty("patient_id", Store.str(p, "patient_id"));
        o.add("patient_height", p.get("patient_height"));
        o.add("patient_weight", p.get("patient_weight"));
        o.addProperty("user_real_id", Store.integer(p, "user_real_id", 0));
        o.addProperty("user_tel", Store.str(p, "user_telephone"));
        o.addProperty("user_idtype", Store.str(p, "patient_idtype"));
        o.addProperty("user_idcardnum", Store.str(p, "patient_idcardnum"));
        o.addProperty("user_province", Store.str(p, "contact_province"));
        o.addProperty("user_city", Store.str(p, "contact_city"));
        o.addProperty("area", Store.str(p, "contact_area"));
        o.addProperty("user_communicationaddr", Store.str(p, "contact_address"));
        o.addProperty("is_binding", Store.str(p, "patient_id") == null ? 0 : 1);
        return o;
    }

    /** One answer for both beans read from this URL: PatientUserDetailBean and PatientDetail. */
    static JsonObject userDetail(JsonObject p) {
        JsonObject o = Store.pick(p, "patient_id", "patient_name", "patient_sex", "patient_birthday", "disease_date",
                "other_disease_history", "medication_history", "clinic_hospital", "clinic_office", "record_url",
                "operation_status", "operation_name", "operation_year", "disease_ext", "take_medication", "symptom_info",
                "patient_height", "patient_weight", "contact_city", "contact_province", "contact_address", "user_name",
                "user_telephone", "response_tag", "user_real_id", "patient_idcardnum", "patient_idtype", "patient_note",
                "im_id");
        o.addProperty("patient_disease", Beans.text(p, "user_disease", "[]"));
        o.add("medication_info", p.has("medication_info") ? p.get("medication_info") : new JsonArray());
        o.addProperty("user_id", Store.str(p, "patient_id"));
        o.addProperty("user_face_url", Store.str(p, "face_url"));
        o.addProperty("patient_tel", Store.str(p, "user_telephone"));
        o.addProperty("contact_tel", Store.str(p, "user_telephone"));
        o.addProperty("contact_country", "中国");
        o.addProperty("contact_person", Beans.patientName(p));
        o.addProperty("contact_relation", "本人");
        o.addProperty("patient_type", 1);
        o.add("diary_date", p.get("follow_date"));
        o.addProperty("user_qrcode_url", "https://res.example/img/qrcode/patient_" + Store.str(p, "patient_id") + ".png");
        return o;
    }

    private static Object addResponseLevel(Req req) {
        JsonObject p = patient(req, req.need("patient_id"));
        String therapy = req.need("therapy");
        String understand = req.need("understand");
        String work = req.need("work");
        String life = req.need("life");
        String insurance = req.need("medical_insurance");
        String brand = req.need("brand");
        float score = 0;
        for (String t : THERAPY_HIGH) {
            if (t.equals(therapy)) {
                score += 30;
            }
        }
        score += understand.startsWith("本人考虑手术") ? 30 : 5;
        score += understand.endsWith("家属同意") ? 10 : 0;
        score += "上班".equals(work) ? 5 : 10;
        score += life.contains("子女") ? 10 : 5;
        score += insurance.contains("无") ? 0 : 10;
        score += brand.contains("都考虑") ? 5 : 3;
        int level = score >= 80 ? 1 : score >= 60 ? 2 : score >= 40 ? 3 : 4;
        String[] tags = {"一级响应", "二级响应", "三级响应", "四级响应"};
        String[] follow = {"每周跟进一次，优先安排专家面诊", "每两周跟进一次，推送手术科普资料", "每月跟进一次，了解病情变化",
                "每季度回访一次"};
        JsonObject answer = p.has("response") ? p.getAsJsonObject("response") : new JsonObject();
        answer.addProperty("id", Store.integer(answer, "id", Store.integer(p, "user_real_id", 0)));
        answer.addProperty("patient_id", Store.str(p, "patient_id"));
        answer.addProperty("therapy", therapy);
        answer.addProperty("understand", understand);
        answer.addProperty("work", work);
        answer.addProperty("life", life);
        answer.addProperty("medical_insurance", insurance);
        answer.addProperty("brand", brand);
        answer.addProperty("description", follow[level - 1]);
        answer.addProperty("score", score);
        answer.addProperty("response_level", level);
        answer.addProperty("createdate", System.currentTimeMillis());
        answer.addProperty("response_tag", tags[level - 1]);
        p.add("response", answer);
        p.addProperty("response_tag", tags[level - 1]);
        return AccountApi.ok();
    }

    private static String code(Req req, String key) {
        String c = req.str(key) != null ? req.str(key) : req.str("code");
        if (c == null) {
            throw new Router.ApiError(400, "缺少参数：" + key);
        }
        return c;
    }

    /** AddressNewBean of the children of the entry with this code (all top entries when code is null). */
    private static JsonArray addresses(JsonArray level, String parentCode) {
        JsonArray source = level;
        if (parentCode != null) {
            source = new JsonArray();
            for (JsonElement e : level) {
                if (parentCode.equals(Store.str(e.getAsJsonObject(), "code"))) {
                    source = e.getAsJsonObject().getAsJsonArray("children");
                }
            }
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : source) {
            JsonObject o = Store.pick(e.getAsJsonObject(), "name", "first_letter", "code");
            o.add("selectCode", null);
            out.add(o);
        }
        return out;
    }
}
