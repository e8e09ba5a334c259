/*
 * Wraps a rewarded-video ad from the qq ad SDK behind the reward-module contract. loadReward
 * records the ids and listener, initializes the SDK via GDTAdInitManager, creates a RewardVideoAD
 * (adding server-side verification options when constructor JSON was given) and starts loading.
 * SDK callbacks to this object drive the state: onVideoCached marks the ad ready and reports load,
 * onReward and onVideoComplete set mIsVideoEnded, and onADClose reports that flag. showReward
 * plays the ad only when it is cached, not yet shown and at least one second from expiry, and
 * otherwise reports an error with true as the last argument.
 */
package io.dcloud.feature.ad.gdt;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.util.AdError;

import io.dcloud.common.adapter.util.Logger;
import io.dcloud.feature.ad.AdSplashUtil;
import io.dcloud.feature.ad.IADBaseModule;
import io.dcloud.feature.ad.IRewardModule;
import io.dcloud.feature.ad_gdt.R;

import java.util.Map;

import org.json.JSONObject;

// 广点通
class ADGDTRewardModule extends IRewardModule implements RewardVideoADListener {
    private static final String TAG = "ADGDTRewardModule";
    private Activity mActivityUseByReward;//reward
    private RewardVideoAD mRewardVideoAD;//reward
    private boolean mVideoCached;//reward
    private boolean mIsVideoEnded;//reward
    private String mAdpidUseByReward;
    private String mDcloudAdidUseByReward;
    private IADBaseModule.RewardResultListener mRewardResultListener;

    /**
     * The constructor JSON is read only for its userId and extra keys when each ad is created.
     */
    private JSONObject urlCallback;

    public ADGDTRewardModule(String adunittype, JSONObject jsonObject, Activity activity) {
        super();
        AD_TAG = "gdt";
        mActivityUseByReward = activity;
        urlCallback = jsonObject;
    }

    @Override
    public void loadReward(String adpid, String dcloudAdid,
                           IADBaseModule.RewardResultListener listener) {
        // The ids, the listener and the ended flag are replaced, and the SDK is initialized,
        // before the adpid check. An empty adpid therefore still overwrites the previous request's
        // state; the listener must already be stored because the error goes through it.
        mDcloudAdidUseByReward = dcloudAdid;
        mAdpidUseByReward = adpid;
        mRewardResultListener = listener;
        mIsVideoEnded = false;
        GDTAdInitManager.getInstance().init(mActivityUseByReward);
        if (TextUtils.isEmpty(adpid)) {
            mRewardResultListener.error(-9999, mActivityUseByReward.getString(R.string.dcloud_ad_error_adpid_null), false);
            return;
        }
        //{'userId':'接口传入的UserId','extra':'接口传入的extra'}
        mRewardVideoAD = new RewardVideoAD(mActivityUseByReward, adpid, this);
        // optString returns "" for a missing key, so the verification options get empty strings
        // rather than null.
        if (urlCallback != null) {
            ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder()
                    .setUserId(urlCallback.optString("userId"))
                    .setCustomData(urlCallback.optString("extra"))
                    .build();
            mRewardVideoAD.setServerSideVerificationOptions(options);

        }
        // Cleared before loadAD so that showReward refuses this new ad until its onVideoCached
        // arrives.
        mVideoCached = false;
        mRewardVideoAD.loadAD();
    }

    @Override
    public void destroyReward() {
        mRewardVideoAD = null;
        mVideoCached = false;
        mIsVideoEnded = false;
    }

    @Override
    public void showReward() {
        // Cleared even when the checks below fail and nothing is shown.
        mIsVideoEnded = false;
        if (mVideoCached && mRewardVideoAD != null) {
            if (!mRewardVideoAD.hasShown()) {
                long delta = 1000;// 过期前留出1秒缓冲
                long elapsedRealtime = SystemClock.elapsedRealtime();
                // The expiry timestamp is compared with elapsedRealtime. For example, with an
                // expiry of 100000 the ad is shown only while elapsedRealtime is below 99000.
                if (elapsedRealtime < (mRewardVideoAD.getExpireTimestamp() - delta)) {
                    mRewardVideoAD.showAD();
                } else {
                    Logger.d(TAG, "激励视频广告已过期，请再次请求广告后进行广告展示！");
                    // Expiry is reported as -9998, set apart from the other -9999 show errors.
                    mRewardResultListener.error(-9998, mActivityUseByReward.getString(R.string.dcloud_ad_error_ad_expired), true);
                }
            } else {
                Logger.d(TAG, "此条广告已经展示过，请再次请求广告后进行广告展示！");
                mRewardResultListener.error(-9999, mActivityUseByReward.getString(R.string.dcloud_ad_error_ad_been_shown), true);
            }
        } else {
            Logger.d(TAG, "成功加载广告后再进行广告展示！");
            if (mRewardResultListener != null) {
                mRewardResultListener.error(-9999, mActivityUseByReward.getString(R.string.dcloud_ad_error_load_first), true);
            }

        }
    }

    @Override
    public void onVideoCached() {
        mRewardResultListener.load();
        mVideoCached = true;
        Logger.d(TAG, "onVideoCached");
    }

    @Override
    public void onADShow() {
        Logger.d(TAG, "onADShow");
        ADGdtFlowView.commitRewardData(mActivityUseByReward, 40, mAdpidUseByReward, mDcloudAdidUseByReward);
        AdSplashUtil.saveADShowCount(mDcloudAdidUseByReward, AD_TAG);
    }


    @Override
    public void onADExpose() {
        Logger.d(TAG, "onADExpose");
    }

    @Override
    public void onReward(Map<String, Object> map) {
        if (mRewardResultListener != null && map != null && map.containsKey("transId")) {

            // Built only when the SDK passes a transId, whose value is pasted into a single-quoted
            // JSON-like string; without one, verify is not called but the video still counts as
            // ended.
            String verifyResult = "{'transId':'" + map.get("transId") + "','provider':'gdt'}";
            mRewardResultListener.verify(verifyResult);
        }
        mIsVideoEnded = true;
    }

    @Override
    public void onADClick() {
        ADGdtFlowView.commitRewardData(mActivityUseByReward, 41, mAdpidUseByReward, mDcloudAdidUseByReward);
        if (mRewardResultListener != null) {
            mRewardResultListener.click();
        }
    }

    @Override
    public void onVideoComplete() {
        Logger.d(TAG, "onVideoComplete");
        mIsVideoEnded = true;
    }

    @Override
    public void onADClose() {
        Logger.d(TAG, "onADClose");
        // Reports true if onReward or onVideoComplete fired since the last load or show.
        mRewardResultListener.close(mIsVideoEnded);
    }

    @Override
    public void onError(AdError adError) {
        Logger.d(TAG, adError.getErrorCode() + adError.getErrorMsg());
        // SDK errors carry false as the last argument, as the adpid check does, while errors from
        // showReward pass true.
        mRewardResultListener.error(adError.getErrorCode(), adError.getErrorMsg(), false);
    }


    @Override
    public void onADLoad() {

    }
}
