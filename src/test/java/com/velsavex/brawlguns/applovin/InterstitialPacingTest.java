/*
 * Sets the three pacing keys relative to launch time, then makes four showInterstitial calls whose
 * outcomes depend on real elapsed time. The expected sequence is: refused on first-show time,
 * refused on count, shown, then refused on interval.
 */
package com.velsavex.brawlguns.applovin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gameanalytics.sdk.GameAnalytics;
import com.velsavex.jni.JNIHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** ApplovinAd's time and count rules (wall-clock seconds): each refusal records its error event and shows nothing. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialPacingTest {

    @BeforeClass
    public static void server() {
        AppHarness.startServer();
    }

    private static void refused(String reason) throws Exception {
        AppHarness.call("showInterstitial");
        // remove returns true only if the event was recorded, and it also removes it, so a later
        // refusal with the same reason has to record it again.
        assertTrue(GameAnalytics.recorded.remove("design:intersititial_call_erro_all_" + reason));
    }

    @Test
    public void firstDelayTimeDelayCountAndShowIntervalRefuseTheCall() throws Exception {
        AppHarness.launch();
        // The first-show delay is set 2 s past the current uptime. For example, 5 s since start
        // gives a delay of 7, so a call now is too early, while after the 3 s sleep (about 8 s)
        // the time rule passes.
        long sinceStart = (System.currentTimeMillis() - JNIHelper.startGameTime) / 1000;
        JNIHelper.setLocalConfigStr("first_interstitial_delay_time", "" + (sinceStart + 2));
        JNIHelper.setLocalConfigStr("first_interstitial_delay_num", "2");
        JNIHelper.setLocalConfigStr("interstitial_show_interval", "30");

        refused("first_show_time_is_low");
        Thread.sleep(3000);
        refused("interval_count_is_low"); // second call, within first_interstitial_delay_num
        assertEquals(List.of(), InterstitialTest.displayed());

        // The count and time rules are both met now, so the default interstitial is shown.
        AppHarness.call("showInterstitial");
        assertEquals(List.of("interstitial-default"), InterstitialTest.displayed());
        // Called again right away, this is well inside the 30 s show interval.
        refused("interval_time_is_low");
        assertEquals(List.of("interstitial-default"), InterstitialTest.displayed());
    }
}
