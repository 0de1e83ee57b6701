/*
 * Application entry that forwards the base context to JNIHelper right after the framework attaches
 * it, and passes the created Application to SdkBridge.doApplication in onCreate.
 */
package com.velsavex.brawlguns.applovin;

import aa.b.c.SdkBridge;

import android.app.Application;
import android.content.Context;

import com.velsavex.jni.JNIHelper;

public class AppApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        JNIHelper.doAttachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SdkBridge.doApplication(this);
    }
}
