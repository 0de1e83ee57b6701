/*
 * Statistics plug-in contract: setConfig and init, then named events carrying a string, int or map
 * value, level events, and ad events, plus hooks that mirror Application and Activity lifecycle
 * callbacks.
 */
package com.velsavex.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.velsavex.configs.AdEventParameter;
import com.velsavex.configs.LevelStatus;
import com.velsavex.configs.StatisticsConfig;
import com.velsavex.configs.YouZhiAdType;
import com.velsavex.configs.YouzhiAdStatus;

import java.util.Map;

public interface IStatistics {
    void setConfig(StatisticsConfig config);

    void init(Context context, ILoginListeners loginListeners);

    /**
     * Takes a raw Map, unlike the typed eventWithNameAndValue overloads.
     */
    void doOnEventObject(String event, Map params);

    void eventWithName(String event);

    void eventWithNameAndValue(String event, String value);

    void eventWithNameAndValue(String event, int value);

    void eventWithNameAndValue(String event, Map params);

    void eventLevel(int level, LevelStatus status);

    void eventAd(YouZhiAdType adType, YouzhiAdStatus status);

    /**
     * Same as eventAd but adds the unit id, code and message carried by the parameter.
     */
    void eventAdWithObj(YouZhiAdType adType, YouzhiAdStatus status, AdEventParameter parameter);

    void doApplication(Context context);

    void doAttachBaseContext(Context context);

    void doOnConfigurationChanged(Configuration newConfig);

    void doOnTrimMemory();

    void doOnLowMemory();

    void doOnTerminate();

    void doDestroy();

    void doPause();

    void doResume();

    void doStart();

    void doStop();

    void doRestart();

    void doNewIntent(Intent intent);
}
