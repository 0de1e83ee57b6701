/*
 * Contract of an ad plug-in: init receives the pay, ad, share and login listeners; the do* methods
 * mirror Application and Activity lifecycle events so they can be forwarded; the rest show or hide
 * banners, interstitials, videos and icons, open other screens, and handle login, logout, share
 * and exit.
 */
package com.velsavex.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

public interface IAd {
    void init(Context context, IPayListeners payListeners, IAdListeners adListeners, IShareListeners shareListeners, ILoginListeners loginListeners);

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

    void initNativeBanner();

    void initNativeInterstitial();

    void showBanner(String params);

    void hideBanner(String params);

    void showInterstitial();

    void showVideo();

    void showFullScreenVideo();

    void showFloatIcon(int x, int y);

    void showNativeIcon(String params);

    void hideFloatIcon();

    void showNativeMoreGame();

    void showPrivacyAgreement();

    void gotoYSIntent();

    void gotoMiniGameIntent();

    void gameExit();

    void login();

    void loginOut();

    void share();
}
