package com.velsavex.common;

import android.util.Log;

public class LogUtil {
    private static boolean isLog = false;
    private static boolean isLogView = false;

    public static void initLog(boolean log) {
        isLog = log;
    }

    // show_ad_log_view: the on-screen log overlay switch
    public static void initLogView(boolean show) {
        isLogView = show;
    }

    // debug(msg), debug(tag, msg), debug(tag, msg, value...)
    public static void debug(String tag, Object... parts) {
        if (!isLog) {
            return;
        }
        if (parts.length == 0) {
            Log.d("LogUtil", String.valueOf(tag));
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        Log.d(String.valueOf(tag), sb.toString());
    }
}
