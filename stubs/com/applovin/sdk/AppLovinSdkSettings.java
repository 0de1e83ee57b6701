// Stand-in for AppLovin MAX's AppLovinSdkSettings: extra parameters are only logged.
package com.applovin.sdk;

import android.util.Log;

public class AppLovinSdkSettings {
    public void setExtraParameter(String key, String value) {
        Log.d("AppLovinStandIn", "setExtraParameter " + key + "=" + value);
    }
}
