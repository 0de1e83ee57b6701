/*
 * Checks that one paid impression of each ad format reaches every place the app sends ad revenue.
 * The paid helper sets each unit's revenue and network on AppLovinStandIn before the launch, so
 * the ads preloaded at the launch carry those values. The test then shows four ads through bridge
 * calls. It checks Firebase's ad_impression and daily-total events, Tenjin's recorded impressions,
 * and the bodies the StatsServer received. The impression and last helpers read Firebase's logged
 * list, where the newest match wins.
 */
package com.velsavex.brawlguns.applovin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.util.Pair;

import com.applovin.sdk.AppLovinStandIn;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.tenjin.android.TenjinSDK;
import com.velsavex.jni.JNIHelper;
import com.velsavex.statsserver.StatsServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdRevenueTest {
    /**
     * Kept so the test can read what the app posted to /ae/v2/event.
     */
    private static StatsServer server;

    @BeforeClass
    public static void server() {
        // startServer also points the app's HTTP at this server, so it has to run before any
        // launch.
        server = AppHarness.startServer();
    }

    @Test
    public void everyPaidImpressionReachesFirebaseTenjinTheLtvEventsAndReportRevenue() throws Exception {
        // These run before AppHarness.launch, so the ads preloaded at the launch already carry
        // this revenue and network.
        paid("interstitial-default", 0.008, "Google_Bidding");
        paid("banner-native", 0.003, "Meta_Bidding");
        paid("icon-main", 0.002, "AppLovin");
        paid("rewarded-main", 0.006, "APPLOVIN_EXCHANGE");
        AppHarness.launch();
        // Turned on through the local config after the launch and before the four shows, whose
        // revenue reports are checked at the end.
        JNIHelper.setLocalConfigStr("is_report_revenue", "true");

        AppHarness.call("showInterstitial");
        AppHarness.call("showBanner {\"location\":\"main\"}");
        AppHarness.call("showNativeIcon {\"left\":10,\"top\":10,\"winSizeWidth\":720,\"winSizeHeight\":1280}");
        AppHarness.call("showVideo");

        // Firebase ad_impression and Tenjin get each ad's own values
        assertEquals("appLovin Google_Bidding Interstitial 0.008 USD", impression("interstitial-default"));
        // The banner and the icon both report the Native format, so only the unit name tells these
        // two apart.
        assertEquals("appLovin Meta_Bidding Native 0.003 USD", impression("banner-native"));
        assertEquals("appLovin AppLovin Native 0.002 USD", impression("icon-main"));
        assertEquals("appLovin APPLOVIN_EXCHANGE Rewarded 0.006 USD", impression("rewarded-main"));
        // Tenjin records each impression as a string, and the check matches only its start: the
        // format, unit, network and revenue, so any later fields are ignored.
        for (String ad : new String[]{"INTER interstitial-default Google_Bidding revenue=0.008", "NATIVE banner-native Meta_Bidding revenue=0.003",
                "NATIVE icon-main AppLovin revenue=0.002", "REWARDED rewarded-main APPLOVIN_EXCHANGE revenue=0.006"}) {
            assertTrue(ad, TenjinSDK.recorded.stream().anyMatch(r -> r.startsWith("eventAdImpressionAppLovin:MaxAd{" + ad)));
        }
        // all of them add up in the daily total (the native interstitials paid 0 at their load)
        assertEquals(0.019, last("AdRevenue_D1").getDouble("value"), 1e-6);
        // bidding and exchange impressions are reported to the statistics server, others are not
        assertTrue(AppHarness.until(() -> server.received("/ae/v2/event").toString().contains("广告展示价值-reward_video-applovin_exchange-0.006"), 10));
        // The earlier wait is for the rewarded report, the last ad shown; once it has arrived, the
        // received list is read once for the remaining checks.
        String events = server.received("/ae/v2/event").toString();
        assertTrue(events.contains("广告展示价值-interstitial-google_bidding-0.008"));
        // The icon's network is plain AppLovin, neither bidding nor exchange, so no native_icon
        // report may appear.
        assertFalse(events.contains("广告展示价值-native_icon"));
    }

    /**
     * Must be called before the unit loads; the launch preloads these units.
     */
    private static void paid(String unit, double revenue, String network) {
        AppLovinStandIn.setRevenue(unit, revenue);
        AppLovinStandIn.setNetworkName(unit, network);
    }

    /**
     * Gives "platform source format value currency" for the newest ad_impression of that unit, or
     * null if none was logged; the value is printed with Double.toString, so 0.008 reads "0.008".
     */
    private static String impression(String unit) {
        Bundle b = null;
        for (Pair<String, Bundle> e : FirebaseAnalytics.logged) {
            if (e.first.equals("ad_impression") && unit.equals(e.second.getString("ad_unit_name"))) b = e.second;
        }
        return b == null ? null : b.getString("ad_platform") + " " + b.getString("ad_source") + " " + b.getString("ad_format") + " " + b.getDouble("value") + " " + b.getString("currency");
    }

    private static Bundle last(String event) {
        Bundle b = null;
        // The ternary keeps the earlier match when the name differs, so the newest event with that
        // name wins; the result is null if none was logged.
        for (Pair<String, Bundle> e : FirebaseAnalytics.logged) b = e.first.equals(event) ? e.second : b;
        return b;
    }
}
