package com.velsavex.brawlguns.applovin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.applovin.sdk.AppLovinStandIn;
import com.tenjin.android.TenjinSDK;
import com.velsavex.ad.applovin.RewardVideo;
import com.velsavex.jni.JNIHelper;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class RewardedVideoTest {
    /**
     * These are compared for exact equality with the scripts sent through the bridge, so quotes
     * and spacing matter.
     */
    private static final String UNIT = "rewarded-main";
    private static final String REWARDED = "cc.NativeCallBack.videoCallBack(1,'Video')";
    private static final String NO_AD = "cc.NativeCallBack.videoCallBack(2,'No video ads')";

    @BeforeClass
    public static void server() {
        AppHarness.startServer();
    }

    @Test
    public void showVideoRewardsOncePerCallAndFailsWithoutFill() throws Exception {
        // This is set before launch, so every rewarded impression of UNIT reports revenue 0.004.
        AppLovinStandIn.setRevenue(UNIT, 0.004);
        AppHarness.launch();
        JNIHelper.setLocalConfigStr("reward_video_preload_time", "1");

        // filled: one reward per call (the second shows the ad preloaded after the first closed)
        AppHarness.call("showVideo");
        assertEquals(1, Collections.frequency(Cocos2dxJavascriptJavaBridge.evaluated, REWARDED));
        // Only later loads fail; the ad that loaded after the first close still shows.
        AppLovinStandIn.setFail(UNIT, 204, "No Fill");
        AppHarness.call("showVideo");
        assertEquals(2, Collections.frequency(Cocos2dxJavascriptJavaBridge.evaluated, REWARDED));
        // each paid impression went on as ad_revenue to Tenjin
        assertEquals(2, TenjinSDK.recorded.stream()
                .filter(r -> r.startsWith("eventAdImpressionAppLovin:MaxAd{REWARDED " + UNIT + " AppLovin revenue=0.004")).count());

        // the preload after that close fails: retries 2, 4, 8, 16 s after each failure
        long a = nextRequestAt(), b = nextRequestAt(), c = nextRequestAt();
        // With waits of 2, 4, 8 and 16 s, gaps of 8000 and 16000 ms make a, b and c the third to
        // fifth requests after the close. The delta allows 100 ms of slack.
        assertEquals(8000, b - a, 100);
        assertEquals(16000, c - b, 100);

        // not filled: the game hears of it once
        AppHarness.call("showVideo");
        // All loads failed, so this call finds no ad: it sends one NO_AD, and the reward count
        // stays at 2.
        assertEquals(1, Collections.frequency(Cocos2dxJavascriptJavaBridge.evaluated, NO_AD));
        assertEquals(2, Collections.frequency(Cocos2dxJavascriptJavaBridge.evaluated, REWARDED));

        // a video of a later call that ends without its reward is reported as not finished
        AppHarness.<RewardVideo>field(AppHarness.applovinAd(), "ywRewardVideo").onRewardedVideoCompleted(null);
        AppHarness.idle(1);
        assertTrue(Cocos2dxJavascriptJavaBridge.evaluated.contains("cc.NativeCallBack.videoCallBack(2,'The video ad is not finished and cannot be rewarded！')"));
    }

    /**
     * This fails the test unless a new request for UNIT arrives. It returns the clock reading at
     * that moment.
     */
    private static long nextRequestAt() {
        int n = Collections.frequency(AppLovinStandIn.requests, UNIT);
        assertTrue(AppHarness.until(() -> Collections.frequency(AppLovinStandIn.requests, UNIT) > n, 20));
        return SystemClock.uptimeMillis();
    }
}
