/*
 * Shows a launch screen before moving to the game activity. For a Unity engine type, the native
 * welcome page is shown through JNIHelper and its success callback jumps to the game. Otherwise
 * the logo fades in over 2 s, a handler message 500 ms later starts a 1.5 s fade-out, and the jump
 * happens as soon as that fade-out begins. SdkBridge.hideNavbar is applied, and on Android P and
 * later the window may draw into the display cutout.
 */
package com.velsavex.ad.applovin;

import aa.b.c.SdkBridge;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.velsavex.ad.topon.R;
import com.velsavex.common.CommonCallBack;
import com.velsavex.common.LogUtil;
import com.velsavex.jni.JNIHelper;

import org.json.JSONObject;

public class SplashAdShowActivity extends Activity {
    public String name = "ApplovinAd";
    private Activity _app;
    FrameLayout container;
    View logoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _app = this;
        JNIHelper.eventWithName("Android_闪屏页-开始");
        // The engine type is matched case-insensitively against unity. Only the non-Unity path
        // inflates welcome_layout, which showNormalAni needs for logoView.
        if (JNIHelper.getSdkConfig().engineType.toLowerCase().contains("unity")) {
            showUnityAni();
        } else {
            setContentView(R.layout.welcome_layout);
            showNormalAni();
        }
        SdkBridge.hideNavbar(_app);
        // layoutInDisplayCutoutMode exists only from API 28, so it is set only there; SHORT_EDGES
        // lets the window extend into a cutout on the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
    }

    private void showNormalAni() {
        logoView = findViewById(R.id.logoView);
        // Alpha is zeroed before the view is made visible so it does not flash at full opacity
        // before the fade starts.
        logoView.setAlpha(0f);
        logoView.setVisibility(View.VISIBLE);
        fadeIn(logoView);
    }

    private void showUnityAni() {
        // Control leaves only through OnSuccess. OnFail does nothing, so on failure the activity
        // stays on this screen.
        JNIHelper.showWelcomePage(this, 3L, new CommonCallBack() {
            @Override
            public void OnSuccess(JSONObject data) {
                JNIHelper.JumpToGameActivity(_app);
                JNIHelper.eventWithName("Android_闪屏页-结束");
            }

            @Override
            public void OnFail(JSONObject data) {

            }
        });

    }

    private void fadeIn(final View view) {
        view.animate().alpha(1.0f).setDuration(2000).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "淡入完成");
                // After the 2000 ms fade-in, the handler waits another 500 ms before calling
                // fadeOut.
                handler.sendEmptyMessageDelayed(0, 500);
            }
        });
    }

    private void fadeOut(final View view) {
        if (view != null)
            view.animate().alpha(0f).setDuration(1500).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    LogUtil.debug(JNIHelper.getSdkConfig().adName, "淡出完成");
                }
            });
        // The jump is not tied to the fade-out listener, so the game starts while the logo is
        // still fading. A null view skips the animation but still jumps.
        JNIHelper.JumpToGameActivity(_app);
        JNIHelper.eventWithName("Android_闪屏页-结束");
    }

    /**
     * Every message, whatever its what value, triggers fadeOut; the only sender is fadeIn's end
     * listener.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            fadeOut(logoView);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping pending messages keeps fadeOut and the jump from running after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }


}
