package com.velsavex.brawlguns.applovin;

import static org.junit.Assert.assertEquals;

import com.applovin.sdk.AppLovinStandIn;
import com.velsavex.jni.JNIHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InterstitialPriceTest {

    @BeforeClass
    public static void server() {
        AppHarness.startServer();
    }

    @Test
    public void discountedPriceDecidesOnceTheRetryTimeRunsOut() throws Exception {
        // the native ad pays more but counts half; the template one gets no fill
        JNIHelper.getLocalConfigJSONArray("interstitial_configs").getJSONObject(1).put("ecpm_discount", 0.5);
        JNIHelper.setLocalConfigStr("interstitial_retry_time", "6");
        AppLovinStandIn.setRevenue("interstitial-default", 0.03);
        AppLovinStandIn.setRevenue("interstitial-native", 0.05);
        AppLovinStandIn.setFail("interstitial-template", 204, "No Fill");
        AppHarness.launch();

        // not all have loaded: nothing is shown before the retry time
        AppHarness.call("showInterstitial");
        assertEquals(List.of(), InterstitialTest.displayed());

        // a call while that request is pending is dropped; at 6 s the best discounted price wins: 0.03 > 0.05 * 0.5
        AppHarness.call("showInterstitial");
        // insertAdReqCount 1 shows that the second call added no request of its own.
        AppHarness.idle(1);
        assertEquals(1, (int) AppHarness.field(AppHarness.applovinAd(), "insertAdReqCount"));
        assertEquals(List.of("interstitial-default"), InterstitialTest.displayed());
    }
}
