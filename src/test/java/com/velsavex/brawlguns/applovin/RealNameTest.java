package com.velsavex.brawlguns.applovin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.velsavex.common.DialogEdit;
import com.velsavex.jni.JNIHelper;
import com.velsavex.statsserver.StatsServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RealNameTest {
    private static StatsServer server;

    @BeforeClass
    public static void server() {
        server = AppHarness.startServer();
    }

    /** What JNIHelper's attach-time config read does with channel_change: the channel becomes that one. */
    static void changeChannel(String channel) {
        JNIHelper.setLocalConfigStr("channel_change", channel);
        // The value is copied into the SDK config, so the new channel takes effect without a
        // relaunch.
        JNIHelper.getSdkConfig().channel = JNIHelper.getLocalConfigStr("channel_change");
    }

    static void fill(DialogEdit dialog, String name, String id) throws Exception {
        AppHarness.<EditText>field(dialog, "userName").setText(name);
        AppHarness.<EditText>field(dialog, "userId").setText(id);
    }

    @Test
    public void listedChannelChecksNameAndIdAtTheServer() throws Exception {
        AppHarness.launch();
        // The qualifier is set after launch and before the panel opens, so the landscape dialog is
        // chosen.
        RuntimeEnvironment.setQualifiers("+land");

        // the build's channel, googleplay: no check opens
        int dialogs = ShadowDialog.getShownDialogs().size();
        // googleplay is not a listed channel, so no dialog is shown.
        AppHarness.call("showRealNameAuthPanel {}");
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        // a listed channel in landscape: the landscape dialog; OK posts to the server, whose code 0 is saved
        changeChannel("taptap");
        AppHarness.call("showRealNameAuthPanel {}");
        DialogEdit dialog = JNIHelper.landscapeDialogEdit;
        assertTrue(dialog.isShowing());
        assertNull(JNIHelper.portraiDialogEdit);
        fill(dialog, "张三", "11010519491231002X");
        assertTrue(AppHarness.click("快速认证"));
        // until polls for up to 5 s, since the post goes to the server and back.
        assertTrue(AppHarness.until(() -> !dialog.isShowing(), 5));
        assertEquals(1, server.received("/as/realname").size());
        // The posted body carries the typed ID number.
        assertTrue(server.received("/as/realname").get(0).contains("11010519491231002X"));
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
        assertTrue(JNIHelper.getRealNameData());

        // once saved, the check does not open again
        dialogs = ShadowDialog.getShownDialogs().size();
        AppHarness.call("showRealNameAuthPanel {}");
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        // the game's own post (name, ID number), on any channel: the server's refusal as a toast; a valid ID is saved
        JNIHelper.saveRealNameData(false);
        AppHarness.call("postRealNameAuth 张三 123");
        assertTrue(AppHarness.until(() -> "身份证号码格式错误".equals(ShadowToast.getTextOfLatestToast()), 5));
        // get(1) is the second post; the first came from the dialog.
        assertTrue(server.received("/as/realname").get(1).contains("\"id_card\":\"123\""));
        // A refused ID leaves the flag unsaved.
        assertFalse(JNIHelper.getRealNameData());
        AppHarness.call("postRealNameAuth 张三 11010519491231002X");
        assertTrue(AppHarness.until(() -> "认证成功".equals(ShadowToast.getTextOfLatestToast()), 5));
        assertTrue(JNIHelper.getRealNameData());
    }
}
