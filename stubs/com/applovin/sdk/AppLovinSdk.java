// Stand-in for the AppLovin MAX SDK entry point (com.applovin:applovin-sdk): one shared instance, initialisation answered on the main looper.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinSdk {
    public static final String VERSION = "stand-in";
    private static final String TAG = "AppLovinStandIn";
    private static AppLovinSdk instance;

    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private final AppLovinSdkConfiguration configuration = new AppLovinSdkConfiguration();

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    /**
     * The settings argument is ignored and the one shared instance is returned, whereas MAX uses
     * the given settings.
     */
    public static AppLovinSdk getInstance(AppLovinSdkSettings settings, Context context) {
        return getInstance(context);
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public AppLovinSdkConfiguration getConfiguration() {
        return configuration;
    }

    /**
     * Both setters only log in this stub.
     */
    public void setMediationProvider(String mediationProvider) {
        Log.d(TAG, "setMediationProvider " + mediationProvider);
    }

    public void setUserIdentifier(String userIdentifier) {
        Log.d(TAG, "setUserIdentifier " + userIdentifier);
    }

    public void initializeSdk(final SdkInitializationListener listener) {
        AppLovinStandIn.post(() -> {
            AppLovinStandIn.initialized = true;
            Log.d(TAG, "onSdkInitialized country=" + configuration.getCountryCode());
            listener.onSdkInitialized(configuration);
        });
    }
}
