/* Stand-in for the CSJ ad SDK (not served by any registry): the ad loader. It fills every request when the SDK
 * was initialised with an app id, else answers with an error; answers come on the main looper. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class TTAdNative {
    static final int ERROR_NO_APP_ID = 40000;
    private final Context context;
    private final String appId;

    TTAdNative(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    public interface ErrorListener {
        void onError(int code, String message);
    }

    public interface RewardVideoAdListener extends ErrorListener {
        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface FullScreenVideoAdListener extends ErrorListener {
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface SplashAdListener extends ErrorListener {
        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        answer(listener, () -> {
            listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot));
            listener.onRewardVideoCached();
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        answer(listener, () -> {
            listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
            listener.onFullScreenVideoCached();
        });
    }

    /** The stand-in answers at once, well within the timeout. */
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
        answer(listener, () -> listener.onSplashAdLoad(new TTSplashAd(context)));
    }

    private void answer(ErrorListener listener, Runnable fill) {
        if (TextUtils.isEmpty(appId)) {
            post(() -> listener.onError(ERROR_NO_APP_ID, "SDK not initialised with an app id"));
        } else {
            post(fill);
        }
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
