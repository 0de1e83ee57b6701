package com.velsavex.common;

import android.util.Log;

public class LogUtil {
    private static boolean isLog = false;

    public static void initLog(boolean log) {
        isLog = log;
    }

    // show_ad_log_view: the on-screen log overlay, which this shell does not have; the log goes to Logcat
    public static void initLogView(boolean show) {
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
