/*
 * Checks the host-facing parts outside the ad flows: a SemiNativeAdEntry built from JSON gives
 * back the expected JSON and getters, each provider maps its numeric actionType and showMode codes
 * to names, and both WeChat callback activities are exported, handle their intent and finish.
 */
package io.dcloud.H5A8BF2ED;

import static io.dcloud.H5A8BF2ED.AdHostExample.nativeEntry;
import static io.dcloud.H5A8BF2ED.AdHostExample.wechat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.pm.PackageManager;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EntryAndWechatTest {

    @Test
    public void nativeEntryGivesItsJsonAndGetters() throws Exception {
        // Codes become names (actionType 4 to "download", showMode 3 to "large"), unset sizes read
        // 0, and adpid and dcloudAdpid reach the getters but not the JSON.
        assertEquals(Arrays.asList(
                "{\"imgs\":[\"a.png\",\"b.png\"],\"imgWidth\":0,\"imgHeight\":0,\"provider\":\"csj\",\"sourceId\":0,\"title\":\"t\",\"actionType\":\"download\",\"__id\":7,\"showMode\":\"large\"}",
                "__id 7 provider csj adpid 945 dcloudAdpid 1111 ad null"),
                nativeEntry("csj", new JSONObject("{'imgs':['a.png','b.png'],'provider':'csj','title':'t','actionType':4,'showMode':3,'__id':7,'adpid':'945','dcloudAdpid':'1111'}")));
        // The gdt entry keeps imgs as a JSON array of the given strings.
        assertEquals("[\"a.png\",\"b.png\"]",
                new JSONObject(nativeEntry("gdt", new JSONObject("{'imgs':['a.png','b.png']}")).get(0)).get("imgs").toString());
    }

    @Test
    public void actionTypeAndShowModeCodesMapToNames() throws Exception {
        // One code is fed to both fields at once, so for each row, e.g. csj 2, the expected pair
        // is "outer small"; codes with no mapping give "other".
        String[][] expected = {
                // provider, code, actionType, showMode
                {"csj", "0", "other", "other"}, {"csj", "2", "outer", "small"}, {"csj", "3", "inner", "large"},
                {"csj", "4", "download", "multiple"}, {"csj", "5", "dial", "video"}, {"csj", "6", "other", "other"},
                {"gdt", "0", "other", "other"}, {"gdt", "1", "download", "large"}, {"gdt", "2", "other", "video"},
                {"gdt", "3", "other", "multiple"}, {"gdt", "4", "other", "small"}, {"gdt", "5", "other", "other"}};
        for (String[] row : expected) {
            JSONObject json = new JSONObject(nativeEntry(row[0],
                    new JSONObject().put("actionType", Integer.parseInt(row[1])).put("showMode", Integer.parseInt(row[1]))).get(0));
            // The row goes in the message, so a failure names the provider and code.
            assertEquals(Arrays.toString(row), row[2] + " " + row[3], json.getString("actionType") + " " + json.getString("showMode"));
        }
    }

    @Test
    public void wechatCallbacksAreDeclaredHandleTheIntentAndFinish() throws Exception {
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        for (String name : Arrays.asList("WXEntryActivity", "WXPayEntryActivity")) {
            String className = BuildConfig.APPLICATION_ID + ".wxapi." + name;
            // Exported, so an app outside this one can start it by its class name.
            assertTrue(packageManager.getActivityInfo(new ComponentName(BuildConfig.APPLICATION_ID, className), 0).exported);
            // Each activity logs its class name with the extra it handled, then finishes.
            assertEquals(Arrays.asList(className + " handled _wxapi_baseresp_errcode=0", "finished true"),
                    wechat(name, new JSONObject("{'_wxapi_baseresp_errcode':'0'}")));
        }
    }
}
