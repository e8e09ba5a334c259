/*
 * Holds the ad SDK app key and initialises TTAdSdk through a lazily created singleton. init reads
 * the key from AdSplashUtil and only sets its flag once a key is found, so calls made while the
 * key is missing are retried on the next init. isAppKeyNull also reloads the key when it is empty,
 * and getAppKey returns whatever value was last read.
 */
package io.dcloud.feature.ad.csj;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import io.dcloud.common.adapter.util.AndroidResources;
import io.dcloud.common.util.LoadAppUtils;
import io.dcloud.common.util.PdrUtil;
import io.dcloud.feature.ad.AdSplashUtil;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 穿山甲SDK初始化管理，单例，保证只init一次
 */
public class CSJAdInitManager {
    private static CSJAdInitManager manager;
    private String mAppKey = "";
    private AtomicBoolean isInit = new AtomicBoolean(false);

    private CSJAdInitManager(){

    }

    /**
     * Creates the instance on first use under a class lock; later calls return the same object.
     */
    public static CSJAdInitManager getInstance() {
        if (manager == null) {
            synchronized (CSJAdInitManager.class) {
                if (manager == null) {
                    manager = new CSJAdInitManager();
                    return manager;
                }
                return manager;
            }
        }
        return manager;
    }

    public void init(Context context){
        // The flag is read and then set in two separate steps, and it is set before TTAdSdk.init
        // runs.
        if (!isInit.get()) {
            mAppKey = AdSplashUtil.getAppKey("UNIAD_CSJ_APPID", "csj");
            if (PdrUtil.isEmpty(mAppKey)) {
                return;
            }
            isInit.set(true);
            TTAdSdk.init(context, buildConfig(context));
        }
    }

    /**
     * Retries reading the key when it is empty, so a key that becomes available later is picked up
     * here even before init succeeds.
     */
    public boolean isAppKeyNull(){
        if (PdrUtil.isEmpty(mAppKey)) {
            mAppKey = AdSplashUtil.getAppKey("UNIAD_CSJ_APPID", "csj");
            if (PdrUtil.isEmpty(mAppKey)) {
                return true;
            }
        }
        return false;
    }

    public String getAppKey(){
       return mAppKey;
    }

    private TTAdConfig buildConfig(Context context) {
        //配置AdSdk信息
        boolean isDebug = !TextUtils.isEmpty(AndroidResources.getMetaValue("UNIAD_CSJ_DEBUG"));
        return new TTAdConfig.Builder()
                .appId(mAppKey)
                .useTextureView(false) //是否使用TextureView控件播放视频
                .appName(LoadAppUtils.getAppName(context))
                .titleBarTheme(1)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(false) //是否在锁屏场景支持展示广告落地页
                .debug(isDebug) //配置了UNIAD_CSJ_DEBUG时开启调试
                .directDownloadNetworkType() //允许直接下载的网络状态集合
                .supportMultiProcess(false)//是否支持多进程
                .build();
    }
}
