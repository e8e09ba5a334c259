/*
 * Shows the splash screen for an AdCsjHandler: a background and bottom bar with either a
 * configured icon or the app's icon and name, plus a container that receives the loaded ad's
 * splash view. The ad can arrive before the view exists and be passed to the constructor, or
 * arrive later through updateAd; isAdImageShow keeps it from being attached twice. Closing depends
 * on two signals, onWillCloseSplash when app start-up has finished and closeAdImmediately from the
 * handler, and both end in onFinishShow, which fires the callback once, releases the handler and
 * empties the ad container.
 */
package io.dcloud.feature.ad.csj;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.nostra13.dcloudimageloader.core.DisplayImageOptions;

import io.dcloud.RInformation;
import io.dcloud.common.DHInterface.ICallBack;
import io.dcloud.common.adapter.util.Logger;
import io.dcloud.feature.ad.AdSplashUtil;
import io.dcloud.feature.internal.splash.ISplash;

public class AdCsjSplashView extends FrameLayout implements ISplash {
    ICallBack mCallBack;
    /**
     * Set once app start-up has asked the splash to close; the handler reads it on an ad click to
     * decide whether to close at once.
     */
    boolean isSplashClose = false;
    AdCsjHandler mAdCsjHandler;
    View bottomIcon;
    ViewGroup mMainView;
    Activity mActivity;
    /**
     * True once an ad view has been placed in the container; later updateAd calls then leave it
     * unchanged.
     */
    boolean isAdImageShow = false;
    /**
     * Set by an ad click or closeAdImmediately so that onWillCloseSplash finishes without waiting.
     */
    boolean isAdCloseImmediately = false;
    boolean isVideoCompleted = false;
    private TTSplashAd mTtSplashAd;
    private DisplayImageOptions mImageOptions;
    private long mShowImgTime = 0;

    public void setCallBack(ICallBack callBack) {
        this.mCallBack = callBack;
    }

    public boolean isSplashClose() {
        return isSplashClose;
    }

    /**
     * These ISplash setters do nothing; the content comes from the loaded ad and the handler's
     * icon instead.
     */
    @Override
    public void setNameText(String nameText) {
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
    }

    public void onBack() {
    }

    /**
     * data may be null when the ad has not loaded yet; it is then supplied later through updateAd.
     */
    public AdCsjSplashView(Activity context, AdCsjHandler adCsjHandler, ICallBack callBack, TTSplashAd data) {
        super(context);
        mActivity = context;
        mCallBack = callBack;
        mAdCsjHandler = adCsjHandler;
        mTtSplashAd = data;
        initView();
    }

    public void setAdCloseImmediately(boolean adCloseImmediately) {
        isAdCloseImmediately = adCloseImmediately;
    }

    private void initView() {
        mShowImgTime = 0;
        isAdImageShow = false;
        isAdCloseImmediately = false;
        View mainView = LayoutInflater.from(mActivity).inflate(RInformation.getInt(mActivity, "layout", "ad_dcloud_splash"), null);
        // The background colour comes from the handler's "bg" setting, with white as the fallback.
        mainView.setBackgroundColor(mAdCsjHandler.getBgColor());
        addView(mainView);
        ViewGroup splashContainer = mainView.findViewById(RInformation.getInt(mActivity, "id", "ad_dcloud_splash_container"));

        Drawable titleDrawable = mAdCsjHandler.getIcon();

        bottomIcon = mainView.findViewById(RInformation.getInt(mActivity, "id", "ad_dcloud_splash_bottom_bar"));
        // Without a configured icon, the single-icon slot is hidden and the app icon and name are
        // shown instead; with one, only that icon is shown.
        if (titleDrawable == null) {
            findViewById(RInformation.getInt(mActivity, "id", "ad_dcloud_icon_single")).setVisibility(View.GONE);
            ((ImageView) findViewById(RInformation.getInt(mActivity, "id", "ad_dcloud_icon"))).setImageDrawable(AdSplashUtil.getApplicationIcon(mActivity));
            ((TextView) findViewById(RInformation.getInt(mActivity, "id", "ad_dcloud_name"))).setText(AdSplashUtil.getApplicationName(mActivity));
        } else {
            ImageView imageView = findViewById(RInformation.getInt(mActivity, "id", "ad_dcloud_icon_single"));
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(titleDrawable);
            findViewById(RInformation.getInt(mActivity, "id", "ad_dcloud_name")).setVisibility(View.GONE);
            findViewById(RInformation.getInt(mActivity, "id", "ad_dcloud_icon")).setVisibility(View.GONE);
        }
        mMainView = (ViewGroup) LayoutInflater.from(mActivity).inflate(RInformation.getInt(mActivity, "layout", "ad_dcloud_main"), null);
        splashContainer.addView(mMainView);
        FrameLayout imageView = mMainView.findViewById(RInformation.getInt(mActivity, "id", "ad_dcloud_main_img"));
        mMainView.findViewById(RInformation.getInt(mActivity, "id", "ad_dcloud_main_adtext")).setVisibility(View.GONE);
        // Failures while attaching the ad are printed and swallowed, so the splash layout is still
        // returned.
        try {
            initAdMainSource(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 当广告数据返回时，调用这个方法更新数据，展示广告
     */
    public void updateAd(TTSplashAd ad) {
        if (mMainView == null) {
            return;
        }
        // The new ad is stored, but initAdMainSource ignores it if an ad view was already
        // attached.
        mTtSplashAd = ad;
        FrameLayout imageView = mMainView.findViewById(RInformation.getInt(mActivity, "id", "ad_dcloud_main_img"));
        try {
            initAdMainSource(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initAdMainSource(final FrameLayout iv) throws Exception {
        Logger.d("initAdMainSource", "initAdMainSource");
        // Returning before setting isAdImageShow leaves the slot open, so a later updateAd can
        // still attach the ad.
        if (mTtSplashAd == null) {
            return;
        }
        if (isAdImageShow) {
            return;
        }
        isAdImageShow = true;
        addADView(iv);
    }

    private void addADView(FrameLayout iv) throws Exception {
        iv.removeAllViews();
        View view =  mTtSplashAd.getSplashView();
        // A view can only have one parent, so the splash view is first detached; removeAllViews
        // clears every child of that old parent, not only this view.
        ViewGroup parent  = (ViewGroup)view.getParent();
        if(parent!=null){
            parent.removeAllViews();
        }
        iv.addView(mTtSplashAd.getSplashView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }


    /**
     * Closes now only if the ad has been missing too long or a close was already flagged;
     * otherwise the splash stays until closeAdImmediately is called.
     */
    public void onWillCloseSplash() {
        Logger.d("onWillCloseSplash", "APP初始化逻辑完成调用");
        isSplashClose = true;
        if (isAdMissingTooLong()) {
            onFinishShow();
        } else if (isAdCloseImmediately) {
            onFinishShow();
        }
    }

    public void closeAdImmediately() {
        isAdCloseImmediately = true;
        onFinishShow();
    }

    /**
     * True only with no ad yet and at least 4500 ms since the pull began, e.g. a pull at t and a
     * check at t+5000 with no ad.
     */
    private boolean isAdMissingTooLong() {
        //请求已超过4.5秒且仍无广告数据
        return mAdCsjHandler != null && System.currentTimeMillis() - mAdCsjHandler.mPullBeginTime >= 4500L && mTtSplashAd == null;
    }

    private void onFinishShow() {

        // The callback is cleared after use, so a second onFinishShow does not call it again.
        if (mCallBack != null) {
            mCallBack.onCallBack(1, mAdCsjHandler.mOriginalAppid);
            mCallBack = null;
        }
        // Releasing the handler also makes it drop its references to this view, so the next splash
        // request creates a new view.
        if (mAdCsjHandler != null) {
            mAdCsjHandler.setIsLoadFailed(false);
            mAdCsjHandler.onCloseSplash();
            mAdCsjHandler = null;
        }
        if(mMainView != null) {
            //清除广告容器中的视图
            FrameLayout imageView = mMainView.findViewById(RInformation.getInt(mActivity, "id", "ad_dcloud_main_img"));
            imageView.removeAllViews();
        }
    }

}
