/*
 * Checks that handleJni dispatches by method name. A known name undoes what showGameBoxBtn placed,
 * while an unknown name only writes an error log. Counts of scripts, toasts and dialogs taken just
 * before the unknown call show that nothing else happened. The test ends with the lifecycle calls
 * toggling JNIHelper.appwai.
 */
package com.velsavex.brawlguns.applovin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.velsavex.jni.JNIHelper;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HandleJniTest {

    @BeforeClass
    public static void server() {
        AppHarness.startServer();
    }

    @Test
    public void handleJniRunsTheNamedMethodAndLogsAnUnknownOne() throws Exception {
        Activity game = AppHarness.launch();
        View content = game.findViewById(android.R.id.content);

        // showGameBoxBtn places the game box button; handleJni hideGameBoxBtn runs JNIHelper.hideGameBoxBtn, which removes it
        AppHarness.call("showGameBoxBtn {\"left\":10,\"top\":20,\"winSizeWidth\":720,\"winSizeHeight\":1280}");
        // The collected texts under the content view include the game box button's "Games" label
        // while it is placed.
        assertTrue(AppHarness.texts(content).contains("Games"));
        AppHarness.call("handleJni hideGameBoxBtn");
        assertFalse(AppHarness.texts(content).contains("Games"));

        // an unknown name: logged, nothing else
        int scripts = Cocos2dxJavascriptJavaBridge.evaluated.size(), toasts = ShadowToast.shownToastCount(), dialogs = ShadowDialog.getShownDialogs().size();
        AppHarness.call("handleJni noSuchMethod");
        // Any ERROR-level log entry whose message names the unknown method satisfies this.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.type == android.util.Log.ERROR && l.msg.contains("noSuchMethod")));
        assertEquals(scripts, Cocos2dxJavascriptJavaBridge.evaluated.size());
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        // lifecycle calls reach the ad plug-in: doStop marks the app in the background, doResume back in front
        AppHarness.call("doStop");
        // Each assert checks the call just before it, so doStop must come first for the reset by
        // doResume to be seen.
        assertTrue(JNIHelper.appwai);
        AppHarness.call("doResume");
        assertFalse(JNIHelper.appwai);
    }
}
