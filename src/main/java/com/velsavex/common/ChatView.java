package com.velsavex.common;

import android.app.Activity;
import android.util.DisplayMetrics;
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
                    JSONObject params = new JSONObject(json);
                    DisplayMetrics dm = activity.getResources().getDisplayMetrics();
                    int winSizeWidth = params.optInt("winSizeWidth");
                    int winSizeHeight = params.optInt("winSizeHeight");
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                            DensityUtil.dip2px(activity, 50f), DensityUtil.dip2px(activity, 50f));
                    if (params.has("left") && params.getInt("left") > -1) {
                        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        lp.leftMargin = dm.widthPixels * params.getInt("left") / winSizeWidth;
                    } else {
                        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        lp.rightMargin = dm.widthPixels * params.getInt("right") / winSizeWidth;
                    }
                    if (params.has("top") && params.getInt("top") > -1) {
                        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        lp.topMargin = dm.heightPixels * params.getInt("top") / winSizeHeight;
                    } else {
                        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        lp.bottomMargin = dm.heightPixels * params.getInt("bottom") / winSizeHeight;
                    }
                    Button button = new Button(activity);
                    button.setText("Games");
                    if (root == null) {
                        root = new RelativeLayout(activity);
                        activity.addContentView(root, new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }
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
