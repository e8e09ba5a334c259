/*
 * Records a show or click of a CSJ reward ad off the caller's thread: a pool task reads the host's
 * app id and ad id from the settings store and passes them to PointTime.commitTid with tid 94, the
 * CSJ app key and the caller's own ids.
 */
package io.dcloud.feature.ad.csj;

import android.app.Activity;

import io.dcloud.common.adapter.util.SP;
import io.dcloud.common.util.TestUtil;
import io.dcloud.common.util.ThreadPool;
import io.dcloud.feature.ad.dcloud.ADHandler;

public class ADCsjFlowView {
    /**
     * Commits show (40) and click (41) stats of a reward ad on the thread pool, the way
     * CSJFullScreenAd.commitData does.
     */
    public static void commitRewardData(final Activity activity, final int type, final String adpid, final String dcloudAdid) {
        ThreadPool.self().addThreadTask(new Runnable() {
            @Override
            public void run() {
                // Both values are read when the task runs, not when it is queued.
                String sdkAppId = SP.getBundleData(ADHandler.AdTag, "appid");
                String dcAdpid = SP.getBundleData(ADHandler.AdTag, "adid");
                TestUtil.PointTime.commitTid(activity, sdkAppId, "94", dcAdpid, type, CSJAdInitManager.getInstance().getAppKey(), adpid, dcloudAdid);
            }
        });
    }
}
