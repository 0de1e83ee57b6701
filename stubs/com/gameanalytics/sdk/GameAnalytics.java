// Stand-in for the GameAnalytics SDK: every call is logged and recorded as a readable line in `recorded`.
package com.gameanalytics.sdk;

import android.app.Activity;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GameAnalytics {
    public static final List<String> recorded = Collections.synchronizedList(new ArrayList<String>());

    private static void record(String line) {
        Log.d("GameAnalyticsStandIn", line);
        recorded.add(line);
    }

    public static void initialize(Activity activity, String gameKey, String secretKey) {
        // Ignores the activity and secret key and sends nothing, whereas the real SDK uses both to
        // initialize and report to its servers.
        record("initialize:" + gameKey);
    }

    public static void addDesignEvent(String eventId) {
        record("design:" + eventId);
    }

    public static void addAdEvent(GAAdAction action, GAAdType type, String sdkName, String placement) {
        record("ad:" + action + ":" + type + ":" + sdkName + ":" + placement);
    }

    public static void addImpressionMaxEvent(String sdkVersion, JSONObject impressionData) {
        record("impressionMax:" + sdkVersion + ":" + impressionData);
    }
}
