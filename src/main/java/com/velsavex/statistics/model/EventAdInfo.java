/*
 * Snapshots one ad event with its creation time and builds the JSON that is queued: type and
 * status keys, ad_id, the optional ad_info map and time.
 */
package com.velsavex.statistics.model;

import com.velsavex.statistics.config.AdStatus;
import com.velsavex.statistics.config.AdType;

import org.json.JSONException;
import org.json.JSONObject;

public class EventAdInfo {
    private final AdType adType;
    private final AdStatus adStatus;
    private final AdEventParameter parameter;
    private final long time = System.currentTimeMillis();

    public EventAdInfo(AdType adType, AdStatus adStatus) {
        this(adType, adStatus, null);
    }

    public EventAdInfo(AdType adType, AdStatus adStatus, AdEventParameter parameter) {
        this.adType = adType;
        this.adStatus = adStatus;
        this.parameter = parameter;
    }

    public JSONObject toJsonData() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("ad_type", adType.key);
        json.put("ad_status", adStatus.key);
        // Empty when there is no parameter or its id is null.
        json.put("ad_id", parameter == null || parameter.getAdId() == null ? "" : parameter.getAdId());
        if (parameter != null) {
            // Without a parameter, ad_info is left out entirely.
            json.put("ad_info", new JSONObject(parameter.info()));
        }
        json.put("time", time);
        return json;
    }
}
