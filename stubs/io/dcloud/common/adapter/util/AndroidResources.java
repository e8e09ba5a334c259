/* Stand-in for the host runtime (not served by any registry): its reader of the app's manifest meta-data. */
package io.dcloud.common.adapter.util;

import android.app.ActivityThread;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AndroidResources {
    /** The meta-data value of that name, or null when the manifest has none. */
    public static String getMetaValue(String name) {
        Application app = ActivityThread.currentApplication();
        try {
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
