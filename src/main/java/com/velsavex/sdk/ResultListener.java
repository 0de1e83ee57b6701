/*
 * Success or failure callback, each carrying a JSON result.
 */
package com.velsavex.sdk;

import org.json.JSONObject;

public interface ResultListener {
    void onSuccess(JSONObject result);

    void onFail(JSONObject result);
}
