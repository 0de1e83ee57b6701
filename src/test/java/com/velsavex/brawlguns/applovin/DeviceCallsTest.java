/*
 * Checks that device-facing bridge commands take effect on Android. Each AppHarness.call is
 * followed by an assertion on a Robolectric shadow or on the activity's window state. In the
 * window part, the flags are cleared first so the later asserts can only pass if the calls set
 * them again. The network check turns every NetworkInfo to DISCONNECTED, and that state holds for
 * the rest of the method.
 */
package com.velsavex.brawlguns.applovin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import aa.b.c.SdkBridge;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class DeviceCallsTest {

    @BeforeClass
    public static void server() {
        AppHarness.startServer();
    }

    @Test
    public void deviceCallsReachTheDevice() throws Exception {
        Activity game = AppHarness.launch();
        Window window = game.getWindow();

        AppHarness.call("showToast 'no coins left'");
        assertEquals("no coins left", ShadowToast.getTextOfLatestToast());

        // The shadow keeps the duration of the latest vibration only, so each call's value is
        // checked right after it: 50 for short, 400 for long.
        ShadowVibrator vibrator = shadowOf((Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE));
        AppHarness.call("vibrateShort");
        assertEquals(50, vibrator.getMilliseconds());
        AppHarness.call("vibrateLong");
        assertEquals(400, vibrator.getMilliseconds());

        // the start already set these flags: clear them, then each call must set them again
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Zeroing the UI visibility makes sure any hide-navigation bit read afterwards was set by
        // hideNavbar.
        window.getDecorView().setSystemUiVisibility(0);
        AppHarness.call("hideNavbar");
        // hideNavbar must set both the decor's hide-navigation bit and the translucent-navigation
        // window flag.
        assertTrue((window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
        assertTrue((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0);
        AppHarness.call("fullScreen");
        // fullScreen is checked only through the translucent-status window flag.
        assertTrue((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0);

        AppHarness.call("setOrientation portrait");
        // The sensor variants are expected, which let the device turn between the two portrait or
        // the two landscape directions.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, game.getRequestedOrientation());
        AppHarness.call("setOrientation landscape");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, game.getRequestedOrientation());

        // The bridge's result comes back as an Object, so it is compared with a boxed Boolean.
        assertEquals(true, AppHarness.call("isNetworkAvailable"));
        // Every network is disconnected; one left connected could keep the next check from
        // returning false.
        for (NetworkInfo info : ((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        assertEquals(false, AppHarness.call("isNetworkAvailable"));

        // called on the bridge directly: AppHarness.call's report takes the started intents
        SdkBridge.setNetworkMethod();
        // getNextStartedActivity removes the intent it returns, so the settings intent and then
        // the market intent are each read once, in start order.
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(game).getNextStartedActivity().getAction());
        SdkBridge.jumpToHp();
        assertEquals("market://details?id=" + game.getPackageName(), shadowOf(game).getNextStartedActivity().getDataString());
    }
}
