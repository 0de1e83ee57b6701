/*
 * Pay plug-in contract: setConfig and init supply the config and the listener for results,
 * purchaseIntentReq starts a purchase, and the rest forward activity results and Application
 * lifecycle events.
 */
package com.velsavex.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.velsavex.configs.PayConfig;

public interface IPay {
    void setConfig(PayConfig config);

    void init(Context context, IPayListeners payListeners);

    // json: {pay_type, price, pid}; the result goes to JNIHelper.clientRemoveAdCallback
    void purchaseIntentReq(String json);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void doAttachBaseContext(Context context);

    void doApplication(Context context);

    void doOnConfigurationChanged(Configuration newConfig);

    void doOnTrimMemory();

    void doOnLowMemory();

    void doOnTerminate();
}
