/*
 * Callback pair that receives a JSON payload on success or on failure.
 */
package com.velsavex.common;

import org.json.JSONObject;

public interface CommonCallBack {
    void OnSuccess(JSONObject data);

    void OnFail(JSONObject data);
}
