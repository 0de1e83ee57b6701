package com.velsavex.common;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class DensityUtil {
    // negative values are layout constants (MATCH_PARENT, WRAP_CONTENT) and are returned unchanged
    public static int dip2px(Context context, float dp) {
        if (dp < 0) {
            return (int) dp;
        }
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    // a 50dp square placed from json's left|right and top|bottom, given in game-window units (winSizeWidth x winSizeHeight),
    // scaled to the screen the way JNIHelper.showRemoveAdWiget(String) places its icon
    public static RelativeLayout.LayoutParams gameWindowParams(Context context, JSONObject json) throws JSONException {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int winSizeWidth = json.optInt("winSizeWidth");
        int winSizeHeight = json.optInt("winSizeHeight");
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(dip2px(context, 50f), dip2px(context, 50f));
        if (json.has("left") && json.getInt("left") > -1) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp.leftMargin = dm.widthPixels * json.getInt("left") / winSizeWidth;
        } else {
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.rightMargin = dm.widthPixels * json.getInt("right") / winSizeWidth;
        }
        if (json.has("top") && json.getInt("top") > -1) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.topMargin = dm.heightPixels * json.getInt("top") / winSizeHeight;
        } else {
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.bottomMargin = dm.heightPixels * json.getInt("bottom") / winSizeHeight;
        }
        return lp;
    }
}
