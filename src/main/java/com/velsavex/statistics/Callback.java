/*
 * Result of a request: a JSON object on success, or a message on failure.
 */
package com.velsavex.statistics;

import org.json.JSONObject;

public interface Callback {
    void onSuccess(JSONObject config);

    void onFail(String msg);
}
