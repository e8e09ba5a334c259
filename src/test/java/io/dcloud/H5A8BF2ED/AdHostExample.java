/*
 * Plays the host app in a Robolectric JVM so the ad and WeChat classes can be run without a
 * device. Settings go into the SP store under ADHandler.AdTag, where the modules read them; a real
 * Activity is then built and the module under test is driven through the same calls the host
 * makes. Every callback lands in one Events list, in order, so a run is checked as a list of
 * strings. Its static helpers (setting, idle, committed, reward, splash, nativeEntry, wechat) are
 * shared by the provider tests, and run ties them to the -Dad.* system properties.
 */
package io.dcloud.H5A8BF2ED;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import io.dcloud.RInformation;
import io.dcloud.common.DHInterface.ICallBack;
import io.dcloud.common.adapter.util.SP;
import io.dcloud.common.util.ThreadPool;
import io.dcloud.feature.ad.IADBaseModule;
import io.dcloud.feature.ad.IAdEntry;
import io.dcloud.feature.ad.IRewardModule;
import io.dcloud.feature.ad.csj.ADCSJRewardModule;
import io.dcloud.feature.ad.csj.AdCsjHandler;
import io.dcloud.feature.ad.csj.CSJFullScreenAd;
import io.dcloud.feature.ad.dcloud.ADBaseHandler;
import io.dcloud.feature.ad.dcloud.ADHandler;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Does the host runtime's part for one job: puts the inputs into the host settings store, builds an
 * Activity, creates the project's classes as the host does, calls them and prints every callback
 * that it receives, one a line. Run: mvn -q test -Dtest=AdHostExample -Dad.job=JOB (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class AdHostExample {

    /** Every callback the host receives, one a line. */
    public static class Events extends ArrayList<String>
            implements IADBaseModule.RewardResultListener, ADBaseHandler.OnAdsRequestListener, ICallBack {
        /**
         * Each callback becomes its name followed by its arguments, so error(-9999, "x", true) is
         * stored as "error -9999 x true".
         */
        public void load() { add("load"); }
        public void click() { add("click"); }
        public void verify(String result) { add("verify " + result); }
        public void close(boolean isEnded) { add("close " + isEnded); }
        public void error(int code, String message, boolean show) { add("error " + code + " " + message + " " + show); }
        public void success(ADBaseHandler handler) { add("success"); }
        public void fail(ADBaseHandler handler) { add("fail"); }
        /**
         * Records the type and args and always returns null.
         */
        public Object onCallBack(int type, Object args) { add("callback " + type + " " + args); return null; }
    }

    @Test
    public void run() throws Exception {
        // With no -Dad.job the job is empty, so the provider falls to csj and the switch below
        // reaches its default branch and throws.
        String job = System.getProperty("ad.job", "");
        // Every job that does not start with gdt, native and wx included, takes the csj keys.
        String provider = job.startsWith("gdt") ? "gdt" : "csj";
        for (String name : Arrays.asList("appid", "adid", "bg", "img")) {
            setting(name, System.getProperty("ad." + name));
        }
        // Stores the platform app key under the provider's name, so -Dad.appkey=1110 on a gdt job
        // becomes gdt_appid=1110.
        setting(provider + "_appid", System.getProperty("ad.appkey"));
        if (job.equals("csj-splash")) {
            // Only the splash job stores its ad position under "csj"; an empty "csj" makes pullAds
            // fail at once, as CsjSplashTest checks.
            setting("csj", System.getProperty("ad.adpid"));
        }
        // setup() takes the activity through create, start and resume, so the modules get one that
        // is already running.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject options = new JSONObject(System.getProperty("ad.options", "{}"));
        String adpid = System.getProperty("ad.adpid", "");
        String dcloudAdid = System.getProperty("ad.dcloudAdid", "");
        Events events;
        switch (job) {
            case "csj-reward":
                events = reward(new ADCSJRewardModule("rewarded", options, activity), adpid, dcloudAdid);
                break;
            case "csj-fullscreen":
                events = reward(new CSJFullScreenAd("fullScreenVideo", options, activity), adpid, dcloudAdid);
                break;
            case "gdt-reward":
                events = reward(gdtRewardModule(options, activity), adpid, dcloudAdid);
                break;
            case "csj-splash":
                events = splash(activity, System.getProperty("ad.appid"), System.getProperty("ad.adid"));
                break;
            case "native":
                events = nativeEntry(System.getProperty("ad.provider", "csj"), new JSONObject(System.getProperty("ad.entry", "{}")));
                break;
            case "wx":
            case "wx-pay":
                // wx starts WXEntryActivity and wx-pay starts WXPayEntryActivity, both from the
                // same -Dad.intent extras.
                events = wechat(job.equals("wx") ? "WXEntryActivity" : "WXPayEntryActivity",
                        new JSONObject(System.getProperty("ad.intent", "{}")));
                break;
            default:
                throw new IllegalArgumentException("unknown -Dad.job=" + job);
        }
        // Printed one a line, in the order the callbacks came.
        events.forEach(System.out::println);
    }

    /** A given input goes into the host settings store; one that is not given is left unset. */
    public static void setting(String key, String value) {
        // A null value is written as an empty string, so a key set earlier is overwritten, not
        // kept.
        SP.setBundleData(ADHandler.AdTag, key, value == null ? "" : value);
    }

    /**
     * Runs what is due on the main looper, then waits for the background tasks (stats commits) queued
     * so far: the host's ThreadPool runs its tasks in order.
     */
    public static void idle() {
        // Runs only the main-looper tasks that are already due; delayed ones wait for idleFor.
        shadowOf(Looper.getMainLooper()).idle();
        CountDownLatch done = new CountDownLatch(1);
        ThreadPool.self().addThreadTask(done::countDown);
        try {
            // The result of await is ignored: after 5 s the test goes on, and a commit that has
            // not run yet shows as a failed committed() check.
            done.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether a stats commit logged that text. */
    public static boolean committed(String text) {
        // Searches every message logged under the PointTime tag so far and matches substrings, so
        // "type=41" also matches a longer commit line.
        return ShadowLog.getLogsForTag("PointTime").stream().anyMatch(item -> item.msg.contains(text));
    }

    /** Loads the ad and shows it once it has loaded. */
    public static Events reward(IRewardModule module, String adpid, String dcloudAdid) {
        Events events = new Events();
        // The load result reaches the listener only after idle() lets the module's queued work
        // run.
        module.loadReward(adpid, dcloudAdid, events);
        idle();
        // Shows only after a successful load; on a load error the list holds just that error, such
        // as the one adpid message in CsjRewardTest.
        if (events.contains("load")) {
            module.showReward();
            idle();
        }
        return events;
    }

    /** ADGDTRewardModule is package-private: the host creates it by its class name. */
    public static IRewardModule gdtRewardModule(JSONObject options, Activity activity) throws Exception {
        Constructor<?> constructor = Class.forName("io.dcloud.feature.ad.gdt.ADGDTRewardModule")
                .getDeclaredConstructor(String.class, JSONObject.class, Activity.class);
        // Needed because the class is package-private and cannot be reached from this package
        // without it.
        constructor.setAccessible(true);
        return (IRewardModule) constructor.newInstance("rewarded", options, activity);
    }

    /**
     * Requests the splash ad; on success shows its view as the content, tells it that the host's
     * start-up is done and runs the main looper until the callback comes (10 s of looper time at most).
     */
    public static Events splash(Activity activity, String appid, String adid) {
        Events events = new Events();
        AdCsjHandler handler = new AdCsjHandler();
        // The request result comes back as success or fail on events; CsjSplashTest shows it comes
        // only after idle().
        handler.pullAds(activity, adid, events);
        idle();
        // On fail no splash view is built, so the list is just ["fail"].
        if (!events.contains("success")) {
            return events;
        }
        View view = handler.onCreateSplash(activity, appid, events);
        // Attaching the view lets its layout and attach callbacks run on the next idle().
        activity.setContentView(view);
        idle();
        // Ids are looked up by name at run time through RInformation.
        FrameLayout ad = view.findViewById(RInformation.getInt(activity, "id", "ad_dcloud_main_img"));
        ImageView image = view.findViewById(RInformation.getInt(activity, "id", "ad_dcloud_icon_single"));
        TextView name = view.findViewById(RInformation.getInt(activity, "id", "ad_dcloud_name"));
        // Reads the colour of the first child's background, which must be a ColorDrawable or the
        // cast throws; white gives "#ffffffff".
        int bg = ((ColorDrawable) ((ViewGroup) view).getChildAt(0).getBackground()).getColor();
        events.add("splash bg #" + Integer.toHexString(bg) + " ad views " + ad.getChildCount());
        // A visible single image means the bar shows the host image; otherwise it shows the icon
        // and the app name.
        events.add(image.getVisibility() == View.VISIBLE ? "splash bar image"
                : "splash bar icon and name " + name.getText());
        // Tells the splash that the host's start-up is over, which lets it end and send its
        // callback.
        handler.onSplashClose(view);
        // Advances looper time 100 ms at a time, up to 100 steps (10 s), and stops at the first
        // recorded "callback" line.
        for (int ms = 0; ms < 10000 && events.stream().noneMatch(e -> e.startsWith("callback")); ms += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return events;
    }

    /** Builds the provider's SemiNativeAdEntry through its Builder, one setter a JSON field. */
    public static Events nativeEntry(String provider, JSONObject fields) throws Exception {
        // The provider picks the builder, so "csj" gives
        // io.dcloud.feature.ad.csj.SemiNativeAdEntry$Builder.
        Class<?> builderClass = Class.forName("io.dcloud.feature.ad." + provider + ".SemiNativeAdEntry$Builder");
        Object builder = builderClass.getConstructor().newInstance();
        for (Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
            String key = keys.next();
            for (Method setter : builderClass.getMethods()) {
                // Every public one-argument method with the key's name is invoked, so a key with
                // no such setter is skipped without error.
                if (setter.getName().equals(key) && setter.getParameterCount() == 1) {
                    Class<?> type = setter.getParameterTypes()[0];
                    // The JSON value is converted by the setter's parameter type: int uses getInt,
                    // float narrows getDouble, List becomes a list of strings, and anything else
                    // is read with getString, so 'adpid':'945' stays "945".
                    setter.invoke(builder, type == int.class ? fields.getInt(key)
                            : type == float.class ? (float) fields.getDouble(key)
                            : type == List.class ? list(fields.getJSONArray(key)) : fields.getString(key));
                }
            }
        }
        // getJSONObject is called by reflection because only the getters below are reached through
        // IAdEntry.
        IAdEntry entry = (IAdEntry) builderClass.getMethod("build").invoke(builder);
        Events events = new Events();
        events.add(entry.getClass().getMethod("getJSONObject").invoke(entry).toString());
        events.add("__id " + entry.get__id() + " provider " + entry.getProvider() + " adpid " + entry.getAdpid()
                + " dcloudAdpid " + entry.getDcloudAdpid() + " ad " + entry.getAd());
        return events;
    }

    private static List<String> list(JSONArray array) throws Exception {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getString(i));
        }
        return list;
    }

    /** Starts the wxapi activity by its class name from an Intent, as WeChat does. */
    @SuppressWarnings("unchecked")
    public static Events wechat(String activityName, JSONObject extras) throws Exception {
        // The component is named as WeChat names it, e.g. APPLICATION_ID +
        // ".wxapi.WXPayEntryActivity".
        Intent intent = new Intent().setClassName(BuildConfig.APPLICATION_ID, BuildConfig.APPLICATION_ID + ".wxapi." + activityName);
        for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Every extra is put as a String, so numeric-looking values such as '0' reach the
            // activity as text.
            intent.putExtra(key, extras.getString(key));
        }
        // Cleared first, so only the lines this activity logs under "wxapi" are gathered.
        ShadowLog.clear();
        // setup() runs create, start and resume with the intent, so the activity handles it before
        // the logs are read.
        Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        Events events = new Events();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("wxapi")) {
            events.add(item.msg);
        }
        // true when the activity called finish() while handling the intent.
        events.add("finished " + activity.isFinishing());
        return events;
    }
}
