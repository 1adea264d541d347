// Stand-in for com.alibaba.ha.adapter.service.tlog.TLogService (Aliyun remote log, not served by any registry): only the members this app calls.
package com.alibaba.ha.adapter.service.tlog;

import android.util.Log;

/** Writes to the device log: the tag is the given tag and the message is prefixed with the module. */
public class TLogService {

    public static void logi(String module, String tag, String msg) {
        Log.i(tag == null ? module : tag, "[" + module + "] " + msg);
    }

    public static void loge(String module, String tag, String msg) {
        Log.e(tag == null ? module : tag, "[" + module + "] " + msg);
    }
}
