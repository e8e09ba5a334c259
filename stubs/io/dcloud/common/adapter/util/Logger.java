/* Stand-in for the host runtime (not served by any registry): its debug log, written to android.util.Log. */
package io.dcloud.common.adapter.util;

import android.util.Log;

public class Logger {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
