package com.velsavex.brawlguns.applovin;

import static org.junit.Assert.assertEquals;

import com.velsavex.Local.LocalTools;
import com.velsavex.jni.JNIHelper;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

/** JNIHelper's rules: a refused call never reaches the ad plug-in (whose first act is this script to the game). */
@RunWith(RobolectricTestRunner.class)
public class InterstitialRulesTest {

    @BeforeClass
    public static void server() {
        AppHarness.startServer();
    }

    /**
     * Counts the plug-in's first script among all evaluated scripts, so 0 means no call got past
     * JNIHelper.
     */
    private static int pluginCalls() {
        return Collections.frequency(Cocos2dxJavascriptJavaBridge.evaluated, "cc.NativeCallBack.sendEvent('0105-插屏调用')");
    }

    @Test
    public void removedAdsAndLevelDelayRefuseTheCall() throws Exception {
        AppHarness.launch();

        // ads removed by purchase (stored)
        LocalTools.setLocalDataBool("is_remove_ad", true);
        AppHarness.call("showInterstitial");
        assertEquals(0, pluginCalls());
        assertEquals(List.of(), InterstitialTest.displayed());
        // Reset so the stored flag does not refuse the level delay part that follows.
        LocalTools.setLocalDataBool("is_remove_ad", false);

        // delay_level_interstitial 2: the first counted call is refused, the second shows an ad
        JNIHelper.setLocalConfigStr("delay_level_interstitial", "2");
        // This is the first counted call under delay_level_interstitial 2, so it is refused.
        AppHarness.call("showInterstitial");
        assertEquals(0, pluginCalls());
        assertEquals(List.of(), InterstitialTest.displayed());
        AppHarness.call("showInterstitial");
        assertEquals(1, pluginCalls());
        assertEquals(1, InterstitialTest.displayed().size());
    }
}
