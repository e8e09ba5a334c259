/* Stand-in for the CSJ ad SDK (not served by any registry): the SDK entry point. Before init the manager has no app id. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static TTAdManager manager = new TTAdManager(null);

    public static TTAdManager init(Context context, TTAdConfig config) {
        manager = new TTAdManager(config.appId);
        return manager;
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
