// Backend stand-in: the telemetry parser of the tele host (getTeleReport). It decodes the stimulator
// bytes that the seeded remote-control reports carry (this stand-in's own layout, below) into the
// parameter tree the app's PulserDetailView shows.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Layout: [0] 0x5A, [1] model (1/5/6 one electrode, 2/3/7/8 two), [2..5] serial number
 * (big-endian), [6] stimulation on (1) / off (0), then per electrode 7 bytes: polarity index,
 * amplitude (0.1 V), pulse width (10 µs), rate (5 Hz), amplitude limit (0.1 V), target index,
 * contact index; then 3 bytes: cycling, soft start, day cycle (0 off, otherwise minutes on).
 */
final class Telemetry {
    private static final String[] POLARITY = {"0-3+", "1-2+", "C+1-", "C+2-", "0-C+", "3-C+"};
    private static final String[] TARGET = {"丘脑底核(STN)", "苍白球内侧部(GPi)", "丘脑腹中间核(Vim)"};
    private static final String[] CONTACT = {"左侧", "右侧"};

    private Telemetry() {
    }

    /** TeleReportBean for rawdata = "[[b0,b1,...]]". */
    static JsonObject report(String rawdata) {
        JsonObject out = new JsonObject();
        int[] b;
        try {
            JsonArray rows = JsonParser.parseString(rawdata).getAsJsonArray();
            JsonArray row = rows.get(0).getAsJsonArray();
            b = new int[row.size()];
            for (int i = 0; i < b.length; i++) {
                b[i] = row.get(i).getAsInt() & 0xff;
            }
        } catch (RuntimeException e) {
            return fail(out, 400, "遥测数据格式错误");
        }
        if (b.length < 7 || b[0] != 0x5A) {
            return fail(out, 400, "遥测数据格式错误");
        }
        int model = b[1];
        int electrodes = model == 1 || model == 5 || model == 6 ? 1 : model == 2 || model == 3 || model == 7 || model == 8 ? 2 : 0;
        if (electrodes == 0) {
            return fail(out, 415, "暂不支持该型号的遥测解析");
        }
        if (b.length < 7 + electrodes * 7 + 3) {
            return fail(out, 400, "遥测数据不完整");
        }
        JsonObject tree = new JsonObject();
        tree.add("model", item("型号", "G10" + electrodes + "-" + model, model));
        long serial = ((long) b[2] << 24) | (b[3] << 16) | (b[4] << 8) | b[5];
        tree.add("sn", item("序列号", String.format("SN%08d", serial), (int) (serial & 0x7fffffff)));
        tree.add("stim_onoff", item("刺激", b[6] != 0 ? "开启" : "关闭", b[6] != 0 ? 1 : 0));
        JsonArray params = new JsonArray();
        for (int e = 0; e < electrodes; e++) {
            int o = 7 + e * 7;
            JsonObject p = new JsonObject();
            p.add("polarity", item("极性", POLARITY[b[o] % POLARITY.length], b[o]));
            p.add("amp", item("幅度", String.format("%.1fV", b[o + 1] / 10.0), b[o + 1]));
            p.add("pw", item("脉宽", (b[o + 2] * 10) + "μs", b[o + 2]));
            p.add("freq", item("频率", (b[o + 3] * 5) + "Hz", b[o + 3]));
            p.add("amp_range", item("幅度范围", String.format("0-%.1fV", b[o + 4] / 10.0), b[o + 4]));
            p.add("pw_range", item("脉宽范围", "60-450μs", 0));
            p.add("freq_range", item("频率范围", "2-250Hz", 0));
            p.add("cure_area", item("治疗靶点", TARGET[b[o + 5] % TARGET.length], b[o + 5]));
            p.add("imp_target", item("植入位置", CONTACT[b[o + 6] % CONTACT.length], b[o + 6]));
            params.add(p);
        }
        JsonObject stim = new JsonObject();
        stim.addProperty("name", "刺激参数");
        stim.add("parser", params);
        stim.addProperty("origin", electrodes);
        tree.add("stim_param", stim);
        int f = 7 + electrodes * 7;
        tree.add("cycle", function("循环刺激", b[f], "开 " + b[f] + " 分钟 / 关 " + (b[f] * 2) + " 分钟"));
        tree.add("softstart", function("软启动", b[f + 1], "启动时间 " + b[f + 1] + " 秒"));
        tree.add("daycycle", function("昼夜模式", b[f + 2], "夜间 22:00-06:00 幅度降至 " + (100 - b[f + 2]) + "%"));
        out.addProperty("result_code", 200);
        out.addProperty("result_msg", "success");
        out.addProperty("result_body", "\"" + tree + "\"");
        return out;
    }

    private static JsonObject fail(JsonObject out, int code, String message) {
        out.addProperty("result_code", code);
        out.addProperty("result_msg", message);
        out.add("result_body", null);
        return out;
    }

    private static JsonObject item(String name, String parser, int origin) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("parser", parser);
        o.addProperty("origin", origin);
        return o;
    }

    private static JsonElement function(String name, int value, String info) {
        return value == 0 ? item(name, "未启用", 0) : item(name, info, value);
    }
}
