/*
 * Keeps one process-wide GDT set-up: getInstance creates the single manager on first use, init
 * reads the GDT app key from the host config and starts the SDK once a key is found, and getAppKey
 * hands that key to the stats commits, such as those of ADGdtFlowView.
 */
package io.dcloud.feature.ad.gdt;

import android.content.Context;

import com.qq.e.comm.managers.GDTAdSdk;

import io.dcloud.common.util.PdrUtil;
import io.dcloud.feature.ad.AdSplashUtil;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 广点通SDK初始化管理，单例，保证只init一次
 */
public class GDTAdInitManager {
    private static GDTAdInitManager manager;
    /**
     * Stays empty until init finds a key.
     */
    private String mAppKey = "";
    private AtomicBoolean isInit = new AtomicBoolean(false);

    private GDTAdInitManager() {
    }

    /**
     * Synchronized so that two threads calling first at once still share one manager.
     */
    public static synchronized GDTAdInitManager getInstance() {
        if (manager == null) {
            manager = new GDTAdInitManager();
        }
        return manager;
    }

    public void init(Context context) {
        // As for CSJ, a missing key leaves init retryable, and the SDK is initialised once.
        if (!isInit.get()) {
            mAppKey = AdSplashUtil.getAppKey("UNIAD_GDT_APPID", "gdt");
            if (PdrUtil.isEmpty(mAppKey)) {
                return;
            }
            isInit.set(true);
            GDTAdSdk.init(context, mAppKey);
        }
    }

    public String getAppKey() {
        return mAppKey;
    }
}
