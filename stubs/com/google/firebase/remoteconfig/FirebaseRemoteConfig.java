// Stand-in for Firebase Remote Config: the "server" values are those set with setRemoteValue; fetchAndActivate makes them active.
package com.google.firebase.remoteconfig;

import android.util.Log;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final String TAG = "FirebaseStandIn";
    private static final Map<String, String> remoteValues = new HashMap<>();
    private static FirebaseRemoteConfig instance;
    private final Map<String, String> activeValues = new HashMap<>();

    // Sets a value on the stand-in's server side.
    public static synchronized void setRemoteValue(String key, String value) {
        remoteValues.put(key, value);
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public void setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        // The settings are only logged, never applied.
        Log.d(TAG, "remote config minimumFetchIntervalInSeconds=" + settings.minimumFetchIntervalInSeconds);
    }

    public Task<Boolean> fetchAndActivate() {
        synchronized (FirebaseRemoteConfig.class) {
            // Copies the server values at once and always reports success, while Firebase fetches
            // over the network asynchronously and can fail.
            activeValues.clear();
            activeValues.putAll(remoteValues);
            Log.d(TAG, "fetchAndActivate " + activeValues);
        }
        return new Task<>(true);
    }

    public String getString(String key) {
        String value = activeValues.get(key);
        return value == null ? "" : value;
    }

    public Map<String, String> getAll() {
        return new HashMap<>(activeValues);
    }
}
