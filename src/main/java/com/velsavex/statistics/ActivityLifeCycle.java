/*
 * Counts started activities to mark foreground sessions, builds each session id from DataStore's
 * YzReferenceId and the start time into YwStatisticsUtils.sessionId, and reports through
 * YwStatisticsEventManager when the count drops back to zero.
 */
package com.velsavex.statistics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.velsavex.statistics.store.DataStore;
import com.velsavex.statistics.utils.YwStatisticsUtils;

/**
 * A session runs from the first started activity to the moment none is started (app in the background):
 * then its length goes out as "sys_event_duration" and the queued events are uploaded.
 */
public class ActivityLifeCycle implements Application.ActivityLifecycleCallbacks {
    private final DataStore dataStore;
    /**
     * Activities started and not yet stopped; zero means the app is in the background.
     */
    private int started = 0;
    private long sessionStart;

    public ActivityLifeCycle(DataStore dataStore) {
        this.dataStore = dataStore;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment compares the old count, so only the first start of a session matches: 0
        // passes and becomes 1, then 1 does not.
        if (started++ == 0) {
            sessionStart = System.currentTimeMillis();
            // With YzReferenceId 7 and a start of 123456 ms the id is "7-123456"; a missing key
            // gives "0-123456".
            YwStatisticsUtils.sessionId = dataStore.getInt("YzReferenceId", 0) + "-" + sessionStart;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--started == 0) {
            // Integer division truncates: a 2500 ms session reports 2 seconds.
            int seconds = (int) ((System.currentTimeMillis() - sessionStart) / 1000);
            YwStatisticsEventManager.eventWithNameAndValue("sys_event_duration", seconds);
            // Called after the duration event so that event is recorded before the exit upload.
            YwStatisticsEventManager.appExit();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
