// Backend stand-in: the in-memory state, seeded from data.json on each start, and small helpers
// over its JSON records.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Store {
    /** A logged-in account: the token the login answered and the account's user id. */
    static final class Session {
        final String token;
        final String userId;
        final JsonObject account;

        Session(String token, String userId, JsonObject account) {
            this.token = token;
            this.userId = userId;
            this.account = account;
        }
    }

    final JsonObject root;
    private final Map<String, Session> sessions = new HashMap<>();

    private Store(JsonObject root) {
        this.root = root;
    }

    static Store load(String path) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        JsonObject root = JsonParser.parseString(text).getAsJsonObject();
        return new Store(resolveDates(root).getAsJsonObject());
    }

    // ---- sessions

    Session login(JsonObject account) {
        String token = "stub-" + UUID.randomUUID().toString().replace("-", "");
        Session session = new Session(token, str(account, "doctor_id"), account);
        sessions.put(token, session);
        return session;
    }

    void logout(Session session) {
        if (session != null) {
            sessions.remove(session.token);
        }
    }

    Session session(String authorization) {
        return authorization == null ? null : sessions.get(authorization.trim());
    }

    // ---- records

    JsonArray array(String name) {
        JsonElement element = root.get(name);
        if (element == null || !element.isJsonArray()) {
            JsonArray array = new JsonArray();
            root.add(name, array);
            return array;
        }
        return element.getAsJsonArray();
    }

    JsonObject object(String name) {
        JsonElement element = root.get(name);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    List<JsonObject> list(String name) {
        return objects(array(name));
    }

    List<JsonObject> where(String name, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list(name)) {
            if (test.test(o)) {
                out.add(o);
            }
        }
        return out;
    }

    /** The first record whose field equals value (compared as text), or null. */
    JsonObject find(String name, String field, Object value) {
        if (value == null) {
            return null;
        }
        String wanted = String.valueOf(value);
        for (JsonObject o : list(name)) {
            String v = str(o, field);
            if (wanted.equals(v)) {
                return o;
            }
        }
        return null;
    }

    boolean remove(String name, String field, Object value) {
        JsonArray array = array(name);
        for (int i = 0; i < array.size(); i++) {
            JsonElement e = array.get(i);
            if (e.isJsonObject() && String.valueOf(value).equals(str(e.getAsJsonObject(), field))) {
                array.remove(i);
                return true;
            }
        }
        return false;
    }

    /** One above the highest int value of field in the named list (at least 1). */
    int nextId(String name, String field) {
        int max = 0;
        for (JsonObject o : list(name)) {
            Long v = lng(o, field);
            if (v != null && v > max) {
                max = v.intValue();
            }
        }
        return max + 1;
    }

    JsonObject doctor(String doctorId) {
        return find("doctors", "doctor_id", doctorId);
    }

    JsonObject doctorByRealId(Object realId) {
        return find("doctors", "doctor_real_id", realId);
    }

    JsonObject patient(String patientId) {
        return find("patients", "patient_id", patientId);
    }

    JsonObject patientByRealId(Object realId) {
        return find("patients", "user_real_id", realId);
    }

    // ---- JSON helpers

    static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array) {
            if (e.isJsonObject()) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static Long lng(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) {
            return null;
        }
        try {
            return e.getAsJsonPrimitive().isNumber() ? (Long) e.getAsLong() : (Long) (long) Double.parseDouble(e.getAsString());
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    static int integer(JsonObject o, String field, int fallback) {
        Long v = lng(o, field);
        return v == null ? fallback : v.intValue();
    }

    static boolean bool(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) {
            return false;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        return p.isBoolean() ? p.getAsBoolean() : p.isNumber() ? p.getAsInt() != 0 : "true".equals(p.getAsString());
    }

    /** A new object with exactly these fields, each copied from the sources (first that has it) or null. */
    static JsonObject pick(List<JsonObject> sources, String... fields) {
        JsonObject out = new JsonObject();
        for (String field : fields) {
            JsonElement value = JsonNull.INSTANCE;
            for (JsonObject source : sources) {
                if (source != null && source.has(field)) {
                    value = source.get(field).deepCopy();
                    break;
                }
            }
            out.add(field, value);
        }
        return out;
    }

    static JsonObject pick(JsonObject source, String... fields) {
        List<JsonObject> sources = new ArrayList<>();
        sources.add(source);
        return pick(sources, fields);
    }

    /** True when word is empty or one of the fields contains it. */
    static boolean matches(JsonObject o, String word, String... fields) {
        if (word == null || word.trim().isEmpty()) {
            return true;
        }
        for (String field : fields) {
            String v = str(o, field);
            if (v != null && v.contains(word.trim())) {
                return true;
            }
        }
        return false;
    }

    /** Newest first by dateField; only items older than cursor when given; at most size. */
    static List<JsonObject> page(List<JsonObject> items, String dateField, Long cursor, int size) {
        List<JsonObject> sorted = new ArrayList<>(items);
        sorted.sort(Comparator.comparingLong((JsonObject o) -> {
            Long v = lng(o, dateField);
            return v == null ? 0L : v;
        }).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : sorted) {
            Long v = lng(o, dateField);
            if (cursor != null && cursor > 0 && (v == null || v >= cursor)) {
                continue;
            }
            if (size > 0 && out.size() >= size) {
                break;
            }
            out.add(o);
        }
        return out;
    }

    static JsonArray toArray(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        for (JsonObject o : items) {
            array.add(o);
        }
        return array;
    }

    // ---- dates in the data file

    private static final Pattern TEXT = Pattern.compile("@T([+-]?\\d+)d (\\d{1,2}):(\\d{2})");
    private static final Pattern RELATIVE = Pattern.compile("@([+-]?\\d+)d(?: (\\d{1,2}):(\\d{2}))?");
    private static final Pattern MINUTES = Pattern.compile("@([+-]?\\d+)m");
    private static final Pattern ABSOLUTE = Pattern.compile("@(\\d{4})-(\\d{2})-(\\d{2})(?: (\\d{1,2}):(\\d{2}))?");

    /**
     * Strings "@-2d 14:30" (days from today, at that time), "@-30m" (minutes from now) and
     * "@1958-03-12[ 08:00]" become epoch milliseconds, so the seeded data stays current;
     * "@T2d 10:00" becomes the text "yyyy-MM-dd HH:mm" of that day and time.
     */
    static JsonElement resolveDates(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (String key : new ArrayList<>(o.keySet())) {
                o.add(key, resolveDates(o.get(key)));
            }
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, resolveDates(a.get(i)));
            }
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher text = TEXT.matcher(e.getAsString());
            if (text.matches()) {
                LocalDate day = LocalDate.now().plusDays(Long.parseLong(text.group(1)));
                return new JsonPrimitive(String.format("%s %02d:%s", day, Integer.parseInt(text.group(2)), text.group(3)));
            }
            Long ms = dateMacro(e.getAsString());
            return ms == null ? e : new JsonPrimitive(ms);
        }
        return e;
    }

    static Long dateMacro(String s) {
        if (s == null || !s.startsWith("@")) {
            return null;
        }
        ZoneId zone = ZoneId.systemDefault();
        Matcher m = RELATIVE.matcher(s);
        if (m.matches()) {
            LocalDate day = LocalDate.now(zone).plusDays(Long.parseLong(m.group(1)));
            LocalTime time = m.group(2) == null ? LocalTime.of(9, 0)
                    : LocalTime.of(Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
            return LocalDateTime.of(day, time).atZone(zone).toInstant().toEpochMilli();
        }
        m = MINUTES.matcher(s);
        if (m.matches()) {
            return System.currentTimeMillis() + Long.parseLong(m.group(1)) * 60_000L;
        }
        m = ABSOLUTE.matcher(s);
        if (m.matches()) {
            LocalDate day = LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
            LocalTime time = m.group(4) == null ? LocalTime.MIDNIGHT
                    : LocalTime.of(Integer.parseInt(m.group(4)), Integer.parseInt(m.group(5)));
            return LocalDateTime.of(day, time).atZone(zone).toInstant().toEpochMilli();
        }
        return null;
    }

    static long startOfDay(long ms) {
        ZoneId zone = ZoneId.systemDefault();
        return java.time.Instant.ofEpochMilli(ms).atZone(zone).toLocalDate().atStartOfDay(zone).toInstant().toEpochMilli();
    }

    static final long DAY = 24L * 3600 * 1000;
}
