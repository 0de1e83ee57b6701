package com.velsavex.common;

import android.content.Context;

public class DensityUtil {
    // negative values are layout constants (MATCH_PARENT, WRAP_CONTENT) and are returned unchanged
    public static int dip2px(Context context, float dp) {
        if (dp < 0) {
            return (int) dp;
        }
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
