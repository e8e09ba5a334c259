/*
 * Drives the GDT reward module, created by reflection as the host does, through a full play, show
 * refusals and errors. setUp stores the GDT app key 1110 and passes userId and extra options,
 * which the module hands to the SDK for server-side checks.
 */
package io.dcloud.feature.ad.gdt;

import static io.dcloud.H5A8BF2ED.AdHostExample.committed;
import static io.dcloud.H5A8BF2ED.AdHostExample.gdtRewardModule;
import static io.dcloud.H5A8BF2ED.AdHostExample.idle;
import static io.dcloud.H5A8BF2ED.AdHostExample.reward;
import static io.dcloud.H5A8BF2ED.AdHostExample.setting;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

import io.dcloud.H5A8BF2ED.AdHostExample.Events;
import io.dcloud.feature.ad.IRewardModule;

import java.time.Duration;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GdtRewardTest {
    private Activity activity;
    private IRewardModule module;
    private final Events events = new Events();

    @Before
    public void setUp() throws Exception {
        setting("gdt_appid", "1110");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        module = gdtRewardModule(new JSONObject("{'userId':'u1','extra':'x'}"), activity);
    }

    @Test
    public void rewardVideoPlaysAndVerifiesWithTheServerSideOptions() {
        Events played = reward(module, "8020", "3333");
        assertEquals(3, played.size());
        assertEquals("load", played.get(0));
        // The verify result carries a 36-character transId made of hex digits and dashes, such as
        // a UUID.
        assertTrue(played.get(1), played.get(1).matches("verify \\{'transId':'[-0-9a-f]{36}','provider':'gdt'\\}"));
        assertEquals("close true", played.get(2));
        // The first RewardVideoAD log line ends with the userId and extra options that were passed
        // in.
        assertTrue(ShadowLog.getLogsForTag("RewardVideoAD").get(0).msg.endsWith("userId=u1 extra=x"));
        assertTrue(committed("tid=94 adid= type=40 appkey=1110 adpid=8020 dcloudAdid=3333"));
    }

    @Test
    public void showIsRefusedBeforeLoadAfterExpiryAndOnceShown() {
        module.showReward();
        module.loadReward("8020", "1", events);
        module.showReward();
        idle();
        // Thirty minutes of looper time pass, so the loaded ad has expired and the next show gives
        // -9998.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        module.showReward();
        module.loadReward("8020", "1", events);
        idle();
        module.showReward();
        // A second show of the same load is refused with -9999 "already been shown".
        module.showReward();
        assertEquals(Arrays.asList("error -9999 Show the ad after it has loaded true", "load",
                "error -9998 The ad has expired: load it again before showing it true", "load",
                "error -9999 This ad has already been shown: load it again before showing it true"), events);
    }

    @Test
    public void emptyAdpidAndSdkErrorsReachTheListener() {
        module.loadReward("", "1", events);
        module.loadReward("8020", "1", events);
        ((ADGDTRewardModule) module).onError(new AdError(5004, "no ad"));
        assertEquals(Arrays.asList("error -9999 The ad position id (adpid) or the ad platform app key is not set false",
                "error 5004 no ad false"), events);
    }
}
