package com.velsavex.brawlguns.applovin;

import static org.junit.Assert.assertEquals;

import android.util.Pair;

import com.applovin.sdk.AppLovinStandIn;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.tenjin.android.TenjinSDK;
import com.velsavex.Local.LocalTools;
import com.velsavex.jni.JNIHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AdRevenueRulesTest {

    @BeforeClass
    public static void server() {
        AppHarness.startServer();
    }

    /**
     * Revenue accumulates across the calls: 0.015, 0.045, 0.051, 0.056. Total_Ads_Revenue_001
     * keeps a running sum and logs it, then starts over, once it reaches 0.01.
     */
    @Test
    public void dailyTotalsByDaySinceFirstLaunchThresholdCrossingsAndTheTenjinSwitch() throws Exception {
        // The five thresholds map in order to Top50Percent through Top10Percent.
        FirebaseRemoteConfig.setRemoteValue("thresholdConfig", "0.01,0.02,0.03,0.04,0.05");
        AppHarness.launch();

        // day 3: the total for D4..D14; 0.01 crossed; 0.015 >= 0.01 goes to Total_Ads_Revenue_001
        assertEquals(Arrays.asList("AdRevenue_D4=0.015", "AdRevenue_D5=0.015", "AdRevenue_D6=0.015", "AdRevenue_D7=0.015",
                "AdRevenue_D14=0.015", "AdLTV_OneDay_Top50Percent=0.010", "Total_Ads_Revenue_001=0.015"), impression(3, 0.015));
        // day 9 counts as D7+, so D14 only; one impression crossing three thresholds logs each
        assertEquals(Arrays.asList("AdRevenue_D14=0.045", "AdLTV_OneDay_Top40Percent=0.020", "AdLTV_OneDay_Top30Percent=0.030",
                "AdLTV_OneDay_Top20Percent=0.040", "Total_Ads_Revenue_001=0.030"), impression(9, 0.03));
        // day 14: no daily total any more; the fifth threshold; 0.006 stays below 0.01 and is kept
        assertEquals(Arrays.asList("AdLTV_OneDay_Top10Percent=0.050"), impression(14, 0.006));
        // track_ilrd > 0 stops Tenjin; the kept 0.006 + 0.005 reaches 0.01
        int tenjin = TenjinSDK.recorded.size();
        JNIHelper.setLocalConfigStr("track_ilrd", "1");
        assertEquals(Arrays.asList("Total_Ads_Revenue_001=0.011"), impression(14, 0.005));
        assertEquals(tenjin, TenjinSDK.recorded.size());
    }

    // One rewarded impression of that revenue, the first launch that many days back; the LTV events it logged.
    private static List<String> impression(int days, double revenue) throws Exception {
        // Days are whole 24-hour steps back from now. The date is stored as a yyyyMMdd integer
        // under "App_First_Luanch".
        Date firstLaunch = new Date(System.currentTimeMillis() - days * 86400000L);
        LocalTools.setLocalDataInt("App_First_Luanch", Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(firstLaunch)));
        AppLovinStandIn.setRevenue("rewarded-main", revenue);
        // Cleared on each call, so the list holds only this impression's events, in logging order.
        FirebaseAnalytics.logged.clear();
        AppHarness.call("showVideo");
        List<String> events = new ArrayList<>();
        for (Pair<String, android.os.Bundle> e : FirebaseAnalytics.logged) {
            // Only the daily-total, threshold and running-total events are compared.
            if (e.first.matches("AdRevenue_.*|AdLTV_.*|Total_Ads_.*")) {
                events.add(String.format(Locale.ROOT, "%s=%.3f", e.first, e.second.getDouble("value")));
            }
        }
        return events;
    }
}
