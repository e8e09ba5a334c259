/*
 * Runs the CSJ splash the host's way through AdCsjHandler: pullAds, then onCreateSplash and
 * onSplashClose. setUp stores the app key, the splash ad position ("csj"), the DCloud ad position
 * ("_adpid_") and the host ad id, and those values come back in the commit lines and show counter.
 */
package io.dcloud.feature.ad.csj;

import static io.dcloud.H5A8BF2ED.AdHostExample.committed;
import static io.dcloud.H5A8BF2ED.AdHostExample.idle;
import static io.dcloud.H5A8BF2ED.AdHostExample.setting;
import static io.dcloud.H5A8BF2ED.AdHostExample.splash;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import io.dcloud.H5A8BF2ED.AdHostExample.Events;
import io.dcloud.common.adapter.util.SP;
import io.dcloud.feature.ad.dcloud.ADHandler;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CsjSplashTest {
    private Activity activity;

    @Before
    public void setUp() {
        setting("csj_appid", "5001121");
        // 887 comes back as adpid and 66 as dcloudAdid and in the counter key csj_show_66.
        setting("csj", "887");
        setting("_adpid_", "66");
        setting("adid", "999");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void splashShowsTheAdAndEndsWhenItsTimeIsOver() {
        assertEquals(Arrays.asList("success", "splash bg #ffffffff ad views 1", "splash bar icon and name H5A8BF2ED",
                "callback 1 __UNI__1"), splash(activity, "__UNI__1", "999"));
        assertEquals("1", SP.getBundleData(ADHandler.AdTag, "csj_show_66"));
        // Splash commits carry tid 68, not the reward modules' 94.
        assertTrue(committed("appid=__UNI__1 tid=68 adid=999 type=40 appkey=5001121 adpid=887 dcloudAdid=66"));
    }

    @Test
    public void requestResultReachesQueuedListenerOrFailsAtOnce() {
        Events events = new Events();
        new AdCsjHandler().pullAds(activity, "999", events);
        // The result is not delivered during pullAds; it arrives once idle() runs the queued work.
        assertTrue(events.isEmpty());
        idle();
        assertEquals(Arrays.asList("success"), events);

        setting("csj", "");
        events.clear();
        new AdCsjHandler().pullAds(activity, "999", events);
        // With no splash ad position, fail comes at once, with no idle() needed.
        assertEquals(Arrays.asList("fail"), events);
    }

    @Test
    public void clickBeforeHostCloseEndsSplashAtOnSplashCloseAndSetImageReplacesIconAndName() {
        // With a host image set, the single image shows and the icon and name are hidden.
        setting("img", "src/main/res/drawable/icon.png");
        AdCsjHandler handler = new AdCsjHandler();
        Events events = new Events();
        handler.pullAds(activity, "999", events);
        idle();
        View splash = handler.onCreateSplash(activity, "__UNI__1", events);
        activity.setContentView(splash);
        idle();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.ad_dcloud_icon_single).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.ad_dcloud_name).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.ad_dcloud_icon).getVisibility());

        ((ViewGroup) splash.findViewById(R.id.ad_dcloud_main_img)).getChildAt(0).performClick();
        idle();
        // The click commits type=41 but adds no event; the splash keeps waiting for the host.
        assertEquals(Arrays.asList("success"), events);
        assertTrue(committed("tid=68 adid=999 type=41"));
        handler.onSplashClose(splash);
        // onSplashClose then delivers "callback 1" with the app id at once.
        assertEquals(Arrays.asList("success", "callback 1 __UNI__1"), events);
    }
}
