/* Stand-in for the host runtime (not served by any registry): the ad framework's settings helper.
 * Values come from the host settings store (SP, bundle ADHandler.AdTag), else from the manifest meta-data named by the caller. */
package io.dcloud.feature.ad;

import android.content.Context;
import android.graphics.drawable.Drawable;

import io.dcloud.common.adapter.util.AndroidResources;
import io.dcloud.common.adapter.util.Logger;
import io.dcloud.common.adapter.util.SP;
import io.dcloud.common.util.LoadAppUtils;
import io.dcloud.common.util.PdrUtil;
import io.dcloud.feature.ad.dcloud.ADHandler;

public class AdSplashUtil {
    /** The setting under key, else the meta-data metaName. */
    public static String getSplashAdpId(String key, String metaName) {
        String value = SP.getBundleData(ADHandler.AdTag, key);
        return PdrUtil.isEmpty(value) ? AndroidResources.getMetaValue(metaName) : value;
    }

    /** The app key of a provider, set as "<provider>_appid", else the meta-data metaName. */
    public static String getAppKey(String metaName, String provider) {
        return getSplashAdpId(provider + "_appid", metaName);
    }

    /** Counts one more show of the ad under "<provider>_show_<adid>". */
    public static void saveADShowCount(String adid, String provider) {
        String key = provider + "_show_" + adid;
        String count = SP.getBundleData(ADHandler.AdTag, key);
        count = String.valueOf(PdrUtil.isEmpty(count) ? 1 : Integer.parseInt(count) + 1);
        SP.setBundleData(ADHandler.AdTag, key, count);
        Logger.d("AdSplashUtil", "show count " + key + "=" + count);
    }

    public static Drawable getApplicationIcon(Context context) {
        return context.getApplicationInfo().loadIcon(context.getPackageManager());
    }

    public static String getApplicationName(Context context) {
        return LoadAppUtils.getAppName(context);
    }
}
