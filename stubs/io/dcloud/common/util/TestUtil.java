/* Stand-in for the host runtime (not served by any registry): its ad statistics upload. It logs what it would send. */
package io.dcloud.common.util;

import android.content.Context;

import io.dcloud.common.adapter.util.Logger;

public class TestUtil {
    public static class PointTime {
        public static void commitTid(Context context, String appid, String tid, String adid, int type,
                                     String sdkAppKey, String adpid, String dcloudAdid) {
            Logger.d("PointTime", "commitTid appid=" + appid + " tid=" + tid + " adid=" + adid + " type=" + type
                    + " appkey=" + sdkAppKey + " adpid=" + adpid + " dcloudAdid=" + dcloudAdid);
        }
    }
}
