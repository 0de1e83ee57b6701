package com.velsavex.brawlguns.applovin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.applovin.sdk.AppLovinStandIn;
import com.velsavex.ad.applovin.DefaultInterstitialAdV2;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {

    @BeforeClass
    public static void server() {
        AppHarness.startServer();
    }

    /** Unit ids of the interstitials shown: every MAX display of the default one, and the native ones now on screen. */
    static List<String> displayed() throws Exception {
        // shown keeps every display of the default ad, so it appears once per display.
        List<String> out = new ArrayList<>(Collections.nCopies(Collections.frequency(AppLovinStandIn.shown, "interstitial-default"), "interstitial-default"));
        for (Object ad : AppHarness.<List<?>>field(AppHarness.applovinAd(), "intersitialAdEntityListV2")) {
            // The default ad is skipped here because its displays are already counted; a native ad
            // counts only while its container holds a child, so a closed one drops out.
            if (!(ad instanceof DefaultInterstitialAdV2) && AppHarness.<ViewGroup>field(ad, "intersitialAdContainer").getChildCount() > 0) {
                out.add(AppHarness.field(ad, "id"));
            }
        }
        return out;
    }

    @Test
    public void showInterstitialShowsTheBestPaidAdThenPreloadsAgain() throws Exception {
        AppLovinStandIn.setRevenue("interstitial-default", 0.01);
        AppLovinStandIn.setRevenue("interstitial-native", 0.05);
        AppLovinStandIn.setRevenue("interstitial-template", 0.03);
        AppHarness.launch();

        // all three preloaded ads are compared: the native one pays most
        AppHarness.call("showInterstitial");
        assertEquals(List.of("interstitial-native"), displayed());

        // its close button hides it and requests it again (no fill this time)
        AppLovinStandIn.setFail("interstitial-native", 204, "No Fill");
        // The request count is taken before the close, so +1 proves the close added exactly one
        // request.
        int requests = Collections.frequency(AppLovinStandIn.requests, "interstitial-native");
        assertTrue(AppHarness.click("X"));
        AppHarness.idle(1);
        assertEquals(requests + 1, Collections.frequency(AppLovinStandIn.requests, "interstitial-native"));
        assertEquals(List.of(), displayed());

        // next call: the default ad, still ready, joins the call's list and is shown at once on its own,
        // though the template one (0.03), loaded since the launch, would pay more
        AppHarness.call("showInterstitial");
        assertEquals(List.of("interstitial-default"), displayed());
    }
}
