/*
 * Process-wide singleton: init installs it as the default uncaught-exception handler and keeps the
 * one it replaced, and uncaughtException records the error text and stack trace before passing the
 * error on.
 */
package com.velsavex.statistics;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/** Records uncaught exceptions as "sys_event_crash", then hands them to the previous handler. */
public class YwCrashExceptionManager implements Thread.UncaughtExceptionHandler {
    private static final YwCrashExceptionManager instance = new YwCrashExceptionManager();
    private Thread.UncaughtExceptionHandler previous;

    public static YwCrashExceptionManager getIntance() {
        return instance;
    }

    public void init(Context context) {
        // The check stops a repeated init from storing this handler as its own previous one, which
        // would make uncaughtException call itself endlessly.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("error", error.toString());
            map.put("error_stack", Log.getStackTraceString(error));
            YwStatisticsEventManager.eventWithNameAndValue("sys_event_crash", map);
        } finally {
            // With no earlier handler, nothing runs after the event is recorded.
            if (previous != null) {
                previous.uncaughtException(thread, error);
            }
        }
    }
}
