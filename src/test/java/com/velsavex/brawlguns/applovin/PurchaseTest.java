/*
 * Walks the remove-ads purchase flow while the billing side answers unpaid. The game's
 * purchaseIntentReq is answered with a callback script. The remove-ads widget is placed from
 * game-window coordinates scaled to the screen, and clicking it leads through the confirm dialog
 * to the retry dialog. The latestDialog helper is also used by RealNameChecksTest.
 */
package com.velsavex.brawlguns.applovin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

import com.velsavex.Local.LocalTools;
import com.velsavex.jni.JNIHelper;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    @BeforeClass
    public static void server() {
        AppHarness.startServer();
    }

    static List<String> latestDialog() {
        // Texts of the most recent dialog's decor view, in the order AppHarness.texts collects
        // them.
        return AppHarness.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    static RelativeLayout.LayoutParams icon(String layout) throws Exception {
        // The widget is placed through the bridge, and the root must then hold exactly one child,
        // so a second placement replaces the first rather than adding to it.
        AppHarness.call("showRemoveAdWiget " + layout);
        RelativeLayout root = AppHarness.field(JNIHelper.class, "removeAdrootLayout");
        assertEquals(1, root.getChildCount());
        return (RelativeLayout.LayoutParams) root.getChildAt(0).getLayoutParams();
    }

    @Test
    public void unpaidPurchasesFailAndTheWidgetScalesToTheScreen() throws Exception {
        AppHarness.launch();

        // the game's purchase: the billing service answers unpaid
        AppHarness.call("purchaseIntentReq {\"pay_type\":\"coins\",\"price\":1,\"pid\":\"p1\"}");
        List<String> scripts = Cocos2dxJavascriptJavaBridge.evaluated;
        // The newest evaluated script is the purchase callback, with code 2 and the cancel
        // message.
        assertEquals("cc.NativeCallBack.purchaseCallBack(2,'user cancelled')", scripts.get(scripts.size() - 1));

        // placement: the game window's margins scaled to the screen, from the left/top ...
        DisplayMetrics dm = AppHarness.activity.getResources().getDisplayMetrics();
        RelativeLayout.LayoutParams p = icon("{\"left\":360,\"top\":640,\"winSizeWidth\":720,\"winSizeHeight\":1280}");
        // 360 of 720 and 640 of 1280 are halves, so the margins are half the screen in pixels, for
        // example 540 on a 1080 px wide screen.
        assertEquals(dm.widthPixels / 2, p.leftMargin);
        assertEquals(dm.heightPixels / 2, p.topMargin);
        assertEquals(RelativeLayout.TRUE, p.getRules()[RelativeLayout.ALIGN_PARENT_LEFT]);
        assertEquals(RelativeLayout.TRUE, p.getRules()[RelativeLayout.ALIGN_PARENT_TOP]);
        // ... or from the right/bottom when left/top are -1 (the icon replaces the old one)
        p = icon("{\"left\":-1,\"right\":72,\"top\":-1,\"bottom\":128,\"winSizeWidth\":720,\"winSizeHeight\":1280}");
        // 72 of 720 and 128 of 1280 are tenths, so the right and bottom margins are a tenth of the
        // screen's width and height.
        assertEquals(dm.widthPixels / 10, p.rightMargin);
        assertEquals(dm.heightPixels / 10, p.bottomMargin);
        assertEquals(RelativeLayout.TRUE, p.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);
        assertEquals(RelativeLayout.TRUE, p.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);

        // a click: the confirm dialog with the price; ClickSure buys, unpaid: the retry dialog
        assertTrue(AppHarness.click("ImageView"));
        AppHarness.idle(1);
        // The first dialog text must contain the configured remove_ad_price after a dollar sign
        // and followed by a space.
        assertTrue(latestDialog().get(0).contains("$" + JNIHelper.getLocalConfigInt("remove_ad_price") + " "));
        assertTrue(AppHarness.click("ClickSure"));
        // idle(2) gives the unpaid billing answer time to arrive and open the retry dialog.
        AppHarness.idle(2);
        // The retry dialog shows exactly the cancel message and then its two buttons, in this
        // order.
        assertEquals(Arrays.asList("user cancelled", "ClickCancel", "ClickRetry"), latestDialog());
        // An unpaid purchase must leave the stored remove-ads flag false.
        assertFalse(LocalTools.getLocalDataBool("is_remove_ad"));

        // hideRemoveAdWiget removes the icon
        AppHarness.call("hideRemoveAdWiget");
        // The root is read again by name, and after hiding it must have no children.
        assertEquals(0, AppHarness.<RelativeLayout>field(JNIHelper.class, "removeAdrootLayout").getChildCount());
    }
}
