/*
 * Adapts a full-screen video ad from the bytedance ad SDK to the reward-module contract.
 * loadReward rejects x86 devices and empty slot ids, initializes the SDK through CSJAdInitManager,
 * and requests one ad with this object as the load listener. The loaded ad is stored and given
 * this object as its interaction listener, and the caller is told to load only once the video is
 * cached. showReward plays the stored ad and then drops it. Playback callbacks set isComplete,
 * which onAdClose reports, while show and click events are committed on a background thread.
 */
package io.dcloud.feature.ad.csj;

import android.app.Activity;
import android.os.Build;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import io.dcloud.common.adapter.util.Logger;
import io.dcloud.common.adapter.util.SP;
import io.dcloud.common.util.PdrUtil;
import io.dcloud.common.util.TestUtil;
import io.dcloud.common.util.ThreadPool;
import io.dcloud.feature.ad.IADBaseModule;
import io.dcloud.feature.ad.IRewardModule;
import io.dcloud.feature.ad.dcloud.ADHandler;

import org.json.JSONObject;

public class CSJFullScreenAd extends IRewardModule implements TTAdNative.FullScreenVideoAdListener, TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    private Activity mActivity;
    private TTFullScreenVideoAd ttFullScreenVideoAd;
    private String mDcloudAdid;
    private String mAdpid;
    /**
     * Assigned only after both input checks pass, so errors from those checks go to the listener
     * passed in rather than to this field.
     */
    IADBaseModule.RewardResultListener mListener;
    /**
     * Cleared on each load and set only by onVideoComplete, so a skipped or aborted video closes
     * with false.
     */
    boolean isComplete = false;
    public CSJFullScreenAd(String adunittype, JSONObject jsonObject, Activity activity) {
        super();
        AD_TAG = "csj";
        this.mActivity = activity;

    }

    @Override
    public void loadReward(String adpid,String dcloudAdid, IADBaseModule.RewardResultListener listener) {
        if (android.os.Build.CPU_ABI.equalsIgnoreCase("x86")) {
            listener.error(-9999, mActivity.getString(R.string.dcloud_ad_error_not_support_csj), false);
            // A Toast has to be shown on the UI thread, hence runOnUiThread, while the listener
            // error has already been sent on the calling thread.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mActivity, mActivity.getString(R.string.dcloud_ad_error_not_support_csj), Toast.LENGTH_LONG).show();
                }
            });
            return;
        }
        if (PdrUtil.isEmpty(adpid)) {
            listener.error(-9999, mActivity.getString(R.string.dcloud_ad_error_adpid_null), false);
            return;
        }
        // Reset before the new request so that a previous ad's completion cannot be reported when
        // this ad closes.
        isComplete = false;
        this.mDcloudAdid = dcloudAdid;
        mAdpid = adpid;
        // The SDK is initialized before the ad manager is asked for a loader.
        CSJAdInitManager.getInstance().init(mActivity);
        mListener = listener;
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(mActivity);
        // 创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setAdCount(1)
                .setCodeId(adpid)
                .setOrientation(1)
                .setExpressViewAcceptedSize(500, 500)
                .setSupportDeepLink(true)

                .build();
        // The result arrives asynchronously: either onError, or onFullScreenVideoAdLoad followed
        // by onFullScreenVideoCached.
        ttAdNative.loadFullScreenVideoAd(adSlot, this);
    }

    @Override
    public void showReward() {
        if (ttFullScreenVideoAd != null) {
            ttFullScreenVideoAd.showFullScreenVideoAd(mActivity);
            // Dropping the ad after showing means a second showReward without a new load reports
            // the load-first error instead of replaying it.
            ttFullScreenVideoAd = null;
        } else if (mListener != null) {
            mListener.error(-9999, mActivity.getString(R.string.dcloud_ad_error_load_first), true);
        }
    }

    @Override
    public void destroyReward() {
        // Only the ad reference is released; the listener, ids and isComplete stay as they are.
        ttFullScreenVideoAd = null;
    }

    @Override
    public void onError(int code, String message) {
        // Load failures from the SDK carry false as the last argument, as the input checks do,
        // while the error raised in showReward passes true.
        mListener.error(code, message, false);
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
        this.ttFullScreenVideoAd = ttFullScreenVideoAd;
        // Registering this object here routes onAdShow, onAdClose and the other playback callbacks
        // to the methods below.
        ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(this);
    }

    @Override
    public void onFullScreenVideoCached() {
        mListener.load();
    }

    @Override
    public void onAdShow() {
        // Event type 40 is committed on show and 41 on click.
        commitData(40);
        log("onAdShow");
    }

    @Override
    public void onAdVideoBarClick() {
        commitData(41);
        log("onAdVideoBarClick");
        if (mListener != null) {
            mListener.click();
        }
    }

    @Override
    public void onAdClose() {
        // Reports true only if onVideoComplete fired after the last loadReward.
        mListener.close(isComplete);
        log("onAdClose");
    }

    @Override
    public void onVideoComplete() {
        isComplete = true;
        log("onVideoComplete");
    }

    @Override
    public void onSkippedVideo() {
        log("onSkippedVideo");
    }

    private void log(String msg) {
        Logger.d("CSJFullScreenAd", msg);
    }

    /**
     * Runs in the thread pool. It reads the app id and ad id from bundle data under
     * ADHandler.AdTag and commits them with the fixed "94", the event type, the app key and both
     * ad ids.
     */
    private void commitData(int type) {
        ThreadPool.self().addThreadTask(new Runnable() {
            @Override
            public void run() {
                String sdkAppId = SP.getBundleData(ADHandler.AdTag, "appid");
                String dcAdpid = SP.getBundleData(ADHandler.AdTag, "adid");
                // mAdpid and mDcloudAdid are read when the task runs, not when it is queued, so a
                // loadReward that runs first would report the newer ids.
                TestUtil.PointTime.commitTid(mActivity, sdkAppId, "94", dcAdpid, type, CSJAdInitManager.getInstance().getAppKey(), mAdpid, mDcloudAdid);
            }
        });
    }

}
