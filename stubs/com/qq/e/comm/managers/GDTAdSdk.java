/* Stand-in for the GDT ad SDK (not served by any registry): its initialisation with the app id. */
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {
    private static String appId;

    public static void init(Context context, String id) {
        appId = id;
    }

    /** The app id given to init, null before; read by the stand-in's ads. */
    public static String getAppId() {
        return appId;
    }
}
