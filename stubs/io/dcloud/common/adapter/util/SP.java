/* Stand-in for the host runtime (not served by any registry): its settings store, one SharedPreferences file a bundle. */
package io.dcloud.common.adapter.util;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

public class SP {
    private static SharedPreferences bundle(String bundle) {
        return ActivityThread.currentApplication().getSharedPreferences(bundle, Context.MODE_PRIVATE);
    }

    public static String getBundleData(String bundle, String key) {
        return bundle(bundle).getString(key, "");
    }

    public static void setBundleData(String bundle, String key, String value) {
        bundle(bundle).edit().putString(key, value).commit();
    }
}
