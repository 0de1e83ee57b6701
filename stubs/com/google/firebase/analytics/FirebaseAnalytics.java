// Stand-in for Firebase Analytics: logEvent logs the event and records it in `logged`.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FirebaseAnalytics {
    public static final List<Pair<String, Bundle>> logged = Collections.synchronizedList(new ArrayList<Pair<String, Bundle>>());
    private static FirebaseAnalytics instance;

    public static final class Param {
        public static final String VALUE = "value";
        public static final String CURRENCY = "currency";
        public static final String AD_PLATFORM = "ad_platform";
        public static final String AD_SOURCE = "ad_source";
        public static final String AD_FORMAT = "ad_format";
        public static final String AD_UNIT_NAME = "ad_unit_name";
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Log.d("FirebaseStandIn", "logEvent " + name + " " + params);
        // Event names and parameters go unchecked and nothing is uploaded, unlike Firebase, which
        // validates them and sends events to its servers.
        logged.add(new Pair<>(name, params));
    }
}
