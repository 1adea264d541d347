/*
 * Keeps log records in daily text files. The single instance gets its settings from
 * setLogStorePrinter, setAppConfig and setUserConfig, and every println or putEvent goes through
 * write, which stamps the record with the settings current at that moment. The setters and write
 * all hold the instance lock, so a record never mixes two configurations. Records are dropped
 * until SystemTools.init has stored the Application.
 */
package com.torvitor.base_log.log;

import android.app.Application;

import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.printer.Printer;
import com.torvitor.base_common.utils.SystemTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * An xlog Printer that keeps every record, with the app and user config, in a daily file
 * (yyyy-MM-dd.log) under the app's files directory plus the info's path. One tab-separated line
 * per record: time, level, tag or event, log store, app version, env, user id, user name, extra,
 * message (line breaks written as \n).
 */
public class LogStorePrinter implements Printer {

    private static final LogStorePrinter INSTANCE = new LogStorePrinter();

    /**
     * SimpleDateFormat has mutable state, and these two are only used inside the synchronized
     * write. Both use the device's default time zone, so the day file changes at local midnight.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    private LogRemormInfo info;
    private String version = "";
    private String env = "";
    private String userId = "";
    private String userName = "";
    private String userExtra = "";

    public static LogStorePrinter getInstance() {
        return INSTANCE;
    }

    public synchronized void setLogStorePrinter(LogRemormInfo info) {
        this.info = info;
    }

    public synchronized void setAppConfig(String version, String env) {
        this.version = version;
        this.env = env;
    }

    public synchronized void setUserConfig(String userId, String name, String extra) {
        this.userId = userId;
        this.userName = name;
        this.userExtra = extra;
    }

    @Override
    public void println(int logLevel, String tag, String msg) {
        write(logLevel, tag, msg);
    }

    /**
     * Keeps message under the event name at the given xlog level.
     */
    public void putEvent(String message, int level, String event) {
        write(level, event, message);
    }

    private synchronized void write(int level, String tag, String message) {
        Application app = SystemTools.getApplication();
        if (app == null) {
            return;
        }
        // A null info or path resolves to the files directory itself. A missing folder is created,
        // and the record is dropped when that fails.
        File dir = new File(app.getFilesDir(), info == null || info.path == null ? "" : info.path);
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        Date now = new Date();
        String line = timeFormat.format(now)
                + '\t' + LogLevel.getShortLevelName(level)
                + '\t' + clean(tag)
                + '\t' + clean(info == null ? null : info.logStore)
                + '\t' + clean(version)
                + '\t' + clean(env)
                + '\t' + clean(userId)
                + '\t' + clean(userName)
                + '\t' + clean(userExtra)
                + '\t' + clean(message)
                + '\n';
        // The file is opened in append mode for each record, so each call adds one line to that
        // day's file. Write errors are swallowed and that record is lost.
        File file = new File(dir, dayFormat.format(now) + ".log");
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
            writer.write(line);
        } catch (IOException ignored) {
        }
    }

    private static String clean(String text) {
        if (text == null) {
            return "";
        }
        // Backslashes are doubled first so the later escapes stay distinguishable: a real tab
        // becomes backslash-t, while a real backslash before a t becomes backslash-backslash-t.
        // Every record therefore stays on one line with exactly ten tab-separated fields.
        return text.replace("\\", "\\\\").replace("\n", "\\n").replace("\r", "\\r").replace("\t", "\\t");
    }
}
