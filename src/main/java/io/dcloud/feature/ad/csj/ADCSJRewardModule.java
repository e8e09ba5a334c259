/*
 * Loads and plays a rewarded video through TTAdSdk and passes its events to a
 * RewardResultListener. loadReward checks its inputs, builds an AdSlot and requests the ad with
 * this object as the load listener. onRewardVideoAdLoad keeps the ad and registers this object for
 * playback events, and onRewardVideoCached reports load. showReward plays the kept ad once, so
 * loadReward must come first. mIsVideoEnded links the completion callbacks to the result passed on
 * close.
 */
package io.dcloud.feature.ad.csj;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import io.dcloud.common.adapter.util.Logger;
import io.dcloud.common.util.PdrUtil;
import io.dcloud.feature.ad.AdSplashUtil;
import io.dcloud.feature.ad.IADBaseModule;
import io.dcloud.feature.ad.IRewardModule;

import org.json.JSONObject;

public class ADCSJRewardModule extends IRewardModule implements TTAdNative.RewardVideoAdListener,TTRewardVideoAd.RewardAdInteractionListener {
    private final static String TAG = "ADCSJRewardModule";
	/**
	 * Cleared on load, show and destroy; set by onVideoComplete or onRewardVerify; read only in
	 * onAdClose.
	 */
	private boolean mIsVideoEnded;// true:已经播放完成的广告 ，false:没有播放完成广告

	private String mDcloudAdidUseByReward;//广告位id
	private String mAdpidUseByReward;//渠道版广告位id
	private IADBaseModule.RewardResultListener mRewardResultListener;
	private Activity mActivityUseByReward;
	private TTRewardVideoAd mttRewardVideoAd;
	private JSONObject urlCallback ;
	/**
	 * Stores the callback data and activity; AD_TAG "csj" is the key later passed to
	 * AdSplashUtil.saveADShowCount.
	 */
	public ADCSJRewardModule(String showScene, JSONObject urlCallback, Activity mActivityUseByReward) {
		AD_TAG = "csj";
		this.urlCallback = urlCallback ;
		this.mActivityUseByReward = mActivityUseByReward;
	}

	@Override
	public void loadReward(final String adpid, String dcloudAdid, final IADBaseModule.RewardResultListener rewardResultListener) {

		// On x86 the error is reported with no request made, and the toast is posted through
		// runOnUiThread because Toast must be shown on the UI thread.
		if (Build.CPU_ABI.equalsIgnoreCase("x86")) {//csj不支持x86的库
			rewardResultListener.error(-9999,mActivityUseByReward.getString(R.string.dcloud_ad_error_not_support_csj),false);
			mActivityUseByReward.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(mActivityUseByReward,mActivityUseByReward.getString(R.string.dcloud_ad_error_not_support_csj), Toast.LENGTH_LONG).show();
				}
			});
			return;
		}
        // The ids and listener are stored before validation, so a failed check still replaces the
        // ones from an earlier load.
        mDcloudAdidUseByReward = dcloudAdid;
		mAdpidUseByReward = adpid;
        mRewardResultListener = rewardResultListener;
        mIsVideoEnded = false;
        // With an empty adpid or no app key, the listener gets an error and no ad is requested.
        if ( PdrUtil.isEmpty(adpid)|| CSJAdInitManager.getInstance().isAppKeyNull()) {
            rewardResultListener.error(-9999,mActivityUseByReward.getString(R.string.dcloud_ad_error_adpid_null),false);
            return;
        }
        CSJAdInitManager.getInstance().init(mActivityUseByReward);
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
		//申请部分权限
		TTAdSdk.getAdManager().requestPermissionIfNecessary(mActivityUseByReward);
		TTAdNative ttAdNative = ttAdManager.createAdNative(mActivityUseByReward);
		// Defaults to 1 (portrait); only a landscape configuration changes it to 2, and any other
		// value stays 1.
		int orientation = 1 ;
		if (mActivityUseByReward.getResources().getConfiguration().orientation
				== Configuration.ORIENTATION_LANDSCAPE) {
			orientation = 2 ;
			Logger.d(TAG, "landscape");
		} else if (mActivityUseByReward.getResources().getConfiguration().orientation
				== Configuration.ORIENTATION_PORTRAIT) {
			Logger.d(TAG, "portrait");
		}

		AdSlot.Builder builder = new AdSlot.Builder()
				.setCodeId(adpid)
				.setSupportDeepLink(true)
				.setUserID("")
				.setImageAcceptedSize(1080, 1920)
				.setExpressViewAcceptedSize(720,1280)
				.setOrientation(orientation)
				;
        // optString returns an empty string for missing keys, so absent fields are skipped by
        // PdrUtil.isEmpty. For example, amount "10" sets 10, while "abc" throws
        // NumberFormatException, which is swallowed, and no amount is set.
        if (urlCallback != null) {
            String userId = urlCallback.optString("userId");
            String amount = urlCallback.optString("amount");
            String name = urlCallback.optString("name");
            String extra = urlCallback.optString("extra");
            if (!PdrUtil.isEmpty(userId)) {
                builder.setUserID(userId);
            }
            try {
                if (!PdrUtil.isEmpty(amount)) {
                    builder.setRewardAmount(Integer.parseInt(amount));
                }
            } catch (Exception e) {
            }
            if (!PdrUtil.isEmpty(name)) {
                builder.setRewardName(name);
            }
            if (!PdrUtil.isEmpty(extra)) {
                builder.setMediaExtra(extra);
            }
        }

		//请求广告
		ttAdNative.loadRewardVideoAd(builder.build(), this);
	}

	@Override
	public void showReward() {
		Logger.d(TAG, "showReward");
		// The ad is cleared after showing, so a second showReward without reloading goes to the
		// error branch, which passes true.
		if (mttRewardVideoAd != null) {
			mIsVideoEnded = false;//这里其实就是播放开始了。
			mttRewardVideoAd.showRewardVideoAd(mActivityUseByReward);
			mttRewardVideoAd = null ;
		} else if (mRewardResultListener != null) {
			mRewardResultListener.error(-9999,mActivityUseByReward.getString(R.string.dcloud_ad_error_load_first),true);
		}
	}

	@Override
	public void destroyReward() {
		Logger.d(TAG, "destroyReward");
		mttRewardVideoAd = null;
		mIsVideoEnded = false;
	}

	/*+++++++++++++++++++++++++++++++TTAdNative.RewardVideoAdListener+++++++++++++++++++++++++++++++++++++++*/
	@Override
	public void onError(int code, String message) {
		Logger.d(TAG, message);
		mRewardResultListener.error(code, message,false);
	}

	@Override
	public void onRewardVideoCached() {//加载视频完成。
		Logger.d(TAG, "rewardVideoAd video cached");
		mRewardResultListener.load();
	}

	@Override
	public void onRewardVideoAdLoad(TTRewardVideoAd rewardVideoAd) {
		Logger.d(TAG, "rewardVideoAd loaded 广告类型：" + rewardVideoAd.getInteractionType());
		mttRewardVideoAd = rewardVideoAd;
		mttRewardVideoAd.setRewardAdInteractionListener(this);
	}


	/*+++++++++++++++++++++++++++++++TTRewardVideoAd.RewardAdInteractionListener+++++++++++++++++++++++++++++++++++++++*/
	@Override
	public void onAdShow() {
		Logger.d(TAG, "rewardVideoAd showReward");
		// commitRewardData gets 40 here and 41 on a bar click, along with both ad ids.
		ADCsjFlowView.commitRewardData(mActivityUseByReward, 40, mAdpidUseByReward, mDcloudAdidUseByReward);
		AdSplashUtil.saveADShowCount(mDcloudAdidUseByReward, AD_TAG);
	}

	@Override
	public void onAdVideoBarClick() {
		Logger.d(TAG, "rewardVideoAd bar click");
		ADCsjFlowView.commitRewardData(mActivityUseByReward, 41, mAdpidUseByReward, mDcloudAdidUseByReward);
		if (mRewardResultListener != null) {
			mRewardResultListener.click();
		}
	}

	@Override
	public void onAdClose() {
		// Passes true only if onVideoComplete or onRewardVerify ran since the last show or load; a
		// skipped video leaves it false.
		Logger.d(TAG, "rewardVideoAd close");
		//只有播放完成才算成功
		mRewardResultListener.close(mIsVideoEnded);
	}

	@Override
	public void onVideoComplete() {
		Logger.d(TAG, "rewardVideoAd complete");
		mIsVideoEnded = true;
	}

	@Override
	public void onVideoError() {
		Logger.d(TAG, "rewardVideoAd error");
	}

	@Override
	public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName,int errorCode, String errorMsg) {
		// Verification also counts as finished, so close reports success even if onVideoComplete
		// never ran.
		mIsVideoEnded = true;
        // For example, rewardVerify true gives {'isValid':true,'provider':'csj'}; amount, name and
        // error details are not included.
        String rs ="{'isValid':"+rewardVerify+",'provider':'csj'}";
		mRewardResultListener.verify(rs);
	}



	@Override
	public void onSkippedVideo() {
		// Skipping only logs and leaves mIsVideoEnded unchanged.
		Logger.d(TAG, "rewardVideoAd has onSkippedVideo");
	}
}
