package com.velsavex.brawlguns.applovin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.applovin.sdk.AppLovinStandIn;
import com.velsavex.ad.applovin.ApplovinAd;
import com.velsavex.ad.applovin.DefaultInterstitialAdV2;
import com.velsavex.ad.applovin.NativeIntersititialAdV2;
import com.velsavex.ad.applovin.NativeTemplateInterstitialAdV2;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void server() {
        AppHarness.startServer();
    }

    @Test
    public void launcherOpensTheGameWhoseInitStartsTheAds() throws Exception {
        Activity game = AppHarness.launch();
        assertTrue(game instanceof AppActivity);

        ApplovinAd ad = AppHarness.applovinAd();
        View root = AppHarness.field(ad, "rootContainer");
        // assertSame, not equality: the ad views must be attached straight to this activity's own
        // content view.
        assertSame(game.findViewById(android.R.id.content), root.getParent());
        assertTrue(AppLovinStandIn.initialized);
        assertNotNull(AppHarness.field(ad, "ywRewardVideo"));
        List<?> interstitials = AppHarness.field(ad, "intersitialAdEntityListV2");
        assertEquals(3, interstitials.size());
        assertTrue(interstitials.get(0) instanceof DefaultInterstitialAdV2);
        assertTrue(interstitials.get(1) instanceof NativeIntersititialAdV2);
        assertTrue(interstitials.get(2) instanceof NativeTemplateInterstitialAdV2);
        // containsAll ignores order and repeats, so each unit only needs to have been requested at
        // least once.
        assertTrue(AppLovinStandIn.requests.containsAll(Arrays.asList("interstitial-default", "interstitial-native", "interstitial-template")));
    }
}
