/* Stand-in for the host runtime (not served by any registry): its app information helper. */
package io.dcloud.common.util;

import android.content.Context;

public class LoadAppUtils {
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
