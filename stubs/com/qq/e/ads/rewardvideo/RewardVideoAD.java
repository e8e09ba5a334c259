/* Stand-in for the GDT ad SDK (not served by any registry): a reward video. It loads when the SDK was initialised
 * with an app id, else reports an error; a loaded ad expires after 30 minutes on the elapsedRealtime clock. Showing
 * reports show, expose, complete, a reward with a new transId (logged with the verification data), then close.
 * Answers come on the main looper. */
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class RewardVideoAD {
    static final int ERROR_NOT_INITIALISED = 2003;
    static final long LIFETIME_MS = 30 * 60 * 1000;
    private final String posId;
    private final RewardVideoADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ServerSideVerificationOptions options;
    private long expireTimestamp;
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        this.options = options;
    }

    public void loadAD() {
        if (TextUtils.isEmpty(GDTAdSdk.getAppId())) {
            handler.post(() -> listener.onError(new AdError(ERROR_NOT_INITIALISED, "SDK not initialised with an app id")));
            return;
        }
        handler.post(() -> {
            expireTimestamp = SystemClock.elapsedRealtime() + LIFETIME_MS;
            shown = false;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public void showAD() {
        shown = true;
        handler.post(() -> {
            listener.onADShow();
            listener.onADExpose();
            listener.onVideoComplete();
            Map<String, Object> reward = new HashMap<>();
            reward.put("transId", UUID.randomUUID().toString());
            Log.d("RewardVideoAD", "server-side verification posId=" + posId + " transId=" + reward.get("transId")
                    + (options == null ? "" : " userId=" + options.userId + " extra=" + options.customData));
            listener.onReward(reward);
            listener.onADClose();
        });
    }

    public boolean hasShown() {
        return shown;
    }

    public long getExpireTimestamp() {
        return expireTimestamp;
    }
}
