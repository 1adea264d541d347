// Backend stand-in: patient records: diaries (DBS, VNS, SNM), scales and answers, visit records
// and case records, remote-control reports with the telemetry parser, pictures.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class RecordApi {
    private RecordApi() {
    }

    static void register(Router r) {
        // diaries
        r.add("G", "api3/v1/diary/getDbsDiaryList", req -> {
            JsonObject day = diaryDay(req, "dbs_diaries", req.need("user_id"), dayOf(req, "keep_date", "event_date"));
            return day == null ? new JsonArray() : day.getAsJsonArray("events");
        });
        r.add("G", "api2/diary/getDbsChartData", req -> dbsChart(diaryDay(req, "dbs_diaries", req.need("patient_id"),
                dayOf(req, "createDate", "keep_date"))));
        r.add("G", "api3/v1/diary/allVnsList", RecordApi::allVns);
        r.add("G", "api3/v1/diary/getVnsDiaryList", req -> {
            JsonObject day = diaryDay(req, "vns_diaries", req.need("user_id"), dayOf(req, "keep_date", "event_date"));
            JsonObject o = new JsonObject();
            o.add("vns_note_list", day == null ? new JsonArray() : day.getAsJsonArray("notes"));
            o.add("vns_medicine_list", day == null ? new JsonArray() : day.getAsJsonArray("medicines"));
            o.add("vns_effect_list", day == null ? new JsonArray() : day.getAsJsonArray("effects"));
            return o;
        });
        r.add("G", "api3/v1/diary/getSnmDiaryList", req -> {
            JsonObject day = diaryDay(req, "snm_diaries", req.need("user_id"), dayOf(req, "event_date", "keep_date"));
            JsonObject o = new JsonObject();
            o.add("dayinfo", day == null ? null : day.get("dayinfo"));
            o.add("drinking", day == null ? new JsonArray() : day.getAsJsonArray("drinking"));
            o.add("pee", day == null ? new JsonArray() : day.getAsJsonArray("pee"));
            return o;
        });

        // scales
        r.add("G", "api3/v1/scale/getPatientRecordSize", req -> {
            String patientId = req.need("user_id");
            PatientApi.patient(req, patientId);
            JsonArray out = new JsonArray();
            for (JsonObject scale : req.store.list("scales")) {
                int module = Store.integer(scale, "module", 0);
                int n = answers(req.store, patientId, module).size();
                if (n > 0 && !Store.bool(scale, "legacy")) {
                    out.add(Store.pick(scale, "scale_name", "module", "category_id", "category_name"));
                }
            }
            return out;
        });
        r.add("G", "api3/v1/scale/getAnswerList", req -> {
            String patientId = req.str("user_id") != null ? req.str("user_id") : req.need("createuserid");
            PatientApi.patient(req, patientId);
            Integer module = req.integer("module");
            List<JsonObject> list = module == null ? req.store.where("answers", a -> patientId.equals(Store.str(a, "patient_id")))
                    : answers(req.store, patientId, module);
            JsonArray out = new JsonArray();
            for (JsonObject a : Store.page(list, "createdate", req.cursor("createdate", "createDate"), req.size())) {
                JsonObject o = Store.pick(a, "id", "module", "createdate", "score_detail", "total_score", "score", "degree",
                        "evaluate_name");
                o.add("create_date", a.get("createdate"));
                o.add("scale_record_id", a.get("id"));
                o.addProperty("isSelect", false);
                out.add(o);
            }
            return out;
        });
        r.add("G", "api3/v1/scale/getAnswerDetailByDoctor", req -> {
            JsonObject a = req.store.find("answers", "id", req.needInt("id"));
            if (a == null) {
                throw Req.notFound("评估记录");
            }
            JsonObject p = req.store.patient(Store.str(a, "patient_id"));
            JsonObject scale = req.store.find("scales", "module", Store.str(a, "module"));
            JsonObject o = a.deepCopy();
            o.remove("patient_id");
            o.addProperty("evaluate_name", Store.str(scale, "scale_name"));
            o.add("evaluate_date", a.get("createdate"));
            o.addProperty("patient_name", Beans.patientName(p));
            o.addProperty("patient_sex", Store.str(p, "patient_sex"));
            o.add("patient_birthday", p.get("patient_birthday"));
            o.addProperty("patient_tel", Store.str(p, "user_telephone"));
            return o;
        });
        r.add("G", "api3/v1/question/getQuestionList/{}", req -> {
            JsonObject scale = req.store.find("scales", "module", req.intArg(0));
            if (scale == null) {
                throw Req.notFound("量表");
            }
            return scale.has("questions") ? scale.getAsJsonArray("questions") : new JsonArray();
        });

        // visit records of a case record
        r.add("G", "api3/v1/treatment/getListByDoctor", req -> {
            int databaseId = req.needInt("database_id");
            if (Beans.byDatabaseId(req.store, databaseId) == null) {
                throw Req.notFound("病历");
            }
            return Store.toArray(Store.page(visits(req.store, databaseId), "trmtchief_date", null, 0));
        });
        r.add("G", "api3/v1/doctor/addParkinsondbTrmt", req -> {
            int databaseId = req.needInt("user_id");
            JsonObject[] pr = Beans.byDatabaseId(req.store, databaseId);
            if (pr == null) {
                throw Req.notFound("病历");
            }
            JsonObject v = new JsonObject();
            v.addProperty("trmtchief_id", req.store.nextId("visits", "trmtchief_id"));
            v.addProperty("user_id", databaseId);
            v.addProperty("createdate", System.currentTimeMillis());
            v.addProperty("createuserid", Store.integer(AccountApi.self(req), "doctor_id", 0));
            v.addProperty("trmtchief_status", 0);
            v.addProperty("archived", false);
            setVisit(req, v, pr);
            req.store.array("visits").add(v);
            return AccountApi.ok();
        });
        r.add("G", "api3/v1/doctor/updateParkinsondbTrmt", req -> {
            JsonObject v = visit(req);
            if (Store.bool(v, "archived")) {
                throw new Router.ApiError(1701, "已归档的就诊记录不能修改");
            }
            setVisit(req, v, Beans.byDatabaseId(req.store, Store.integer(v, "user_id", 0)));
            v.addProperty("updatedate", System.currentTimeMillis());
            return AccountApi.ok();
        });
        r.add("G", "api3/v1/doctor/archivedParkinsondbTrmt", req -> {
            JsonObject v = visit(req);
            v.addProperty("archived", true);
            v.addProperty("trmtchief_status", 1);
            return AccountApi.ok();
        });
        r.add("G", "api3/v1/doctor/deleteParkinsondbTrmt", req -> {
            JsonObject v = visit(req);
            if (Store.bool(v, "archived")) {
                throw new Router.ApiError(1702, "已归档的就诊记录不能删除");
            }
            req.store.remove("visits", "trmtchief_id", Store.integer(v, "trmtchief_id", 0));
            return AccountApi.ok();
        });

        // case records
        r.add("G", "api3/v1/caseHistory/medicalRecord/list", req -> {
            String doctorId = req.need("doctor_id");
            JsonArray out = new JsonArray();
            for (JsonObject p : req.store.list("patients")) {
                JsonObject record = Beans.record(p, doctorId);
                if (record != null && Store.matches(p, req.str("search_word"), "patient_name", "user_telephone", "patient_idcardnum")) {
                    out.add(visitPatient(p, record));
                }
            }
            return out;
        });
        r.add("G", "api3/v1/caseHistory/filterByPatientInfo", req -> {
            String name = req.str("name") != null ? req.str("name") : req.str("user_name");
            String idcard = req.str("idcard") != null ? req.str("idcard") : req.str("user_idcardnum");
            String tel = req.str("tel") != null ? req.str("tel") : req.str("user_tel");
            String doctorId = req.str("doctor_id");
            JsonArray out = new JsonArray();
            for (JsonObject p : req.store.list("patients")) {
                if ((name == null || name.equals(Store.str(p, "patient_name"))) && (idcard == null || idcard.equals(Store.str(p, "patient_idcardnum")))
                        && (tel == null || tel.equals(Store.str(p, "user_telephone")))) {
                    for (JsonObject record : Store.objects(p.getAsJsonArray("records"))) {
                        if (doctorId == null || doctorId.equals(Store.str(record, "doctor_id"))) {
                            out.add(visitPatient(p, record));
                        }
                    }
                }
            }
            return out;
        });
        r.add("G", "api3/v1/caseHistory/createAndRelate", req -> {
            boolean had = hasRecords(PatientApi.patient(req, req.need("patient_id")));
            return createBean(createRecord(req)[0], had);
        });
        r.add("G", "api3/v1/caseHistory/createWithoutRelate", req -> {
            JsonObject[] created = createRecord(req);
            return visitPatient(created[0], created[1]);
        });
        r.add("G", "api3/v1/caseHistory/delete", req -> {
            JsonObject[] pr = Beans.byDatabaseId(req.store, req.needInt("database_id"));
            if (pr == null) {
                throw Req.notFound("病历");
            }
            removeRecord(pr[0], pr[1]);
            return AccountApi.ok();
        });
        r.add("G", "api3/v1/caseHistory/electronic/case/info", req -> {
            int databaseId = req.needInt("database_id");
            JsonObject[] pr = Beans.byDatabaseId(req.store, databaseId);
            if (pr == null) {
                throw Req.notFound("病历");
            }
            JsonObject o = new JsonObject();
            o.add("medical_record_response", visitPatient(pr[0], pr[1]));
            o.add("from_external_scale", new JsonArray());
            o.add("from_oneself_scale", new JsonArray());
            JsonArray scales = new JsonArray();
            for (JsonObject a : Store.page(req.store.where("answers", a -> Store.str(pr[0], "patient_id").equals(Store.str(a, "patient_id"))
                    && !Store.bool(req.store.find("scales", "module", Store.str(a, "module")), "legacy")), "createdate", null, 0)) {
                JsonObject x = Store.pick(a, "id", "module", "createdate", "score_detail", "total_score", "score", "degree");
                x.add("scale_record_id", a.get("id"));
                x.addProperty("isSelect", false);
                scales.add(x);
            }
            o.add("asses_list", scales);
            JsonArray images = new JsonArray();
            for (JsonObject pic : req.store.where("pictures", x -> Store.str(pr[0], "patient_id").equals(Store.str(x, "patient_id")))) {
                JsonObject doctor = req.store.doctor(Store.str(pic, "doctor_id"));
                JsonObject x = new JsonObject();
                x.addProperty("user_id", Store.integer(pr[0], "user_real_id", 0));
                x.addProperty("physician_id", Store.integer(doctor, "doctor_real_id", 0));
                x.addProperty("resource_path", Store.str(pic, "file_src"));
                x.addProperty("resource_type", "1");
                x.addProperty("resource_description", Store.str(pic, "message"));
                x.addProperty("resource_name", Store.str(pic, "file_src").substring(Store.str(pic, "file_src").lastIndexOf('/') + 1));
                x.addProperty("photograph_time", Beans.format(Beans.time(pic, "picture_date"), "yyyy-MM-dd"));
                x.addProperty("resource_id", Store.integer(pic, "id", 0));
                x.addProperty("isSelect", false);
                x.addProperty("from_doctor_id", Store.integer(doctor, "doctor_id", 0));
                x.addProperty("from_doctor_name", Store.str(doctor, "name"));
                images.add(x);
            }
            o.add("image_data_list", images);
            o.add("visit_record_list", Store.toArray(Store.page(visits(req.store, databaseId), "trmtchief_date", null, 0)));
            o.add("preoperative_screening_list", new JsonArray());
            o.add("operation_records", new JsonArray());
            return o;
        });

        // remote-control reports
        r.add("T", "pins-soft-api/v1/remoteCtrlRecord/getRecordList", req -> {
            JsonObject p = req.store.patientByRealId(req.needInt("user_id"));
            JsonObject d = req.store.doctorByRealId(req.needInt("doctor_real_id"));
            if (p == null || d == null) {
                throw Req.notFound(p == null ? "患者" : "医生");
            }
            return remoteRecords(req, req.store.where("remote_records", x -> Store.str(p, "patient_id").equals(Store.str(x, "patient_id"))
                    && Store.str(d, "doctor_id").equals(Store.str(x, "doctor_id"))));
        });
        r.add("T", "pins-soft-api/v1/remoteCtrlRecord/assistant/getRecordList", req -> {
            JsonObject p = req.store.patientByRealId(req.needInt("real_id"));
            if (p == null) {
                throw Req.notFound("患者");
            }
            String assistant = req.str("assistant_id") == null ? req.userId() : req.str("assistant_id");
            return remoteRecords(req, req.store.where("remote_records", x -> Store.str(p, "patient_id").equals(Store.str(x, "patient_id"))
                    && Beans.servedBy(req.store.doctor(Store.str(x, "doctor_id")), assistant)));
        });
        r.add("T", "pins-soft-api/v1/remoteCtrlRecord/getMedicineHistory/{}", req -> {
            JsonObject x = req.store.find("remote_records", "trmtchief_id", req.arg(0));
            if (x == null) {
                throw Req.notFound("程控记录");
            }
            return x.has("medicines") ? x.getAsJsonArray("medicines") : new JsonArray();
        });
        r.add("P", "api/parser/getTeleReport", req -> new Router.Raw(Telemetry.report(req.str("rawdata"))));

        r.add("G", "api3/v1/scale/getRecordSize", RecordApi::recordSize);
        r.add("G", "api3/v1/diary/getSignList", RecordApi::signList);
        r.add("G", "api3/v1/caseHistory/setDatebaseId", RecordApi::bindRecord);
        r.add("G", "api3/v1/caseHistory/deleteDatebaseId", RecordApi::unbindRecord);
        r.add("G", "api3/v1/caseHistory/createParkinsondbPatient", RecordApi::createRecordForPatient);
        r.add("G", "api3/v1/picture/getDoctorPicture", RecordApi::doctorPictures);
        r.add("G", "api3/v1/picture/addDoctorPicture", RecordApi::addDoctorPictures);

        // pictures uploaded by the patient
        r.add("G", "api3/v1/picture/getPatientPicture/{}", req -> {
            String patientId = req.arg(0);
            PatientApi.patient(req, patientId);
            return pictures(req.store, patientId, null);
        });
    }

    // ---- legacy patient hub: scale counts, sign curve, binding case records, doctor pictures

    private static final int[] LEGACY_MODULES = {201, 203, 204, 205, 206, 207, 208, 209};

    /** Map of module code to number of answers, for every legacy scale module. */
    static Object recordSize(Req req) {
        String patientId = req.need("user_id");
        PatientApi.patient(req, patientId);
        JsonObject o = new JsonObject();
        for (int module : LEGACY_MODULES) {
            o.addProperty(String.valueOf(module), answers(req.store, patientId, module).size());
        }
        return o;
    }

    /** SignBean: the patient's post-operative improvement marks, older than createDate. */
    static Object signList(Req req) {
        String patientId = req.need("patient_id");
        PatientApi.patient(req, patientId);
        List<JsonObject> list = req.store.where("signs", x -> patientId.equals(Store.str(x, "patient_id")));
        JsonArray out = new JsonArray();
        for (JsonObject x : Store.page(list, "createdate", req.cursor("createDate", "createdate"), req.size())) {
            out.add(Store.pick(x, "id", "sign_type", "createdate", "sign_mind"));
        }
        return out;
    }

    /** Binds the case record database_id to the patient; answers CreateBean. */
    static Object bindRecord(Req req) {
        JsonObject p = PatientApi.patient(req, req.need("patient_id"));
        JsonObject[] pr = Beans.byDatabaseId(req.store, req.needInt("database_id"));
        if (pr == null) {
            throw Req.notFound("病历");
        }
        if (pr[0] != p) {
            JsonObject mine = Beans.record(p, Store.str(pr[1], "doctor_id"));
            if (mine != null) {
                throw new Router.ApiError(1801, "该患者已关联此医生的电子病历");
            }
            removeRecord(pr[0], pr[1]);
            p.getAsJsonArray("records").add(pr[1]);
        }
        return createBean(p, true);
    }

    static boolean hasRecords(JsonObject p) {
        return p.has("records") && p.getAsJsonArray("records").size() > 0;
    }

    /** CreateBean: whether the patient had a case record before, and the doctor of the first one. */
    static JsonObject createBean(JsonObject p, boolean had) {
        JsonObject first = null;
        for (JsonObject record : Store.objects(p.getAsJsonArray("records"))) {
            if (first == null || Beans.time(record, "createdate") < Beans.time(first, "createdate")) {
                first = record;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("is_belong_tag", had);
        o.addProperty("belong_doctor_id", Store.str(first, "doctor_id"));
        return o;
    }

    /** Unlinks the patient's case record with the doctor. */
    static Object unbindRecord(Req req) {
        JsonObject p = PatientApi.patient(req, req.need("patient_id"));
        JsonObject record = Beans.record(p, req.need("doctor_id"));
        if (record == null) {
            throw Req.notFound("病历");
        }
        removeRecord(p, record);
        return AccountApi.ok();
    }

    /** Creates the patient's case record with the doctor; answers CreateBean. */
    static Object createRecordForPatient(Req req) {
        if (req.has("patient_name") && !req.has("user_name")) {
            req.body.addProperty("user_name", req.str("patient_name"));
        }
        boolean had = hasRecords(PatientApi.patient(req, req.need("patient_id")));
        return createBean(createRecord(req)[0], had);
    }

    static Object doctorPictures(Req req) {
        JsonObject p = req.store.patientByRealId(req.needInt("patient_real_id"));
        if (p == null) {
            throw Req.notFound("患者");
        }
        return pictures(req.store, Store.str(p, "patient_id"), req.need("doctor_id"));
    }

    /** Stores pictures a doctor took: files is a JSON list of {src, message}. */
    static Object addDoctorPictures(Req req) {
        JsonObject p = req.store.patientByRealId(req.needInt("patient_real_id"));
        String doctorId = req.need("doctor_id");
        if (p == null) {
            throw Req.notFound("患者");
        }
        JsonArray files;
        try {
            files = com.google.gson.JsonParser.parseString(req.need("files")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new Router.ApiError(400, "图片参数错误");
        }
        if (files.size() == 0) {
            throw new Router.ApiError(400, "请选择图片");
        }
        long now = System.currentTimeMillis();
        for (JsonObject f : Store.objects(files)) {
            JsonObject x = new JsonObject();
            x.addProperty("id", req.store.nextId("pictures", "id"));
            x.addProperty("patient_id", Store.str(p, "patient_id"));
            x.addProperty("doctor_id", doctorId);
            x.addProperty("picture_date", now);
            x.addProperty("file_src", Store.str(f, "src"));
            x.addProperty("picture_type", 1);
            x.addProperty("message", Store.str(f, "message"));
            x.addProperty("createdate", now);
            x.addProperty("createuserid", doctorId);
            req.store.array("pictures").add(x);
        }
        return AccountApi.ok();
    }

    // ---- diaries

    /** Start of the day named by the first key present (epoch ms), today when none. */
    private static long dayOf(Req req, String... keys) {
        for (String key : keys) {
            Long v = req.lng(key);
            if (v != null && v > 0) {
                return Store.startOfDay(v);
            }
        }
        return Store.startOfDay(System.currentTimeMillis());
    }

    private static JsonObject diaryDay(Req req, String name, String patientId, long day) {
        PatientApi.patient(req, patientId);
        for (JsonObject d : req.store.list(name)) {
            if (patientId.equals(Store.str(d, "patient_id")) && Store.startOfDay(Beans.time(d, "date")) == day) {
                return d;
            }
        }
        return null;
    }

    private static final String[] SYMPTOM_KEYS = {"jz", "zc", "ydch", "btza", "fl", "yd"};

    /** DbsRecordBean: the day's chart, computed from its diary events. */
    private static JsonObject dbsChart(JsonObject day) {
        JsonObject o = new JsonObject();
        o.addProperty("diary_is_exist", day != null);
        JsonArray medicines = new JsonArray();
        JsonArray meals = new JsonArray();
        List<String> medicineTimes = new ArrayList<>();
        List<String> mealTimes = new ArrayList<>();
        if (day != null) {
            for (JsonObject e : Store.objects(day.getAsJsonArray("events"))) {
                int category = Store.integer(e, "category", 0);
                if (category == 4) {
                    medicines.add(Store.pick(e, "eventTime", "eventInfo", "category", "categoryName"));
                    medicineTimes.add(Store.str(e, "eventTime"));
                } else if (category == 2) {
                    meals.add(Store.pick(e, "eventInfo", "eventTime", "category", "categoryName"));
                    mealTimes.add(Store.str(e, "eventTime"));
                }
            }
        }
        o.add("medicine_list", medicines);
        o.add("eating_list", meals);
        JsonArray pairs = new JsonArray();
        for (String medicine : medicineTimes) {
            String nearest = null;
            int best = Integer.MAX_VALUE;
            for (String meal : mealTimes) {
                int gap = Math.abs(minutes(meal) - minutes(medicine));
                if (gap < best) {
                    best = gap;
                    nearest = meal;
                }
            }
            if (nearest != null) {
                int gap = minutes(medicine) - minutes(nearest);
                JsonObject pair = new JsonObject();
                pair.addProperty("eat_time", nearest);
                pair.addProperty("medicine_time", medicine);
                pair.addProperty("time_sub", (gap < 0 ? "餐前" : "餐后") + Math.abs(gap) + "分钟");
                pairs.add(pair);
            }
        }
        o.add("medicine_eat_sub", pairs);
        JsonObject onoff = day == null ? null : day.getAsJsonObject("onoff");
        JsonObject symptoms = day == null ? null : day.getAsJsonObject("symptoms");
        for (String key : SYMPTOM_KEYS) {
            o.add("onoff_list_" + key, onoff != null && onoff.has(key) ? onoff.get(key) : new JsonArray());
            o.add("symptom_list_" + key, symptoms != null && symptoms.has(key) ? symptoms.get(key) : new JsonArray());
        }
        return o;
    }

    private static int minutes(String hhmm) {
        String[] parts = hhmm.split(":");
        return Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
    }

    /** VNSListData: one line per diary entry, newest day first. */
    private static Object allVns(Req req) {
        String patientId = req.need("user_id");
        PatientApi.patient(req, patientId);
        JsonArray out = new JsonArray();
        for (JsonObject day : Store.page(req.store.where("vns_diaries", d -> patientId.equals(Store.str(d, "patient_id"))), "date", null, 0)) {
            JsonArray effects = day.getAsJsonArray("effects");
            JsonArray medicines = day.getAsJsonArray("medicines");
            JsonArray notes = day.getAsJsonArray("notes");
            long date = Beans.time(day, "date");
            JsonObject o = new JsonObject();
            o.addProperty("date_format_year", Beans.format(date, "yyyy"));
            o.addProperty("event_date_all", date);
            o.addProperty("effect_number", effects == null ? 0 : effects.size());
            o.addProperty("medicine_number", medicines == null ? 0 : medicines.size());
            if (effects != null && effects.size() > 0) {
                o.addProperty("type", 101);
                o.addProperty("show_text_str", Store.str(effects.get(0).getAsJsonObject(), "show_text_str"));
            } else if (notes != null && notes.size() > 0) {
                o.addProperty("type", 102);
                o.addProperty("note", Store.str(notes.get(0).getAsJsonObject(), "note"));
            } else if (medicines != null && medicines.size() > 0) {
                o.addProperty("type", 103);
                o.addProperty("name", Store.str(medicines.get(0).getAsJsonObject(), "name"));
                o.addProperty("amount", Store.integer(medicines.get(0).getAsJsonObject(), "amount", 0));
            } else {
                o.addProperty("type", 0);
            }
            for (String key : new String[]{"show_text_str", "note", "name"}) {
                if (!o.has(key)) {
                    o.addProperty(key, "");
                }
            }
            if (!o.has("amount")) {
                o.addProperty("amount", 0);
            }
            out.add(o);
        }
        return out;
    }

    // ---- scales

    static List<JsonObject> answers(Store store, String patientId, int module) {
        return store.where("answers", a -> patientId.equals(Store.str(a, "patient_id")) && Store.integer(a, "module", 0) == module);
    }

    // ---- visits and case records

    static List<JsonObject> visits(Store store, int databaseId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : store.where("visits", v -> Store.integer(v, "user_id", 0) == databaseId)) {
            JsonObject[] pr = Beans.byDatabaseId(store, databaseId);
            JsonObject doctor = store.doctor(Store.str(v, "trmtchief_doctorid"));
            JsonObject o = v.deepCopy();
            o.addProperty("doctor_name", Store.str(doctor, "name"));
            o.addProperty("hospital_name", Store.str(doctor, "hospital_name"));
            o.addProperty("trmtchief_hospitalid", Store.integer(doctor, "hospital_id", 0));
            o.addProperty("user_name", Beans.patientName(pr[0]));
            o.addProperty("user_sex", Store.str(pr[0], "patient_sex"));
            o.addProperty("user_birthday", Beans.format(Beans.time(pr[0], "patient_birthday"), "yyyy-MM-dd HH:mm:ss"));
            o.addProperty("user_idtype", Store.str(pr[0], "patient_idtype"));
            o.addProperty("user_idcardnum", Store.str(pr[0], "patient_idcardnum"));
            o.addProperty("user_province", Store.str(pr[0], "contact_province"));
            o.addProperty("user_city", Store.str(pr[0], "contact_city"));
            out.add(o);
        }
        return out;
    }

    private static JsonObject visit(Req req) {
        JsonObject v = req.store.find("visits", "trmtchief_id", req.needInt("trmtchief_id"));
        if (v == null) {
            throw Req.notFound("就诊记录");
        }
        return v;
    }

    private static void setVisit(Req req, JsonObject v, JsonObject[] pr) {
        for (String key : new String[]{"trmtchief_type", "trmtchief_type2", "trmtchief_zhusu", "trmtchief_detail",
                "trmtchief_yizhu", "trmtchief_note", "trmtchief_isfirst"}) {
            if (req.body.has(key)) {
                v.addProperty(key, req.str(key));
            }
        }
        if (req.lng("trmtchief_date") != null) {
            v.addProperty("trmtchief_date", req.lng("trmtchief_date"));
        } else if (!v.has("trmtchief_date")) {
            v.addProperty("trmtchief_date", System.currentTimeMillis());
        }
        String doctorId = req.str("trmtchief_doctorid") != null ? req.str("trmtchief_doctorid")
                : v.has("trmtchief_doctorid") ? Store.str(v, "trmtchief_doctorid") : Store.str(pr[1], "doctor_id");
        if (req.store.doctor(doctorId) == null) {
            throw Req.notFound("医生");
        }
        v.addProperty("trmtchief_doctorid", Integer.parseInt(doctorId));
        if (Store.str(v, "trmtchief_zhusu") == null || Store.str(v, "trmtchief_zhusu").isEmpty()) {
            throw new Router.ApiError(400, "请填写主诉");
        }
        v.addProperty("updateuserid", Store.integer(AccountApi.self(req), "doctor_id", 0));
    }

    /** VisitPatient: a case record with the patient's data. */
    static JsonObject visitPatient(JsonObject p, JsonObject record) {
        JsonObject o = new JsonObject();
        int databaseId = Store.integer(record, "database_id", 0);
        o.addProperty("database_id", databaseId);
        o.addProperty("database_idX", databaseId);
        o.addProperty("id", databaseId);
        o.addProperty("idX", databaseId);
        o.addProperty("name", Beans.patientName(p));
        o.addProperty("nameX", Beans.patientName(p));
        o.addProperty("user_name", Beans.patientName(p));
        o.addProperty("sex", Store.str(p, "patient_sex"));
        o.addProperty("sexX", Store.str(p, "patient_sex"));
        o.addProperty("user_sex", Store.str(p, "patient_sex"));
        o.add("birthday", p.get("patient_birthday"));
        o.add("birthdayX", p.get("patient_birthday"));
        o.add("user_birthday", p.get("patient_birthday"));
        o.addProperty("idcard", Store.str(p, "patient_idcardnum"));
        o.addProperty("idcardX", Store.str(p, "patient_idcardnum"));
        o.addProperty("user_idcardnum", Store.str(p, "patient_idcardnum"));
        o.addProperty("user_idtype", Store.str(p, "patient_idtype"));
        o.addProperty("user_idtypeX", Store.str(p, "patient_idtype"));
        o.addProperty("patient_tel", Store.str(p, "user_telephone"));
        o.addProperty("user_tel", Store.str(p, "user_telephone"));
        o.addProperty("user_telX", Store.str(p, "user_telephone"));
        o.addProperty("patient_id", Store.str(p, "patient_id"));
        o.addProperty("user_id", Store.integer(p, "user_real_id", 0));
        o.addProperty("province", Store.str(p, "contact_province"));
        o.addProperty("user_province", Store.str(p, "contact_province"));
        o.addProperty("city", Store.str(p, "contact_city"));
        o.addProperty("user_city", Store.str(p, "contact_city"));
        o.addProperty("area", Store.str(p, "contact_area"));
        o.addProperty("user_communicationaddr", Store.str(p, "contact_address"));
        o.addProperty("user_communicationaddrX", Store.str(p, "contact_address"));
        o.addProperty("user_disease", Store.str(p, "user_disease"));
        o.addProperty("user_diseaseX", Store.str(p, "user_disease"));
        o.addProperty("user_height", Store.str(p, "patient_height"));
        o.addProperty("user_weight", Store.str(p, "patient_weight"));
        o.addProperty("disease_time", Beans.diseaseTime(p));
        Integer year = Store.str(p, "disease_date") == null ? null : Integer.valueOf(Store.str(p, "disease_date"));
        o.addProperty("disease_date", year);
        o.addProperty("disease_dateX", Store.str(p, "disease_date"));
        o.addProperty("from_doctor_id", Store.integer(record, "doctor_id", 0));
        o.addProperty("belong_id", Store.integer(record, "doctor_id", 0));
        o.addProperty("belong_idX", Store.integer(record, "doctor_id", 0));
        o.add("belong_time", record.get("createdate"));
        o.addProperty("belong_timeX", Beans.time(record, "createdate"));
        o.addProperty("createdate", Beans.time(record, "createdate"));
        o.addProperty("updatedate", Beans.time(record, "createdate"));
        o.addProperty("operation_record", Store.bool(record, "remote_control") ? 1 : 0);
        return o;
    }

    /** A new case record for a patient with a doctor (or the existing one). */
    private static JsonObject[] createRecord(Req req) {
        String doctorId = req.need("doctor_id");
        if (req.store.doctor(doctorId) == null) {
            throw Req.notFound("医生");
        }
        JsonObject p = PatientApi.patient(req, req.need("patient_id"));
        JsonObject existing = Beans.record(p, doctorId);
        if (existing != null) {
            return new JsonObject[]{p, existing};
        }
        for (String key : new String[]{"user_name:patient_name", "user_sex:patient_sex", "user_idtype:patient_idtype",
                "user_idcardnum:patient_idcardnum", "user_tel:user_telephone"}) {
            String[] kv = key.split(":");
            if (req.has(kv[0])) {
                p.addProperty(kv[1], req.str(kv[0]));
            }
        }
        if (req.lng("user_birthday") != null) {
            p.addProperty("patient_birthday", req.lng("user_birthday"));
        }
        if (req.has("disease_date")) {
            p.addProperty("disease_date", req.str("disease_date"));
        }
        if (req.has("user_disease") && !req.str("user_disease").isEmpty()) {
            String disease = req.str("user_disease");
            p.addProperty("user_disease", disease.startsWith("[") ? disease : Router.GSON.toJson(new String[]{disease}));
        }
        int max = 0;
        for (JsonObject q : req.store.list("patients")) {
            for (JsonObject rec : Store.objects(q.has("records") ? q.getAsJsonArray("records") : new JsonArray())) {
                max = Math.max(max, Store.integer(rec, "database_id", 0));
            }
        }
        JsonObject record = new JsonObject();
        record.addProperty("doctor_id", doctorId);
        record.addProperty("database_id", max + 1);
        record.addProperty("createdate", System.currentTimeMillis());
        record.addProperty("my_create", true);
        record.addProperty("attention", 0);
        record.addProperty("remote_control", false);
        record.addProperty("programmer", false);
        if (!p.has("records")) {
            p.add("records", new JsonArray());
        }
        p.getAsJsonArray("records").add(record);
        return new JsonObject[]{p, record};
    }

    static void removeRecord(JsonObject p, JsonObject record) {
        JsonArray records = p.getAsJsonArray("records");
        for (int i = 0; i < records.size(); i++) {
            if (records.get(i) == record) {
                records.remove(i);
                return;
            }
        }
    }

    // ---- remote-control reports

    private static Object remoteRecords(Req req, List<JsonObject> list) {
        JsonArray out = new JsonArray();
        for (JsonObject x : Store.page(list, "createdate", req.cursor("createdate", "createDate"), req.size())) {
            JsonObject p = req.store.patient(Store.str(x, "patient_id"));
            JsonObject d = req.store.doctor(Store.str(x, "doctor_id"));
            JsonObject o = Store.pick(x, "trmtchief_id", "trmtchief_date", "trmtchief_zhusu", "trmtchief_detail",
                    "trmtchief_yizhu", "tele_result", "adjusting_medicine", "doctor_id", "createdate");
            o.addProperty("hospital_name", Store.str(d, "hospital_name"));
            o.addProperty("doctor_name", Store.str(d, "name"));
            o.addProperty("patient_name", Beans.patientName(p));
            o.addProperty("patient_birthday", Beans.format(Beans.time(p, "patient_birthday"), "yyyy-MM-dd"));
            o.addProperty("patient_sex", "男".equals(Store.str(p, "patient_sex")) ? "M" : "F");
            out.add(o);
        }
        return out;
    }

    // ---- pictures

    /** PictureBean of the patient: uploaded by the patient (doctorId null) or by that doctor. */
    static JsonArray pictures(Store store, String patientId, String doctorId) {
        List<JsonObject> list = store.where("pictures", x -> patientId.equals(Store.str(x, "patient_id"))
                && (doctorId == null ? !x.has("doctor_id") : doctorId.equals(Store.str(x, "doctor_id"))));
        JsonArray out = new JsonArray();
        for (JsonObject x : Store.page(list, "createdate", null, 0)) {
            out.add(Store.pick(x, "id", "patient_id", "picture_date", "file_src", "picture_type", "message", "createdate",
                    "createuserid"));
        }
        return out;
    }
}
