/*
 * Checks rules that the statistics SDK applies to its pending events by reading them directly, not
 * what reaches a server. queue turns each queued CustomEventInfo into the JSON it would upload, so
 * assertions see event_key, event_value and duration as sent. Level durations, the clear past 150
 * entries and the launch event are all read this way. putAllSkipsEmptyValues calls
 * JNIHelper.putAll on plain JSON objects and does not use the queue.
 */
package com.velsavex.brawlguns.applovin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import aa.b.c.SdkBridge;

import com.velsavex.jni.JNIHelper;
import com.velsavex.statistics.YwStatisticsEventManager;
import com.velsavex.statistics.model.CustomEventInfo;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The statistics server is down: the login fails, so the queue is never uploaded and can be read as it stands.
 * Each test recreates the Application, but the SDK logs in once: the failed-login test runs first (by name).
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AnalyticsRulesTest {

    @BeforeClass
    public static void serverDown() {
        // Starting and then stopping leaves the server URL property on a port where nothing
        // listens, so the login and every upload fail.
        AppHarness.startServer().stop();
    }

    /**
     * Reads the private static list by reflection; the returned JSON list is a snapshot, while the
     * list itself keeps changing.
     */
    static List<JSONObject> queue() throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (CustomEventInfo e : AppHarness.<List<CustomEventInfo>>field(YwStatisticsEventManager.class, "customEventInfoList")) {
            out.add(e.toJsonData());
        }
        return out;
    }

    @Test
    public void failedLoginKeepsEventsQueuedAndLocalConfig() throws Exception {
        // The init flag is set even when the login fails, but the config flag stays false and the
        // server-only key never arrives.
        assertTrue(AppHarness.until(() -> JNIHelper.ywIsInit, 15)); // InitYouWanSDK's onFail
        assertFalse(JNIHelper.ywConfigIsLoad);
        assertFalse(JNIHelper.isLocalConfigKey("play_level_count_active"));
        SdkBridge.eventWithNameAndStringValue("offline", "1");
        // Gives the queued work time to run before the queue is read.
        AppHarness.idle(5);
        String queued = queue().toString();
        // The event queued when the app opened is still there, showing that nothing was uploaded
        // or dropped.
        assertTrue(queued.contains("0801-Android_Application_App-打开"));
        assertTrue(queued.contains("\"event_key\":\"offline\""));
    }

    @Test
    public void levelDurationCountsFromTheLastStart() throws Exception {
        SdkBridge.eventLevel(4, "start");
        // Over a second passes, so the complete's duration, in whole seconds, is at least 1.
        Thread.sleep(1100);
        SdkBridge.reportLevel("complete", 4);
        Thread.sleep(1000);
        SdkBridge.reportLevel(4, "fail", "x");
        List<JSONObject> q = queue();
        // The three level events of this test are the newest entries: start, complete, fail.
        List<JSONObject> last = q.subList(q.size() - 3, q.size());
        // A start entry carries no duration.
        assertFalse(last.get(0).has("duration"));
        assertTrue(last.get(1).getLong("duration") >= 1);
        // About 2.1 s after the start but only 1 s after the complete, so a value of 2 or more
        // shows the clock was not reset by the complete.
        assertTrue(last.get(2).getLong("duration") >= 2); // from the start, not from the complete
    }

    @Test
    public void queueIsClearedPast150Events() throws Exception {
        // The live list, so its size follows the queue as events are added.
        List<?> list = AppHarness.field(YwStatisticsEventManager.class, "customEventInfoList");
        while (list.size() <= 150) SdkBridge.eventWithName("e");
        // With 151 entries queued, this event clears the list and is then queued alone; plain
        // names get the "0801-" prefix.
        SdkBridge.eventWithName("newest");
        assertEquals(1, list.size());
        assertEquals("0801-newest", queue().get(0).getString("event_key"));
    }

    @Test
    public void putAllSkipsEmptyValues() throws Exception {
        JSONObject config = new JSONObject("{\"a\":\"keep\",\"b\":1}");
        // "a" keeps "keep" because the incoming value is empty, "b" is overwritten from 1 to 2,
        // and the nested "c" is added whole.
        JNIHelper.putAll(config, new JSONObject("{\"a\":\"\",\"b\":2,\"c\":{\"x\":1}}"));
        assertEquals("{\"a\":\"keep\",\"b\":2,\"c\":{\"x\":1}}", config.toString());
    }
}
