package com.velsavex.statistics.utils;

import android.app.Application;
import android.content.Context;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class YwStatisticsUtils {
    public static Context context;
    public static String appId;
    public static String channel;
    public static boolean isYang = false;
    public static boolean isChina = true;
    public static boolean isGetOaid = false;
    public static boolean isGetGaid = false;
    /** Code of the last login answer; -1 until one was parsed. */
    public static int initCode = -1;
    /** Id of the current foreground session, set by ActivityLifeCycle. */
    public static String sessionId;

    private static final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "yw-statistics");
        thread.setDaemon(true);
        return thread;
    });
    private static final List<String> VALUE_TYPES = Arrays.asList("0", "string", "int", "json", "eventAd", "eventAdWithObjValue", "eventLevel");

    public static Application getApplication() {
        return (Application) context.getApplicationContext();
    }

    public static void runAsync(Runnable task) {
        executor.execute(task);
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /** The numeric code of an event value type ("0" -> 0, "string" -> 1, "int" -> 2, "json" -> 3, ...). */
    public static int getCodeByValueType(String type) {
        return VALUE_TYPES.indexOf(type);
    }
}
