/* Stand-in for the host runtime (not served by any registry): its string, colour and screen helpers. */
package io.dcloud.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;

public class PdrUtil {
    public static boolean isEmpty(Object value) {
        return value == null || value.toString().length() == 0;
    }

    /** The colour of a "#RRGGBB" or "#AARRGGBB" text, or -1 when it is empty or not a colour. */
    public static int stringToColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    public static boolean hasNavBar(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id != 0 && res.getBoolean(id);
    }

    public static boolean isNavigationBarShowing(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        return (decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0;
    }

    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id == 0 ? 0 : res.getDimensionPixelSize(id);
    }

    /** True for a path on the device's shared storage, which is read as a file. */
    public static boolean isDeviceRootDir(String path) {
        return path.startsWith("/sdcard/") || path.startsWith(Environment.getExternalStorageDirectory().getPath() + "/");
    }
}
