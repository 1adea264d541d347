// Stand-in for anet.channel.util.Utils (Aliyun network SDK, not served by any registry): only the members this app calls.
package anet.channel.util;

import android.content.Context;

import com.torvitor.pins_assistant.App;

/** The application context, taken from App.application once App.onCreate has set it. */
public class Utils {

    public static Context context = appOrNull();

    public static Context getAppContext() {
        Context app = appOrNull();
        if (app != null) {
            context = app;
        }
        return context;
    }

    private static Context appOrNull() {
        try {
            return App.Companion.getApplication();
        } catch (RuntimeException notYetSet) {
            return null;
        }
    }
}
