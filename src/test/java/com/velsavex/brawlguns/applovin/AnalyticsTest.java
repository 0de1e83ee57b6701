/*
 * Runs bridge calls end to end against a live statistics server and checks what it receives after
 * the login. WithGaid gives the app an advertising id before its start-up code runs. The server
 * method writes a copy of the server's app config with a back_up_configs block, hands its path
 * over through a system property, and captures uncaught exceptions before starting. The one test
 * then checks the merged config, the posted form of each event and level call, Tenjin's tt_event
 * count and crash reporting. Last, it checks that uploads resume after a batch that failed. posted
 * flattens the received bodies and uploading watches the manager's connection flags.
 */
package com.velsavex.brawlguns.applovin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.applovin.sdk.AppLovinStandIn;
import com.tenjin.android.TenjinSDK;
import com.velsavex.Local.LocalTools;
import com.velsavex.configs.AdEventParameter;
import com.velsavex.configs.YouZhiAdType;
import com.velsavex.configs.YouzhiAdStatus;
import com.velsavex.jni.JNIHelper;
import com.velsavex.statistics.YwStatisticsEventManager;
import com.velsavex.statsserver.StatsServer;
import com.velsavex.tenjin.statistics.TJ;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = AnalyticsTest.WithGaid.class)
public class AnalyticsTest {
    /** The app on a device whose advertising id (GAID) is known before the login. */
    public static class WithGaid extends AppApplication {
        @Override
        protected void attachBaseContext(Context base) {
            // Assigned before super.attachBaseContext, so it is already set when the Application's
            // own start-up code runs.
            JNIHelper.gaid = "38400000-8cf0-11bd-b23e-10b96e40000d";
            super.attachBaseContext(base);
        }
    }

    static StatsServer server;
    /**
     * Synchronized because the handler runs on the thread that threw while the test thread reads
     * the list.
     */
    static final List<Throwable> passedOn = Collections.synchronizedList(new ArrayList<>());

    @BeforeClass
    public static void server() throws Exception {
        // the server's config for the app carries back-up ad ids, which the app takes when it has a GAID
        JSONObject apps = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/stats-server-apps.json")), StandardCharsets.UTF_8));
        // Adds one interstitial config whose id "interstitial-backup" the checks below look for in
        // the merged config and the ad requests.
        apps.getJSONObject("brawlguns").getJSONObject("app_data").put("back_up_configs",
                new JSONObject("{\"interstitial_configs\":[{\"type\":\"default\",\"id\":\"interstitial-backup\"}]}"));
        Path file = Files.createTempFile("apps", ".json");
        Files.write(file, apps.toString().getBytes(StandardCharsets.UTF_8));
        // Set before startServer is called, so the server serves the edited copy rather than the
        // stubs file.
        System.setProperty("velsavex.stats.apps", file.toString());
        // Installed before the app starts, so a handler the app puts in front of it passes
        // exceptions on to this list.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
        server = AppHarness.startServer();
    }

    /** The posted entries of that array, with "time" left out and a duration written as "d". */
    static List<String> posted(String path, String array) {
        // Every request body must carry app_id brawlguns and uid 10001, and its entries are
        // flattened in the order received.
        List<String> out = new ArrayList<>();
        try {
            for (String body : server.received(path)) {
                JSONObject json = new JSONObject(body);
                assertEquals("brawlguns", json.getString("app_id"));
                assertEquals(10001, json.getInt("uid"));
                JSONArray entries = json.getJSONArray(array);
                for (int i = 0; i < entries.length(); i++) {
                    JSONObject e = entries.getJSONObject(i);
                    e.remove("time");
                    // time and duration change from run to run, so time is dropped and any
                    // duration becomes 'd'; double quotes become single so the expected strings
                    // stay readable.
                    if (e.has("duration")) e.put("duration", "d");
                    out.add(e.toString().replace('"', '\''));
                }
            }
        } catch (JSONException e) {
            // Rethrown as an unchecked AssertionError, so posted can be called inside until's
            // BooleanSupplier.
            throw new AssertionError(e);
        }
        return out;
    }

    static int ttEvents() {
        // Counts only exact "eventWithName:tt_event" entries in Tenjin's record.
        return Collections.frequency(TenjinSDK.recorded, "eventWithName:tt_event");
    }

    @Test
    public void bridgeCallsReachTheServerAfterLogin() throws Exception {
        // config merge: the login's app_data, and with the GAID its back_up_configs, before the ads start
        assertTrue(AppHarness.until(() -> JNIHelper.ywConfigIsLoad, 20));
        AppHarness.launch();
        JSONObject config = new JSONObject((String) AppHarness.call("getLocalConfig"));
        // 3 is the server's play count for activation, which the umaTrackEvent calls below rely
        // on.
        assertEquals(3, config.getInt("play_level_count_active"));
        assertEquals("brawlguns", config.getString("yw_app_id"));
        assertEquals("interstitial-backup", config.getJSONArray("interstitial_configs").getJSONObject(0).getString("id"));
        // The interstitial preload asked AppLovin for the back-up id, not the default one.
        assertTrue(AppLovinStandIn.requests.contains("interstitial-backup"));

        // events and levels
        for (String call : new String[]{"eventWithName hello", "eventWithNameAndStringValue s 'a b'",
                "eventWithNameAndIntValue i 7", "eventWithNameAndIntValue d 7.9", "eventWithNameAndJsonValue j {\"a\":1}",
                "eventLevel 5 start", "eventLevel 5 complete", "eventLevel 6 fail", "eventLevel 7 start E1", "eventLevel 7 fail E2",
                "reportLevel complete 8", "reportLevel 9 fail x"}) {
            // call idles 3 s after each line. For "d 7.9", the int overload fails to parse, so
            // call moves on to a float or double overload; the expected post still reads '7'.
            AppHarness.call(call);
        }
        // umaTrackEvent levels, with the active counts (server: play 3, pass 2) and Tenjin's tt_event once only
        String uma = "umaTrackEvent level lv {\"game_level\":%d,\"game_states\":%d}";
        AppHarness.call(String.format(uma, 1, 0));
        AppHarness.call(String.format(uma, 1, 1));
        // Level 1 played and passed: below both thresholds, so no tt_event yet.
        assertEquals(0, ttEvents());
        // The second pass reaches the pass count of 2 and fires the first tt_event.
        AppHarness.call(String.format(uma, 2, 1)); // pass 2
        assertEquals(1, ttEvents());
        // Clearing the active flag lets activation fire again; level 3's play reaches the play
        // count of 3.
        LocalTools.setLocalDataBool("yz_app_is_active", false);
        AppHarness.call(String.format(uma, 3, 2)); // play 3
        assertEquals(2, ttEvents());
        // The flag is set again after each activation, so a successful real-name result adds no
        // tt_event here.
        AppHarness.call("realNameAuthResult {\"code\":0,\"msg\":\"ok\"}"); // active already
        assertEquals(2, ttEvents());
        LocalTools.setLocalDataBool("yz_app_is_active", false);
        // With the flag cleared, the same result now fires the third tt_event.
        AppHarness.call("realNameAuthResult {\"code\":0,\"msg\":\"ok\"}");
        assertEquals(3, ttEvents());

        // an uncaught exception is recorded, then passed on
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        thread.start();
        // join waits until the thread has died, so the handler has run before the list is read.
        thread.join();
        assertEquals("boom", passedOn.get(0).getMessage());

        // Status 1 is start, 2 complete and 3 fail, and start entries carry no duration. Value
        // types 0 to 3 are name only, string, int and JSON; levels are 6. umaTrackEvent's
        // game_states 0, 1 and 2 map to status 1, 2 and 3.
        List<String> expected = Arrays.asList("{'event_key':'0801-hello','event_value_type':0}",
                "{'event_key':'s','event_value':'a b','event_value_type':1}",
                "{'event_key':'i','event_value':'7','event_value_type':2}",
                "{'event_key':'d','event_value':'7','event_value_type':2}",
                "{'event_key':'j','event_value':{'a':1},'event_value_type':3}",
                "{'level_id':5,'status':1,'event_value_type':6}",
                "{'level_id':5,'status':2,'duration':'d','event_value_type':6}",
                "{'level_id':6,'status':3,'duration':'d','event_value_type':6}",
                "{'level_id':7,'status':1,'module':'E1','event_value_type':6}",
                "{'level_id':7,'status':3,'duration':'d','module':'E2','event_value_type':6}",
                "{'level_id':8,'status':2,'duration':'d','event_value_type':6}",
                "{'level_id':9,'status':3,'duration':'d','event_value_type':6}",
                "{'level_id':1,'status':1,'event_value_type':6}",
                "{'level_id':1,'status':2,'duration':'d','event_value_type':6}",
                "{'level_id':3,'status':3,'duration':'d','event_value_type':6}");
        // containsAll ignores order and any other entries; the crash entry has more fields, so it
        // is matched by its key and error text.
        assertTrue(AppHarness.until(() -> posted("/ae/v2/event", "datas").containsAll(expected)
                && posted("/ae/v2/event", "datas").stream().anyMatch(e -> e.contains("'sys_event_crash'") && e.contains("'error':'java.lang.IllegalStateException: boom'")), 10));
        // the ad events of the ad jobs (here the interstitial preloads)
        assertTrue(posted("/ae/ad", "ad_data").contains("{'ad_type':2,'ad_status':4,'ad_id':'interstitial-backup','ad_info':{'msg':'','code':0,'tag':''}}"));

        // Tenjin's tt_event through TJ
        new TJ(AppHarness.activity).doActiveApp();
        // doActiveApp adds a fourth tt_event.
        assertEquals(4, ttEvents());

        // uploads that fail (server unreachable) do not stop the later ones
        String serverUrl = System.getProperty("velsavex.stats.server");
        // Port 1 on localhost refuses connections, so uploads made while this is set fail.
        System.setProperty("velsavex.stats.server", "http://127.0.0.1:1");
        AppHarness.call("eventWithName offline");
        // Goes to the ad queue, which is uploaded separately from the event queue.
        JNIHelper.eventAdWithObj(YouZhiAdType.BANNER, YouzhiAdStatus.REQUEST, new AdEventParameter("offline-ad"));
        // Makes the manager try to upload while the address is unreachable.
        YwStatisticsEventManager.appExit();
        // Waits until both connection flags clear, meaning the failed attempts have finished,
        // before the address is restored.
        assertTrue(AppHarness.until(() -> !uploading(), 15));
        System.setProperty("velsavex.stats.server", serverUrl);
        // Both offline entries must still reach the server once it is reachable again, so a failed
        // upload kept them queued.
        assertTrue(AppHarness.until(() -> posted("/ae/v2/event", "datas").contains("{'event_key':'0801-offline','event_value_type':0}")
                && posted("/ae/ad", "ad_data").stream().anyMatch(e -> e.contains("'offline-ad'")), 10));
    }

    /**
     * Reads two private boolean flags by reflection; true while either queue is being sent.
     */
    static boolean uploading() {
        try {
            return AppHarness.<Boolean>field(YwStatisticsEventManager.class, "processTaskListIsConnect")
                    || AppHarness.<Boolean>field(YwStatisticsEventManager.class, "processEventTaskListIsConnect");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
