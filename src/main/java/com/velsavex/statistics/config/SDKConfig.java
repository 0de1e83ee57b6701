/*
 * Restores the last stored login answer on construction, and initServerConfig replaces it only
 * when the new answer parses, has code 0 and has app_data. Until an answer is applied,
 * getUserConfig returns null, every switch reads as on and the interval is 30 seconds.
 */
package com.velsavex.statistics.config;

import com.velsavex.statistics.store.DataStore;

import org.json.JSONObject;

/**
 * The server's answer to the login: "app_data" is the app's config, "event_config" the event switches
 * and the upload interval in seconds ("event_ad_time"). The last good answer is kept in the DataStore.
 */
public class SDKConfig {
    private static final String KEY = "yzServerConfig";
    private final DataStore dataStore;
    private JSONObject userConfig;
    private JSONObject eventConfig = new JSONObject();

    public SDKConfig(DataStore dataStore) {
        this.dataStore = dataStore;
        String cached = dataStore.getString(KEY, null);
        if (cached != null) {
            apply(cached);
        }
    }

    public void initServerConfig(String loginJson) {
        // A rejected answer leaves both the in-memory copy and the stored one unchanged.
        if (apply(loginJson)) {
            dataStore.putString(KEY, loginJson);
        }
    }

    private boolean apply(String json) {
        try {
            JSONObject answer = new JSONObject(json);
            // A missing code reads as -1, so only an explicit code 0 is accepted.
            if (answer.optInt("code", -1) != 0 || !answer.has("app_data")) {
                return false;
            }
            userConfig = answer.getJSONObject("app_data");
            JSONObject events = answer.optJSONObject("event_config");
            // An answer without event_config resets the switches to their defaults rather than
            // keeping older ones.
            eventConfig = events != null ? events : new JSONObject();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public JSONObject getUserConfig() {
        return userConfig;
    }

    public boolean IsEventAd() {
        return eventConfig.optBoolean("event_ad", true);
    }

    public boolean IsEventLevel() {
        return eventConfig.optBoolean("event_level", true);
    }

    public boolean IsEventCustom() {
        return eventConfig.optBoolean("event_custom", true);
    }

    public boolean IsEventHeartBeat() {
        return eventConfig.optBoolean("event_heartbeat", true);
    }

    /** Upload interval in ms. */
    public long EventAdTime() {
        // Seconds become ms: the default 30 gives 30000, and a stored 5 gives 5000.
        return eventConfig.optLong("event_ad_time", 30) * 1000;
    }
}
