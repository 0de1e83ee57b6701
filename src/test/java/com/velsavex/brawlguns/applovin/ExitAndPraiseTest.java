package com.velsavex.brawlguns.applovin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.applovin.sdk.AppLovinStandIn;
import com.velsavex.Local.LocalTools;
import com.velsavex.R;
import com.velsavex.jni.JNIHelper;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ExitAndPraiseTest {

    @BeforeClass
    public static void server() {
        AppHarness.startServer();
    }

    @Test
    public void praiseOnTheNthInterstitialRequestAndExitDialog() throws Exception {
        // The revenue is set before launch, so the preloaded default ad carries it.
        AppLovinStandIn.setRevenue("interstitial-default", 0.5); // the full-screen one wins the price comparison
        Activity game = AppHarness.launch();
        // The test relies on putAll writing into this same object, so JNIHelper's later config
        // reads see the new values.
        JSONObject config = AppHarness.field(JNIHelper.class, "localConfig");

        // show_praise 2 within delay_level_interstitial 3 (praise only while the level delay lasts):
        // good_layout on the 2nd interstitial request only; "Later" closes it
        JNIHelper.putAll(config, new JSONObject("{\"show_praise\":2,\"delay_level_interstitial\":3}"));
        AppHarness.call("showInterstitial");
        assertNull(game.findViewById(R.id.quxiao_but));
        AppHarness.call("showInterstitial");
        // findViewById returns null if good_layout is absent, so this click also checks that it
        // shows on the 2nd request.
        game.findViewById(R.id.quxiao_but).performClick();
        assertNull(game.findViewById(R.id.quxiao_but));

        // on the 3rd request (show_praise 3, delay 4) it shows again; "Rate" closes it and opens the market
        JNIHelper.putAll(config, new JSONObject("{\"show_praise\":3,\"delay_level_interstitial\":4}"));
        AppHarness.call("showInterstitial");
        game.findViewById(R.id.haopin_but).performClick();
        assertNull(game.findViewById(R.id.haopin_but));
        assertTrue(LocalTools.getLocalDataBool("show_praise_click"));
        assertEquals("market://details?id=" + game.getPackageName(), shadowOf(game).getNextStartedActivity().getDataString());

        // exit_ad absent: gameExit does nothing
        JNIHelper.setLocalConfigStr("exit_ad", null);
        // ShadowDialog keeps every dialog shown in the test, so the count before the call is the
        // baseline.
        int dialogs = ShadowDialog.getShownDialogs().size();
        AppHarness.call("gameExit");
        assertFalse(AppLovinStandIn.shown.contains("interstitial-default"));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        // exit_ad 2 (the server's value): an interstitial and the exit dialog, whose OK finishes the game
        JNIHelper.putAll(config, new JSONObject("{\"exit_ad\":2}"));
        AppHarness.call("gameExit");
        assertTrue(AppLovinStandIn.shown.contains("interstitial-default"));
        // click finds the view by its text and returns false when none matches.
        assertTrue(AppHarness.click("确认"));
        // Lets the work posted by the OK button run before isFinishing is checked.
        AppHarness.idle(0.1);
        assertTrue(game.isFinishing());
    }
}
