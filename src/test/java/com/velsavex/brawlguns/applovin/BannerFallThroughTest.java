package com.velsavex.brawlguns.applovin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import aa.b.c.SdkBridge;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinStandIn;
import com.velsavex.statsserver.StatsServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerFallThroughTest {
    private static StatsServer server;

    @BeforeClass
    public static void server() {
        // Kept in a static field so the test can later read the event posts the server received.
        server = AppHarness.startServer();
    }

    @Test
    public void aFailedUnitFallsThroughToTheNext() throws Exception {
        AppHarness.launch();
        ViewGroup banners = AppHarness.field(AppHarness.applovinAd(), "bannerAdContainer");
        List<String> requests = AppLovinStandIn.requests;

        // native fails: the default banner shows, with the location's size, bottom margin and align
        AppLovinStandIn.setFail("banner-native", 204, "No Fill");
        // Marks where this call's requests begin, so the earlier preload requests are left out of
        // the comparison.
        int from = requests.size();
        AppHarness.call("showBanner {\"location\":\"main\"}");
        assertEquals(Arrays.asList("banner-native", "banner-default"), requests.subList(from, requests.size()));
        RelativeLayout.LayoutParams lp = BannerTest.shown(banners, MaxAdView.class);
        BannerTest.assertPlace(lp, 320, 60, RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.CENTER_HORIZONTAL);
        // Expects a 10 dp bottom margin rounded to pixels; at density 1.5 that gives 15.5, and the
        // cast truncates it to 15.
        assertEquals((int) (10 * AppHarness.activity.getResources().getDisplayMetrics().density + 0.5f), lp.bottomMargin);

        // native and default fail: the native_template banner, hidden before its load completes, stays hidden
        AppLovinStandIn.setFail("banner-default", 204, "No Fill");
        // Show and hide are issued back to back on the bridge, so the hide lands before the
        // fallback load finishes; idle(1) then lets that load complete.
        SdkBridge.showBanner("{\"location\":\"main\"}");
        SdkBridge.hideBanner("x");
        AppHarness.idle(1);
        assertEquals("banner-template", requests.get(requests.size() - 1));
        assertEquals(0, banners.getChildCount());

        // all fail: native_template is tried last, then the all-failed events are reported
        AppLovinStandIn.setFail("banner-template", 204, "No Fill");
        from = requests.size();
        AppHarness.call("showBanner {\"location\":\"main\"}");
        assertEquals(Arrays.asList("banner-native", "banner-default", "banner-template"), requests.subList(from, requests.size()));
        // Both all-failed event names must appear in the joined request bodies; the trailing quote
        // in each match pins the end of the name. The check is polled with a limit of 10.
        assertTrue(AppHarness.until(() -> String.join("", server.received("/ae/v2/event")).contains("-banner_error_all\"")
                && String.join("", server.received("/ae/v2/event")).contains("-banner_show_error_all\""), 10));
    }
}
