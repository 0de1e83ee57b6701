// Stand-in for the Tenjin SDK: one instance; every call is logged and recorded in `recorded`.
package com.tenjin.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TenjinSDK {
    public static final List<String> recorded = Collections.synchronizedList(new ArrayList<String>());
    private static TenjinSDK instance;

    public enum AppStoreType {
        googleplay, other
    }

    public static synchronized TenjinSDK getInstance(Context context, String apiKey) {
        if (instance == null) {
            instance = new TenjinSDK();
            Log.d("TenjinStandIn", "getInstance apiKey=" + apiKey);
        }
        return instance;
    }

    private static void record(String line) {
        Log.d("TenjinStandIn", line);
        recorded.add(line);
    }

    public void setAppStore(AppStoreType appStore) {
        record("setAppStore:" + appStore);
    }

    public void connect() {
        // Only records the call and sends nothing, unlike Tenjin, whose connect reports the app
        // open to its servers.
        record("connect");
    }

    public void eventWithName(String name) {
        record("eventWithName:" + name);
    }

    public void eventAdImpressionAppLovin(Object maxAd) {
        record("eventAdImpressionAppLovin:" + maxAd);
    }

    public void eventAdImpressionIronSource(Object impressionData) {
        record("eventAdImpressionIronSource:" + impressionData);
    }
}
