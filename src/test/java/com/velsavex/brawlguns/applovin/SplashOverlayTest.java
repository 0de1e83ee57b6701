/*
 * Checks the two overlays the game can lay over its screen. The first is a welcome page set up
 * from the show_welcome_page config value. The second is a load splash that showSplash and
 * hideSplash control, and it only appears while show_load_splash is set. The config is seeded
 * before launch so start-up sees it, and views are then looked up by id to follow what is added,
 * faded and removed.
 */
package com.velsavex.brawlguns.applovin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.velsavex.R;
import com.velsavex.jni.JNIHelper;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashOverlayTest {

    @BeforeClass
    public static void server() {
        AppHarness.startServer();
    }

    @Test
    public void welcomePageThenLoadSplashFromTheServerConfig() throws Exception {
        // show_welcome_page: 6 (JNIHelper.init reads it): welcome_layout_en over the game, its logo faded in and out, removed after 6 s
        JNIHelper.putAll(AppHarness.field(JNIHelper.class, "localConfig"), new JSONObject("{\"show_welcome_page\":6}"));
        Activity game = AppHarness.launch();
        View logo = game.findViewById(R.id.imgView);
        assertEquals(0.15f, logo.getAlpha(), 0.01f);
        assertTrue(AppHarness.until(() -> game.findViewById(R.id.imgView) == null, 6));

        // showSplash (the server sets show_load_splash): load_splash with the GIF through Glide; hideSplash hides it
        ViewGroup content = game.findViewById(android.R.id.content);
        AppHarness.call("showSplash");
        ImageView gif = game.findViewById(R.id.load_gif);
        // Glide loads the GIF off the calling thread, so the test waits for the drawable to become
        // a GifDrawable instead of checking at once.
        assertTrue(AppHarness.until(() -> gif.getDrawable() instanceof GifDrawable, 10));
        AppHarness.call("hideSplash");
        // The check is made on the GIF's parent, not the GIF view itself.
        assertEquals(View.INVISIBLE, ((View) gif.getParent()).getVisibility());

        // without show_load_splash: nothing is added
        JNIHelper.setLocalConfigStr("show_load_splash", null);
        // Counting the content view's children before and after shows whether showSplash added
        // anything.
        int children = content.getChildCount();
        AppHarness.call("showSplash");
        assertEquals(children, content.getChildCount());
    }
}
