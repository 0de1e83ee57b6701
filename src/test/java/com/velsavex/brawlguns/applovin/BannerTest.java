package com.velsavex.brawlguns.applovin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import aa.b.c.SdkBridge;

import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.sdk.AppLovinStandIn;
import com.velsavex.jni.JNIHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    @BeforeClass
    public static void server() {
        AppHarness.startServer();
    }

    /** The one banner in ApplovinAd's banner container: its ad view's class, and the place it was given. */
    static RelativeLayout.LayoutParams shown(ViewGroup banners, Class<?> ad) {
        // Exactly one child: each show replaces the banner shown before.
        assertEquals(1, banners.getChildCount());
        ViewGroup box = (ViewGroup) banners.getChildAt(0);
        assertTrue(ad.isInstance(box.getChildAt(0)));
        return (RelativeLayout.LayoutParams) box.getLayoutParams();
    }

    static void assertPlace(RelativeLayout.LayoutParams lp, int width, int height, int... rules) {
        float density = AppHarness.activity.getResources().getDisplayMetrics().density;
        // A negative width is a LayoutParams constant such as WRAP_CONTENT and is compared as is;
        // otherwise dp goes to px rounded, e.g. 320 at density 1.5 is 480.
        assertEquals(width < 0 ? width : (int) (width * density + 0.5f), lp.width);
        assertEquals((int) (height * density + 0.5f), lp.height);
        for (int rule : rules) assertTrue("rule " + rule, lp.getRules()[rule] != 0);
    }

    @Test
    public void showBannerPlacesTheLocationAndHideBannerRemovesIt() throws Exception {
        AppHarness.launch();
        ViewGroup banners = AppHarness.field(AppHarness.applovinAd(), "bannerAdContainer");

        // a location of native_banner_configs: the first unit (native) with its width and height
        AppHarness.call("showBanner {\"location\":\"main\"}");
        // The location's first unit is the native one.
        assertEquals("banner-native", AppLovinStandIn.requests.get(AppLovinStandIn.requests.size() - 1));
        assertPlace(shown(banners, MaxNativeAdView.class), 320, 60, RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.CENTER_HORIZONTAL);

        // is_hide_banner (set by the server config): hideBanner removes it
        AppHarness.call("hideBanner x");
        assertEquals(0, banners.getChildCount());
        // hidden before its load completes: it does not come back
        SdkBridge.showBanner("{\"location\":\"main\"}");
        SdkBridge.hideBanner("x");
        // Gives the pending load time to complete.
        AppHarness.idle(1);
        assertEquals(0, banners.getChildCount());

        // without is_hide_banner the banner stays
        JNIHelper.setLocalConfigStr("is_hide_banner", "false");
        AppHarness.call("showBanner {\"location\":\"main\"}");
        AppHarness.call("hideBanner x");
        // hideBanner leaves the banner in place.
        shown(banners, MaxNativeAdView.class);

        // an unknown location: the defaults (wrap content x 55 dp)
        AppHarness.call("showBanner {\"location\":\"nowhere\"}");
        // Only the height default is given in dp; the width stays WRAP_CONTENT.
        assertPlace(shown(banners, MaxNativeAdView.class), ViewGroup.LayoutParams.WRAP_CONTENT, 55);
    }
}
