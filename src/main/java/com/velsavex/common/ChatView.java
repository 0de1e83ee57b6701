/*
 * Keeps one lazily created full-screen RelativeLayout overlay on the activity holding a single
 * "Games" button; show places the button from JSON and hide detaches the overlay. Both post their
 * work to the UI thread, so root is only read and written there.
 */
package com.velsavex.common;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.velsavex.jni.JNIHelper;

import org.json.JSONObject;

// Floating "game box" button; placed like JNIHelper.showRemoveAdWiget(String) places its icon
public class ChatView {
    private final Activity activity;
    private RelativeLayout root;

    public ChatView(Activity activity) {
        this.activity = activity;
    }

    // json: {left|right, top|bottom, winSizeWidth, winSizeHeight}, margins in game-window units
    public void show(final String json) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    RelativeLayout.LayoutParams lp = DensityUtil.gameWindowParams(activity, new JSONObject(json));
                    Button button = new Button(activity);
                    button.setText("Games");
                    // The overlay is created once and reused by later shows; after hide sets it to
                    // null, the next show adds a fresh one.
                    if (root == null) {
                        root = new RelativeLayout(activity);
                        activity.addContentView(root, new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                    // Clearing before adding means a repeated show moves the button instead of
                    // stacking a second one.
                    root.removeAllViews();
                    root.addView(button, lp);
                } catch (Exception e) {
                    LogUtil.debug(JNIHelper.getSdkConfig().adName, "ChatView show failed: " + e);
                }
            }
        });
    }

    public void hide() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (root != null) {
                    ((ViewGroup) root.getParent()).removeView(root);
                    root = null;
                }
            }
        });
    }
}
