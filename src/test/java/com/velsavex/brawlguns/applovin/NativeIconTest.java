/*
 * Places a native icon through showNativeIcon twice, first anchored left/top and then
 * right/bottom. Each time it checks the single MaxNativeAdView in iconContainer and its margins,
 * scaled from the 720x1280 game window to the screen. After each placement, a different hide
 * command must make the container INVISIBLE.
 */
package com.velsavex.brawlguns.applovin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.sdk.AppLovinStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeIconTest {

    @BeforeClass
    public static void server() {
        AppHarness.startServer();
    }

    /**
     * Asserts the container is visible and holds exactly one MaxNativeAdView, then returns that
     * child's layout params.
     */
    private static RelativeLayout.LayoutParams icon(ViewGroup icons) {
        assertEquals(View.VISIBLE, icons.getVisibility());
        assertEquals(1, icons.getChildCount());
        assertTrue(icons.getChildAt(0) instanceof MaxNativeAdView);
        return (RelativeLayout.LayoutParams) icons.getChildAt(0).getLayoutParams();
    }

    @Test
    public void showNativeIconPlacesTheIconAndBothHideCallsHideIt() throws Exception {
        AppHarness.launch();
        ViewGroup icons = AppHarness.field(AppHarness.applovinAd(), "iconContainer");
        DisplayMetrics dm = AppHarness.activity.getResources().getDisplayMetrics();

        // the first native_icon_configs ad, a tenth of the game window in from the left and the top
        AppHarness.call("showNativeIcon '{\"left\":72,\"top\":128,\"winSizeWidth\":720,\"winSizeHeight\":1280}'");
        // The last recorded request shows which unit was loaded.
        assertEquals("icon-main", AppLovinStandIn.requests.get(AppLovinStandIn.requests.size() - 1));
        RelativeLayout.LayoutParams lp = icon(icons);
        // 50 dp rounded to pixels; at density 2 that is 100 px.
        assertEquals((int) (50 * dm.density + 0.5f), lp.width);
        // 72 of 720 is a tenth, so the margin is widthPixels / 10 with integer division; a 1080 px
        // wide screen gives 108.
        assertEquals(dm.widthPixels / 10, lp.leftMargin);
        assertEquals(dm.heightPixels / 10, lp.topMargin);
        assertTrue(lp.getRules()[RelativeLayout.ALIGN_PARENT_LEFT] != 0 && lp.getRules()[RelativeLayout.ALIGN_PARENT_TOP] != 0);

        AppHarness.call("hideNativeIcon");
        // Hiding leaves the child in place and only changes the container's visibility.
        assertEquals(View.INVISIBLE, icons.getVisibility());

        // from the right and the bottom; then hideFloatIcon hides it too
        AppHarness.call("showNativeIcon '{\"right\":72,\"bottom\":128,\"winSizeWidth\":720,\"winSizeHeight\":1280}'");
        // icon() asserts VISIBLE again, so the second show must make the hidden container visible.
        lp = icon(icons);
        assertEquals(dm.widthPixels / 10, lp.rightMargin);
        assertEquals(dm.heightPixels / 10, lp.bottomMargin);
        assertTrue(lp.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT] != 0 && lp.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM] != 0);

        AppHarness.call("hideFloatIcon");
        assertEquals(View.INVISIBLE, icons.getVisibility());
    }
}
