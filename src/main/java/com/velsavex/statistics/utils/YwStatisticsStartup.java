/*
 * Gathers the platform fields and hands them to the callback as PlatformParams: first_launch_time,
 * stored on the first run and reused afterwards, and install_time from the package manager. The
 * callback must be set before doStartup, because each doStartup call invokes it synchronously at
 * the end, just after completed becomes true.
 */
package com.velsavex.statistics.utils;

import android.content.Context;

import com.velsavex.statistics.params.PlatformParams;
import com.velsavex.statistics.store.DataStore;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/** Startup routine run once before the login: gathers the platform fields. */
public class YwStatisticsStartup {
    public interface StartupCallback {
        void onStartupComplete(PlatformParams params);
    }

    public StartupCallback callback;
    private final Context context;
    private final DataStore dataStore;
    private final AtomicBoolean completed = new AtomicBoolean(false);

    public YwStatisticsStartup(Context context, DataStore dataStore) {
        this.context = context;
        this.dataStore = dataStore;
    }

    public void doStartup() {
        Map<String, Object> fields = new HashMap<>();
        String firstLaunch = dataStore.getString("yzFirstLaunchTime", null);
        if (firstLaunch == null) {
            firstLaunch = Long.toString(System.currentTimeMillis());
            dataStore.putString("yzFirstLaunchTime", firstLaunch);
        }
        // Stored as text and parsed back, so the sent value is a number.
        fields.put("first_launch_time", Long.parseLong(firstLaunch));
        try {
            fields.put("install_time", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        completed.set(true);
        if (callback != null) {
            callback.onStartupComplete(new PlatformParams(fields));
        }
    }

    public AtomicBoolean completed() {
        return completed;
    }
}
