/*
 * Loads a splash ad through TTAdSdk and hands its view to an AdCsjSplashView for display. pullAds
 * reads the slot ids, initialises the SDK through CSJAdInitManager and starts the request.
 * getAdSplashView builds or reuses the splash view, which may exist before or after the ad
 * arrives, so the loaded ad reaches the view either through the constructor or through updateAd. A
 * 3 second message on mHandler closes the splash if no load result has come in. Errors, timeouts,
 * skips and time-over events end in closeImmediately, which asks the view to finish and clears
 * pending messages. The view calls back into onCloseSplash, setIsLoadFailed, getBgColor, getIcon
 * and commitData, so both classes depend on this handler's fields.
 */
package io.dcloud.feature.ad.csj;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import io.dcloud.common.DHInterface.ICallBack;
import io.dcloud.common.adapter.util.Logger;
import io.dcloud.common.adapter.util.PlatformUtil;
import io.dcloud.common.adapter.util.SP;
import io.dcloud.common.util.PdrUtil;
import io.dcloud.common.util.TestUtil;
import io.dcloud.common.util.ThreadPool;
import io.dcloud.feature.ad.AdSplashUtil;
import io.dcloud.feature.ad.dcloud.ADBaseHandler;
import io.dcloud.feature.ad.dcloud.ADHandler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class AdCsjHandler extends ADBaseHandler {
    private static final String TAG = "AdCsjHandler";
    //默认3秒超时
    private static final int AD_TIME_OUT = 3000;
    /**
     * Static and reassigned on every pullAds, so all instances share the latest slot id; an empty
     * value makes getNativeSplashAd fail early.
     */
    public static String AD_SPLASH_ID = "";
    private static String adpid = "";
    private TTAdNative mTTAdNative;
    private AdCsjSplashView mSplashView;
    private static final int MSG_GO_MAIN = 1;
    private TTSplashAd mTTSplashAd;
    public String mOriginalAppid;
    /**
     * Set when a request starts; AdCsjSplashView compares it with the current time to decide
     * whether the ad has been missing for too long.
     */
    public long mPullBeginTime = 0;
    // 标志广告请求是否已有结果
    private boolean mHasLoaded;
    // 是否解析失败
    private boolean mIsLoadFailed = false;
    /**
     * Set in loadSplashAd from the "_fs_" setting and read later in getAdSplashView to hide the
     * bottom bar, so it only takes effect if the load started before the view is requested.
     */
    private boolean isFullSplash = false;

    public AdCsjHandler() {
        AD_TAD = "csj";
    }
    @Override
    public void onCreate(Context mContext) {
        this.mContext = mContext;
        // On an x86 ABI only a toast is shown and the SDK is never initialised; getNativeSplashAd
        // repeats this check and also reports failure.
        if (Build.CPU_ABI.equalsIgnoreCase("x86")) {
            Toast.makeText(mContext, mContext.getString(R.string.dcloud_ad_error_not_support_csj), Toast.LENGTH_LONG).show();
        } else {
            CSJAdInitManager.getInstance().init(mContext);
        }
    }

    @Override
    public void onBack() {

    }

    @Override
    public boolean onSplashClose(View splashView) {
        if (splashView instanceof AdCsjSplashView) {
            ((AdCsjSplashView) splashView).onWillCloseSplash();
            return true;
        }
        return false;
    }

    @Override
    public View onCreateSplash(Context context, String adid, ICallBack callBack) {
        // The context must be an Activity, otherwise the cast throws ClassCastException.
        return getAdSplashView((Activity) context, adid, callBack);
    }

    @Override
    public void pullAds(Context context) {
        super.pullAds(context);
        AD_SPLASH_ID = AdSplashUtil.getSplashAdpId(AD_TAD, "UNIAD_CSJ_SPLASH");
        adpid = AdSplashUtil.getSplashAdpId("_adpid_", "UNIAD_SPLASH_ADPID");
        CSJAdInitManager.getInstance().init(context);
        getNativeSplashAd(context);
    }

    // 执行广告请求
    public void getNativeSplashAd(Context context) {
        if (Build.CPU_ABI.equalsIgnoreCase("x86")) {
            execFail("-9999");
            Toast.makeText(context, context.getString(R.string.dcloud_ad_error_not_support_csj), Toast.LENGTH_LONG).show();
            return;
        }
        //判断SDK参数是否为空
        if (PdrUtil.isEmpty(AD_SPLASH_ID) || CSJAdInitManager.getInstance().isAppKeyNull()) {
            execFail("-9999");
            return;
        }
        mPullBeginTime = System.currentTimeMillis();
        CSJAdInitManager.getInstance().init(mContext);
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        // Guard message: if neither load callback has run within AD_TIME_OUT, handleMsg closes the
        // splash; onSplashAdLoad and closeImmediately cancel it.
        mHandler.sendEmptyMessageDelayed(MSG_GO_MAIN, AD_TIME_OUT);
        loadSplashAd();
    }

    private void loadSplashAd() {
        // Scale maps the screen width to the 1080 px width requested below, e.g. a 720 px wide
        // screen gives 1.5.
        float scale = 1080.0f / getScreenWidthPx(mContext);
        int imageHeight;
        isFullSplash = "1".equals(AdSplashUtil.getSplashAdpId("_fs_", "UNIAD_FULL_SPLASH"));
        if (isFullSplash) {
            imageHeight = getRealHeight((Activity) mContext);
        } else {
            // Non-full splash asks for 17/20 of the usable height, scaled; with height 1440 and
            // scale 1.5, integer division gives 1440/20=72, times 17 is 1224, times 1.5 is 1836.
            imageHeight = (int) (((getRealHeight((Activity) mContext) / 20) * 17) * scale);
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AD_SPLASH_ID)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, imageHeight)
                .build();
        // The same 3000 ms is also given to the SDK as its own load timeout, so onTimeout and the
        // mHandler guard can both fire near the same moment.
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.d(TAG, message);
                mIsLoadFailed = true;
                mHasLoaded = true;
                execFail(String.valueOf(code));
                closeImmediately();
            }

            @Override
            public void onTimeout() {
                mIsLoadFailed = true;
                mHasLoaded = true;
                execFail("timeout");
                closeImmediately();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                mHasLoaded = true;
                execSuccess();
                // Removes the timeout guard and any other pending message on this handler.
                mHandler.removeCallbacksAndMessages(null);
                // A null ad has already been reported as success; nothing is attached and no close
                // is triggered here.
                if (ad == null) {
                    return;
                }
                mTTSplashAd = ad;
                // If the splash view does not exist yet, the ad is only kept in mTTSplashAd and
                // getAdSplashView passes it to the new view's constructor.
                if (ad.getSplashView() != null) {
                    //设置开屏广告view
                    if (mSplashView != null) {
                        mSplashView.updateAd(ad);
                    }
                } else {
                    // An ad with no splash view is treated as a failed load and the splash is
                    // closed at once.
                    mIsLoadFailed = true;
                    closeImmediately();
                }
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Logger.d(TAG, "onAdClicked");
                        commitData(41);
                        // If app start-up already asked the splash to close, close now; otherwise
                        // flag the view so onWillCloseSplash closes it without waiting.
                        if (mSplashView != null) {
                            if (mSplashView.isSplashClose()) {
                                closeImmediately();
                            } else {
                                mSplashView.setAdCloseImmediately(true);
                            }
                        }

                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Logger.d(TAG, "onAdShow");
                        commitData(40);
                        // Records the show under the UNIAD_SPLASH_ADPID id together with the "csj"
                        // tag.
                        AdSplashUtil.saveADShowCount(adpid, AD_TAD);
                    }

                    @Override
                    public void onAdSkip() {
                        Logger.d(TAG, "onAdSkip");
                        closeImmediately();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Logger.d(TAG, "onAdTimeOver");
                        closeImmediately();
                    }
                });
            }
        }, AD_TIME_OUT);
    }

    private final WeakHandler mHandler = new WeakHandler(new WeakHandler.IHandler() {
        @Override
        public void handleMsg(Message msg) {
            if (msg.what == MSG_GO_MAIN) {
                // mHasLoaded false means no load callback came in within the timeout, so the
                // splash is closed rather than left waiting.
                if (!mHasLoaded) {
                    closeImmediately();
                }
            }
        }
    });

    private void closeOnAdShow() {
        mSplashView.closeAdImmediately();
        mHandler.removeCallbacksAndMessages(null);
    }

    private void closeImmediately() {
        // The view may not exist yet, or may already have been released by onCloseSplash.
        if (mSplashView != null) {
            mSplashView.closeAdImmediately();
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    public View getAdSplashView(Activity oAct, String oAppId, ICallBack oCallBack) {
        // Falls back to the "appid" bundle value when no id is passed in; the result is sent back
        // in the view's close callback and with each commitData.
        mOriginalAppid = !TextUtils.isEmpty(oAppId) ? oAppId : get("appid");
        // A single view is kept per handler; a repeat call only swaps the callback, so the same
        // view and its attached ad are returned.
        if (mSplashView == null) {
            mSplashView = new AdCsjSplashView(oAct, this, oCallBack, mTTSplashAd);
        } else {
            mSplashView.setCallBack(oCallBack);
        }
        if (isFullSplash) {
            mSplashView.bottomIcon.setVisibility(View.GONE);
        }
        return mSplashView;
    }


    /**
     * Called from the view's onFinishShow; dropping mSplashView means the next getAdSplashView
     * builds a fresh view, while mTTSplashAd is kept.
     */
    public void onCloseSplash() {
        mSplashView = null;
        mTTAdNative = null;
    }

    String get(String key) {
        return SP.getBundleData(ADHandler.AdTag, key);
    }

    public int getBgColor() {
        int color = PdrUtil.stringToColor(get("bg"));
        // stringToColor yields -1 for a missing or unparsable "bg" value, which falls back to
        // white.
        return color == -1 ? Color.WHITE : color;
    }

    private int getScreenWidthPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    private int getRealHeight(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        // Real metrics include the system bars, so the navigation bar is subtracted only when the
        // device has one and it is currently showing.
        display.getRealMetrics(dm);
        int height = dm.heightPixels;
        if (PdrUtil.hasNavBar(activity)) {
            if (PdrUtil.isNavigationBarShowing(activity)) {
                height = height - PdrUtil.getNavigationBarHeight(activity);
            }
        }
        return height;
    }

    public Drawable getIcon() {
        String imgPath = get("img");
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(imgPath)) {
            // Paths outside the device root are read through PlatformUtil's stream; device-root
            // paths are decoded from the file only if it exists.
            if (!PdrUtil.isDeviceRootDir(imgPath)) {
                InputStream in = PlatformUtil.getInputStream(imgPath, 0);
                bitmap = BitmapFactory.decodeStream(in);
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e) {
                }
            } else {
                File file = new File(imgPath);
                if (file.exists()) {
                    bitmap = BitmapFactory.decodeFile(imgPath);
                }
            }
        }
        // Returns null when "img" is empty, the file is missing or decoding fails; the view then
        // shows the app icon and name instead.
        if (bitmap != null) {
            return new BitmapDrawable(bitmap);
        }
        return null;
    }

    public void commitData(final int type) {
        // Reporting runs on the ThreadPool; "adid" is read when the task runs, not when commitData
        // is called.
        ThreadPool.self().addThreadTask(new Runnable() {
            @Override
            public void run() {
                String adId = get("adid");
                TestUtil.PointTime.commitTid(mContext, mOriginalAppid, "68", adId, type, CSJAdInitManager.getInstance().getAppKey(), AD_SPLASH_ID, adpid);
            }
        });
    }

    public void setIsLoadFailed(boolean isLoadFailed) {
        mIsLoadFailed = isLoadFailed;
    }

    public boolean isLoadFailed() {
        return mIsLoadFailed;
    }

    @Override
    public void pullAds(Context context, String adId, ADBaseHandler.OnAdsRequestListener listener) {
        onCreate(context);
        pullAds(context);
        // Status 0 means still pending, so the listener is registered and called later; 1 reports
        // success at once; anything else reports failure at once.
        int adRequestStatus = getAdRequestStatus();
        switch (adRequestStatus) {
            case 0:
                addRequestListener(listener);
                break;
            case 1:
                listener.success(this);
                break;
            default:
                listener.fail(this);
                break;
        }
    }

}
