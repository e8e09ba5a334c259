/* Stand-in for the host runtime (not served by any registry): the base class of splash ad handlers.
 * A request is pending (0) from pullAds until execSuccess (1) or execFail (-1); listeners queued meanwhile hear the result once. */
package io.dcloud.feature.ad.dcloud;

import android.content.Context;
import android.view.View;

import io.dcloud.common.DHInterface.ICallBack;

import java.util.ArrayList;
import java.util.List;

public abstract class ADBaseHandler {
    protected Context mContext;
    protected String AD_TAD;
    private int mAdRequestStatus = 0;
    private final List<OnAdsRequestListener> mListeners = new ArrayList<>();

    public interface OnAdsRequestListener {
        void success(ADBaseHandler handler);

        void fail(ADBaseHandler handler);
    }

    public abstract void onCreate(Context context);

    public abstract void onBack();

    public abstract boolean onSplashClose(View splashView);

    public abstract View onCreateSplash(Context context, String adid, ICallBack callBack);

    public abstract void pullAds(Context context, String adId, OnAdsRequestListener listener);

    public void pullAds(Context context) {
        mContext = context;
        mAdRequestStatus = 0;
    }

    public int getAdRequestStatus() {
        return mAdRequestStatus;
    }

    public void addRequestListener(OnAdsRequestListener listener) {
        mListeners.add(listener);
    }

    public void execSuccess() {
        mAdRequestStatus = 1;
        for (OnAdsRequestListener listener : drain()) {
            listener.success(this);
        }
    }

    public void execFail(String code) {
        mAdRequestStatus = -1;
        for (OnAdsRequestListener listener : drain()) {
            listener.fail(this);
        }
    }

    private List<OnAdsRequestListener> drain() {
        List<OnAdsRequestListener> listeners = new ArrayList<>(mListeners);
        mListeners.clear();
        return listeners;
    }
}
