/*
 * Sets up app-wide logging and offers shortcuts to it. init hands PinsLog three printers, a
 * date-named file writer, the LogStorePrinter singleton and a forwarder to TLogService, so later
 * log calls reach all three. The other methods delegate to PinsLog, and one also records a log
 * store event.
 */
package com.torvitor.pins_assistant.app.utils;

import com.alibaba.ha.adapter.service.tlog.TLogService;
import com.elvishew.xlog.flattener.PatternFlattener;
import com.elvishew.xlog.printer.Printer;
import com.elvishew.xlog.printer.file.FilePrinter;
import com.elvishew.xlog.printer.file.backup.NeverBackupStrategy;
import com.elvishew.xlog.printer.file.naming.DateFileNameGenerator;
import com.torvitor.base_log.log.LogStorePrinter;

public class LogUtils {

    public final static String MODEL = "APP";

    public static void init() {
        // Files go under the sdcard PINS/PinAssistant/log folder, named by date and never backed
        // up, each line formatted as date, level/tag and message.
        PinsLog.init("PINS_LOG", new FilePrinter
                .Builder(SysUtils.getSdcardPath("/PINS/PinAssistant/log/"))
                .fileNameGenerator(new DateFileNameGenerator())
                .backupStrategy(new NeverBackupStrategy())
                .logFlattener(new PatternFlattener("{d} {l}/{t}: {m}"))
                .build(), LogStorePrinter.getInstance(), new Printer() {
            @Override
            public void println(int i, String s, String s1) {
                // 4 = info, 5 = warn, 6 = error
                switch (i) {
                    // Levels outside 4 to 6 are not forwarded.
                    case 4:
                        TLogService.logi(MODEL, s, s1);
                        break;
                    case 5:
                    case 6:
                        TLogService.loge(MODEL, s, s1);
                        break;
                }
            }
        });
    }

    public static void e(String TAG, Throwable throwable) {
        // Passes through to PinsLog.e, which writes at info level.
        PinsLog.e(TAG, throwable);
    }

    public static void log(Object message) {
        PinsLog.log(message);
    }

    public static void logAndReportToAliyun(String message) {
        PinsLog.log(message);
        // Besides the local log, the message is put as a RequestNetWork event on the log store.
        LogStorePrinter.getInstance().putEvent(message, 3, "RequestNetWork");
    }

    public static void reportLog(Throwable throwable) {
        PinsLog.reportLog(throwable);
    }

}
