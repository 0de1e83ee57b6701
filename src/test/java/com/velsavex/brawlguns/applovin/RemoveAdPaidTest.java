package com.velsavex.brawlguns.applovin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RelativeLayout;

import com.android.billingclient.api.BillingClient;
import com.velsavex.Local.LocalTools;
import com.velsavex.jni.JNIHelper;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RemoveAdPaidTest {

    @BeforeClass
    public static void server() {
        AppHarness.startServer();
    }

    @Test
    public void paidRemoveAdsHidesTheBannerAndRefusesAdsFromThenOn() throws Exception {
        AppHarness.launch();
        // The container that holds the banner; a child count above zero means a banner view is on
        // screen.
        RelativeLayout banner = AppHarness.field(AppHarness.applovinAd(), "bannerAdContainer");
        AppHarness.call("showBanner {\"location\":\"main\"}");
        assertTrue(banner.getChildCount() > 0);

        // the widget's purchase, paid: the success dialog, is_remove_ad stored, the banner hidden
        BillingClient.setPaidForTest(true);
        AppHarness.call("showRemoveAdWiget {\"left\":10,\"top\":10,\"winSizeWidth\":720,\"winSizeHeight\":1280}");
        assertTrue(AppHarness.click("ImageView"));
        AppHarness.idle(1);
        assertTrue(AppHarness.click("ClickSure"));
        // Idles before reading the dialog, since the purchase result only arrives once the posted
        // billing callback has run.
        AppHarness.idle(2);
        assertEquals(Arrays.asList("You have successfully purchased \"Remove to Advertising\" ！", "ok"), PurchaseTest.latestDialog());
        assertTrue(LocalTools.getLocalDataBool("is_remove_ad"));
        assertEquals(0, banner.getChildCount());
        // its ok hides the widget
        assertTrue(AppHarness.click("ok"));
        AppHarness.idle(1);
        assertEquals(0, AppHarness.<RelativeLayout>field(JNIHelper.class, "removeAdrootLayout").getChildCount());

        // from then on: no interstitial, no banner, no widget
        int scripts = Cocos2dxJavascriptJavaBridge.evaluated.size();
        AppHarness.call("showInterstitial");
        AppHarness.call("showBanner {\"location\":\"main\"}");
        AppHarness.call("showRemoveAdWiget {\"left\":10,\"top\":10,\"winSizeWidth\":720,\"winSizeHeight\":1280}");
        assertEquals(scripts, Cocos2dxJavascriptJavaBridge.evaluated.size());
        assertEquals(0, banner.getChildCount());
        assertTrue(JNIHelper._isHideBanner);
        assertEquals(0, AppHarness.<RelativeLayout>field(JNIHelper.class, "removeAdrootLayout").getChildCount());
    }
}
