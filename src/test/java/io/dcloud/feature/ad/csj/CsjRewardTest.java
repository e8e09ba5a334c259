/*
 * Drives the CSJ reward and full-screen modules through load, show, the SDK callbacks and errors,
 * and the splash handler on an x86 device. Each test stores the app key 5001121 first, and the ids
 * passed to loadReward come back in the commit lines that committed() finds in the PointTime log.
 * The three constants are whole error lines, last word the show flag: false for load errors, true
 * for show before load.
 */
package io.dcloud.feature.ad.csj;

import static io.dcloud.H5A8BF2ED.AdHostExample.committed;
import static io.dcloud.H5A8BF2ED.AdHostExample.idle;
import static io.dcloud.H5A8BF2ED.AdHostExample.reward;
import static io.dcloud.H5A8BF2ED.AdHostExample.setting;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Build;

import io.dcloud.H5A8BF2ED.AdHostExample.Events;
import io.dcloud.common.adapter.util.SP;
import io.dcloud.feature.ad.IRewardModule;
import io.dcloud.feature.ad.dcloud.ADHandler;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CsjRewardTest {
    private static final String ADPID_NULL = "error -9999 The ad position id (adpid) or the ad platform app key is not set false";
    private static final String NOT_SUPPORTED = "error -9999 CSJ ads do not support x86 devices false";
    private static final String LOAD_FIRST = "error -9999 Show the ad after it has loaded true";
    private Activity activity;

    @Before
    public void setUp() {
        setting("csj_appid", "5001121");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private ADCSJRewardModule rewardModule() throws Exception {
        // Passes amount and name as reward options; the full-screen module below takes null
        // options.
        return new ADCSJRewardModule("rewarded", new JSONObject("{'amount':'10','name':'coins'}"), activity);
    }

    private CSJFullScreenAd fullScreenAd() {
        return new CSJFullScreenAd("fullScreenVideo", null, activity);
    }

    @Test
    public void rewardVideoPlaysVerifiesAndCountsTheShow() throws Exception {
        assertEquals(Arrays.asList("load", "verify {'isValid':true,'provider':'csj'}", "close true"),
                reward(rewardModule(), "945123", "1111"));
        // A finished show is counted under csj_show_ followed by the dcloudAdid, here 1111.
        assertEquals("1", SP.getBundleData(ADHandler.AdTag, "csj_show_1111"));
        // type=40 is the show commit; clicks commit type=41, as in the clicked-and-skipped test.
        assertTrue(committed("tid=94 adid= type=40 appkey=5001121 adpid=945123 dcloudAdid=1111"));
    }

    @Test
    public void fullScreenVideoPlaysToTheEnd() {
        assertEquals(Arrays.asList("load", "close true"), reward(fullScreenAd(), "945124", "2222"));
        assertTrue(committed("tid=94 adid= type=40 appkey=5001121 adpid=945124 dcloudAdid=2222"));
    }

    @Test
    public void emptyAdpidOrNoAppKeyReportsTheAdpidError() throws Exception {
        for (IRewardModule module : Arrays.asList(rewardModule(), fullScreenAd())) {
            // An empty adpid fails at load, so reward() never calls show and the list is this one
            // error.
            assertEquals(Arrays.asList(ADPID_NULL), reward(module, "", "1"));
        }
        Field manager = CSJAdInitManager.class.getDeclaredField("manager");
        manager.setAccessible(true);
        // Clears the singleton so the next init reads the now-empty app key, instead of keeping
        // 5001121 from earlier.
        manager.set(null, null);
        setting("csj_appid", "");
        assertEquals(Arrays.asList(ADPID_NULL), reward(rewardModule(), "945123", "1"));
    }

    @Test
    public void showNeedsAFreshLoad() throws Exception {
        for (IRewardModule module : Arrays.asList(rewardModule(), fullScreenAd())) {
            Events events = new Events();
            // A show before any load gives LOAD_FIRST as the first event.
            module.showReward();
            module.loadReward("945123", "1", events);
            module.showReward();
            idle();
            module.showReward();
            idle();
            // This show comes after the played ad closed, so it needs a fresh load and ends the
            // list with LOAD_FIRST.
            module.showReward();
            assertEquals(LOAD_FIRST, events.get(0));
            assertTrue(events.contains("close true"));
            assertEquals(LOAD_FIRST, events.get(events.size() - 1));
        }
    }

    @Test
    public void clickedAndSkippedVideoClosesWithFalse() throws Exception {
        ADCSJRewardModule reward = rewardModule();
        CSJFullScreenAd fullScreen = fullScreenAd();
        Events rewardEvents = new Events();
        Events fullScreenEvents = new Events();
        reward.loadReward("945123", "4444", rewardEvents);
        fullScreen.loadReward("945124", "5555", fullScreenEvents);
        idle();
        // As the SDK reports a video that is clicked, then skipped.
        reward.onAdShow();
        reward.onAdVideoBarClick();
        reward.onSkippedVideo();
        reward.onAdClose();
        fullScreen.onAdShow();
        fullScreen.onAdVideoBarClick();
        fullScreen.onSkippedVideo();
        fullScreen.onAdClose();
        idle();
        assertEquals(Arrays.asList("load", "click", "close false"), rewardEvents);
        // A skip closes with false; the click adds "click" and a type=41 commit but no verify.
        assertEquals(Arrays.asList("load", "click", "close false"), fullScreenEvents);
        assertTrue(committed("type=41 appkey=5001121 adpid=945123 dcloudAdid=4444"));
        assertTrue(committed("type=41 appkey=5001121 adpid=945124 dcloudAdid=5555"));
    }

    @Test
    public void sdkErrorPassesItsCodeAndMessageOn() throws Exception {
        ADCSJRewardModule reward = rewardModule();
        CSJFullScreenAd fullScreen = fullScreenAd();
        Events events = new Events();
        reward.loadReward("945123", "1", events);
        fullScreen.loadReward("945124", "1", events);
        // The SDK's own code and message are passed on unchanged, with the show flag false.
        reward.onError(40029, "no fill");
        fullScreen.onError(20001, "no ad");
        assertEquals(Arrays.asList("error 40029 no fill false", "error 20001 no ad false"), events);
    }

    @Test
    public void x86DevicesAreRefusedWithAToast() throws Exception {
        String abi = Build.CPU_ABI;
        // CPU_ABI is a static field, so it is forced to x86 here and put back in finally so later
        // tests see the real value.
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "x86");
        try {
            Events events = new Events();
            rewardModule().loadReward("945123", "1", events);
            fullScreenAd().loadReward("945124", "1", events);
            new AdCsjHandler().pullAds(activity, "999", events);
            idle();
            // Both modules refuse with NOT_SUPPORTED, and the splash request reports fail.
            assertEquals(Arrays.asList(NOT_SUPPORTED, NOT_SUPPORTED, "fail"), events);
            assertEquals("CSJ ads do not support x86 devices", ShadowToast.getTextOfLatestToast());
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", abi);
        }
    }
}
