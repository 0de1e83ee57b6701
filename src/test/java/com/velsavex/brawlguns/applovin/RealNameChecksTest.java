package com.velsavex.brawlguns.applovin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velsavex.common.DialogEdit;
import com.velsavex.jni.JNIHelper;
import com.velsavex.statsserver.StatsServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RealNameChecksTest {
    private static StatsServer server;

    @BeforeClass
    public static void server() {
        server = AppHarness.startServer();
    }

    @Test
    public void fieldChecksAnswerCodesAndCancel() throws Exception {
        AppHarness.launch();
        // The channel is changed after launch, as the attach-time read would do; douyin opens the
        // check.
        RealNameTest.changeChannel("douyin");

        // portrait: the portrait dialog
        AppHarness.call("showRealNameAuthPanel {}");
        DialogEdit dialog = JNIHelper.portraiDialogEdit;
        assertTrue(dialog.isShowing());
        // Without a landscape qualifier, only the portrait dialog is built.
        assertNull(JNIHelper.landscapeDialogEdit);

        // each field check stops OK with its toast; nothing is posted
        String[][] cases = {
                {"一二三四五六七八九", "11010519491231002X", "真实姓名不能超过四个字"},
                {"", "11010519491231002X", "真实姓名不能为空"},
                {"张三", "", "身份证号不能为空"},
                {"张三", "1101051949123100", "校验失败,请重新输入姓名和身份证"}};
        // Each case is a name, an ID number and the expected toast: the first name has nine
        // characters, and the last ID has 16 of the 18 digits.
        for (String[] c : cases) {
            RealNameTest.fill(dialog, c[0], c[1]);
            Thread.sleep(1600); // JNIHelper.isFastClick: 1.5 s (wall clock) between clicks
            assertTrue(AppHarness.click("确认"));
            AppHarness.idle(1);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // No case reached the server, since every field check stops before the post.
        assertTrue(server.received("/as/realname").isEmpty());
        assertTrue(dialog.isShowing());

        // answers typed at the bridge: other codes give their toast, the dialog stays
        AppHarness.call("realNameAuthResult {\"code\":1,\"msg\":\"身份证号码格式错误\"}");
        assertEquals("身份证号码格式错误", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // code 2 (minor): the dialog closes, the offline dialog's OK ends the game (exit_ad 2: the exit dialog)
        AppHarness.call("realNameAuthResult {\"code\":2,\"msg\":\"未成年人，无法继续游戏\"}");
        assertFalse(dialog.isShowing());
        // The code 2 answer leaves the offline dialog, whose OK leads to the exit dialog.
        assertTrue(PurchaseTest.latestDialog().contains("OK"));
        assertTrue(AppHarness.click("OK"));
        AppHarness.idle(1);
        assertTrue(PurchaseTest.latestDialog().contains("确定要退出吗?"));
        // Its cancel button closes the exit dialog, so the game goes on for the part below.
        assertTrue(AppHarness.click("取消"));

        // Cancel opens the exit dialog: "ok" opens the check again, "cancel" ends the game
        AppHarness.call("showRealNameAuthPanel {}");
        DialogEdit again = JNIHelper.portraiDialogEdit;
        assertTrue(AppHarness.click("退出游戏"));
        assertFalse(again.isShowing());
        // The button on the exit dialog reopens the check with a new dialog.
        assertTrue(AppHarness.click("Back to verification"));
        assertTrue(JNIHelper.portraiDialogEdit.isShowing());
        assertTrue(AppHarness.click("退出游戏"));
        // The other button ends the game through the exit dialog, as with exit_ad 2.
        assertTrue(AppHarness.click("Exit game"));
        AppHarness.idle(1);
        assertTrue(PurchaseTest.latestDialog().contains("确定要退出吗?"));
    }
}
